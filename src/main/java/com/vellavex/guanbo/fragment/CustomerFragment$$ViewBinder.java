/*
 * Connects a CustomerFragment to its inflated layout. bind looks up each view by id and stores it
 * in the fragment's matching field. Seven of the views also get click listeners, and all of them
 * forward to the fragment's single onClick(View). Those seven views are kept in the InnerUnbinder
 * that bind returns. Its unbind detaches the listeners and nulls the fields, and a second call
 * throws because the target is dropped after the first.
 */
package com.vellavex.guanbo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class CustomerFragment$$ViewBinder<T extends CustomerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
    target.tvIntegral = finder.castView(finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'"), R.id.tv_integral, "field 'tvIntegral'");
    // One local is reused for each clickable view, so the same object is cast into the field,
    // remembered for unbinding and given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onClick'");
    target.llUserInfo = finder.castView(view, R.id.ll_user_info, "field 'llUserInfo'");
    unbinder.llUserInfoView = view;
    // The clicked view is passed through and onClick switches on its id, so every id given a
    // listener here must also be handled in that switch.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_consume, "field 'llCostRecord' and method 'onClick'");
    // ll_consume fills llCostRecord and ll_card fills llCoupons, so the field names differ from
    // the ids; keep this mapping in step with the fragment's @BindView annotations.
    target.llCostRecord = finder.castView(view, R.id.ll_consume, "field 'llCostRecord'");
    unbinder.costRecordView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCoupons' and method 'onClick'");
    target.llCoupons = finder.castView(view, R.id.ll_card, "field 'llCoupons'");
    unbinder.couponsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invite_friends, "field 'llInviteFriends' and method 'onClick'");
    target.llInviteFriends = finder.castView(view, R.id.ll_invite_friends, "field 'llInviteFriends'");
    unbinder.inviteFriendsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_customer_service, "field 'llCustomerService' and method 'onClick'");
    target.llCustomerService = finder.castView(view, R.id.ll_customer_service, "field 'llCustomerService'");
    unbinder.customerServiceView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_health, "field 'llHealth' and method 'onClick'");
    target.llHealth = finder.castView(view, R.id.ll_health, "field 'llHealth'");
    unbinder.healthView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_apply_partner, "field 'llApplyPartner' and method 'onClick'");
    target.llApplyPartner = finder.castView(view, R.id.ll_apply_partner, "field 'llApplyPartner'");
    unbinder.applyPartnerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps each view that received a listener, because the fragment's fields are nulled during
   * unbind and could no longer be used to reach those views.
   */
  protected static class InnerUnbinder<T extends CustomerFragment> implements Unbinder {
    private T target;

    View llUserInfoView;

    View costRecordView;

    View couponsView;

    View inviteFriendsView;

    View customerServiceView;

    View healthView;

    View applyPartnerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call fails here at once instead of
      // dereferencing null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivHead = null;
      target.tvUserName = null;
      target.tvIntegral = null;
      // Listeners are cleared as well as fields because each anonymous listener captures the
      // fragment, and leaving them on the views would keep it reachable from the view tree.
      llUserInfoView.setOnClickListener(null);
      target.llUserInfo = null;
      costRecordView.setOnClickListener(null);
      target.llCostRecord = null;
      couponsView.setOnClickListener(null);
      target.llCoupons = null;
      inviteFriendsView.setOnClickListener(null);
      target.llInviteFriends = null;
      customerServiceView.setOnClickListener(null);
      target.llCustomerService = null;
      healthView.setOnClickListener(null);
      target.llHealth = null;
      applyPartnerView.setOnClickListener(null);
      target.llApplyPartner = null;
    }
  }
}
