/*
 * Binds the customer service screen's phone text, mailbox text and code image onto an activity,
 * and returns an unbinder that nulls the same three fields. Each view is found by id and cast to
 * its field type. A missing id makes binding fail with the quoted field name.
 */
package com.vellavex.guanbo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvPreSalePhone = finder.castView(finder.findRequiredView(source, R.id.tv_pre_sale_phone, "field 'tvPreSalePhone'"), R.id.tv_pre_sale_phone, "field 'tvPreSalePhone'");
    target.tvCustomerServiceMailbox = finder.castView(finder.findRequiredView(source, R.id.tv_customer_service_mailbox, "field 'tvCustomerServiceMailbox'"), R.id.tv_customer_service_mailbox, "field 'tvCustomerServiceMailbox'");
    target.ivCode = finder.castView(finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'"), R.id.iv_code, "field 'ivCode'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CustomerServiceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The unbinder works once. After the first call the target is null, and further calls throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The fields cleared here must match the ones assigned in bind().
     */
    protected void unbind(T target) {
      target.tvPreSalePhone = null;
      target.tvCustomerServiceMailbox = null;
      target.ivCode = null;
    }
  }
}
