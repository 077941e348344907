/*
 * Binds BuyCardActivity's annotated view fields: each view ID is looked up as required in the
 * source through the Finder, cast where the field type needs it, and stored on the activity. The
 * six clickable views also get debounced listeners that all forward to the activity's single
 * onClick. The returned InnerUnbinder records those six views, so a later unbind can detach their
 * listeners and null every bound field. Unbinding works once only; a second call throws.
 */
package com.vellavex.guanbo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

/**
 * The bound type is generic with an upper bound of BuyCardActivity, so the same binder also serves
 * subclasses of the activity.
 */
public class BuyCardActivity$$ViewBinder<T extends com.vellavex.guanbo.activity.BuyCardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description is used in the error message if the ID is not found in the layout, so
    // a missing view fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onClick'");
    target.tvHelp = finder.castView(view, R.id.tv_help, "field 'tvHelp'");
    // The view is kept on the unbinder as well as on the activity, so unbind can still reach it to
    // clear the listener.
    unbinder.tvHelpView = view;
    // The debouncing listener suppresses clicks fired in quick succession, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields declared as plain View need no cast, so the found view is assigned directly.
    view = finder.findRequiredView(source, R.id.view_agree, "field 'viewAgree'");
    target.viewAgree = view;
    view = finder.findRequiredView(source, R.id.tv_buy_protocol, "field 'tvBuyProtocol' and method 'onClick'");
    target.tvBuyProtocol = finder.castView(view, R.id.tv_buy_protocol, "field 'tvBuyProtocol'");
    unbinder.tvBuyProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'llAgree' and method 'onClick'");
    target.llAgree = finder.castView(view, R.id.ll_agree, "field 'llAgree'");
    unbinder.llAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_ali_pay, "field 'viewAliPay'");
    target.viewAliPay = view;
    view = finder.findRequiredView(source, R.id.view_ali_pay_select, "field 'viewAliPaySelect'");
    target.viewAliPaySelect = view;
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onClick'");
    target.rlAlipay = finder.castView(view, R.id.rl_alipay, "field 'rlAlipay'");
    unbinder.rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_weixin_pay, "field 'viewWeixinPay'");
    target.viewWeixinPay = view;
    view = finder.findRequiredView(source, R.id.view_weixin_pay_select, "field 'viewWeixinPaySelect'");
    target.viewWeixinPaySelect = view;
    view = finder.findRequiredView(source, R.id.rl_weixin_pay, "field 'rlWeixinPay' and method 'onClick'");
    target.rlWeixinPay = finder.castView(view, R.id.rl_weixin_pay, "field 'rlWeixinPay'");
    unbinder.rlWeixinPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the activity until unbind, plus the six views that received click listeners.
   */
  protected static class InnerUnbinder<T extends com.vellavex.guanbo.activity.BuyCardActivity> implements Unbinder {
    private T target;

    View tvHelpView;

    View tvBuyProtocolView;

    View llAgreeView;

    View rlAlipayView;

    View rlWeixinPayView;

    View btnOkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeat call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the per-field work, so that the next call hits the guard above.
      target = null;
    }

    /**
     * Each listener is cleared through the view stored on this unbinder before the matching
     * activity field is nulled. Non-clickable fields are only nulled.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      tvHelpView.setOnClickListener(null);
      target.tvHelp = null;
      target.viewAgree = null;
      tvBuyProtocolView.setOnClickListener(null);
      target.tvBuyProtocol = null;
      llAgreeView.setOnClickListener(null);
      target.llAgree = null;
      target.viewAliPay = null;
      target.viewAliPaySelect = null;
      rlAlipayView.setOnClickListener(null);
      target.rlAlipay = null;
      target.viewWeixinPay = null;
      target.viewWeixinPaySelect = null;
      rlWeixinPayView.setOnClickListener(null);
      target.rlWeixinPay = null;
      btnOkView.setOnClickListener(null);
      target.btnOk = null;
      target.tvMoney = null;
    }
  }
}
