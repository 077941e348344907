/*
 * Wires the partner-application form's fields to their layout views and sends taps on the
 * clickable ones into the activity's single onClick method. bind looks up each required view by id
 * through the Finder and casts it into the target's field. For each clickable view it also keeps
 * the raw view on an InnerUnbinder and attaches a debouncing listener. The returned InnerUnbinder
 * is the only way to reverse the binding: its unbind detaches the listeners and nulls the fields,
 * and it may run once.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class ApplyPartnerActivity$$ViewBinder<T extends ApplyPartnerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that failure; castView then converts the view to the field's declared type.
    target.edNikename = finder.castView(finder.findRequiredView(source, R.id.ed_nikename, "field 'edNikename'"), R.id.ed_nikename, "field 'edNikename'");
    target.edPhone = finder.castView(finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'"), R.id.ed_phone, "field 'edPhone'");
    target.edWeixin = finder.castView(finder.findRequiredView(source, R.id.ed_weixin, "field 'edWeixin'"), R.id.ed_weixin, "field 'edWeixin'");
    target.edAliPay = finder.castView(finder.findRequiredView(source, R.id.ed_ali_pay, "field 'edAliPay'"), R.id.ed_ali_pay, "field 'edAliPay'");
    target.edIdCardNum = finder.castView(finder.findRequiredView(source, R.id.ed_id_card_num, "field 'edIdCardNum'"), R.id.ed_id_card_num, "field 'edIdCardNum'");
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.iv_id_card_positive, "field 'ivIdCardPositive' and method 'onClick'");
    target.ivIdCardPositive = finder.castView(view, R.id.iv_id_card_positive, "field 'ivIdCardPositive'");
    // unbind detaches the listener through this stored view rather than through the target's
    // field.
    unbinder.ivIdCardPositiveView = view;
    // The debouncing listener drops a click that follows another too closely, then calls
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_id_card_opositive, "field 'ivIdCardOPositive' and method 'onClick'");
    target.ivIdCardOPositive = finder.castView(view, R.id.iv_id_card_opositive, "field 'ivIdCardOPositive'");
    unbinder.ivIdCardOPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.view_agree, "field 'viewAgree' and method 'onClick'");
    // viewAgree is declared as a plain View, so no cast is needed.
    target.viewAgree = view;
    unbinder.viewAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_protocol, "field 'tvBuyProtocol' and method 'onClick'");
    target.tvBuyProtocol = finder.castView(view, R.id.tv_buy_protocol, "field 'tvBuyProtocol'");
    unbinder.tvBuyProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * target turns null after the first unbind, and that is how a second call is detected.
   */
  protected static class InnerUnbinder<T extends ApplyPartnerActivity> implements Unbinder {
    private T target;

    View ivIdCardPositiveView;

    View ivIdCardOPositiveView;

    View btnOkView;

    View viewAgreeView;

    View tvBuyProtocolView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same instance throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each clickable view the listener is removed first and the field is nulled afterwards;
     * the text fields have no listener, so they are only nulled.
     */
    protected void unbind(T target) {
      target.edNikename = null;
      target.edPhone = null;
      target.edWeixin = null;
      target.edAliPay = null;
      target.edIdCardNum = null;
      ivIdCardPositiveView.setOnClickListener(null);
      target.ivIdCardPositive = null;
      ivIdCardOPositiveView.setOnClickListener(null);
      target.ivIdCardOPositive = null;
      btnOkView.setOnClickListener(null);
      target.btnOk = null;
      viewAgreeView.setOnClickListener(null);
      target.viewAgree = null;
      tvBuyProtocolView.setOnClickListener(null);
      target.tvBuyProtocol = null;
    }
  }
}
