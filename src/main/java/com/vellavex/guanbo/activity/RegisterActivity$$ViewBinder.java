/*
 * Binds the registration screen's layout views into the activity's fields and sends clicks on
 * seven of them to the activity's single onClick handler. bind looks up each required view by id
 * through the Finder and casts it into the matching field. For each clickable view it also stores
 * the view on the returned unbinder and attaches a debouncing listener. The unbinder can be used
 * only once: unbind nulls every bound field and detaches the listeners it stored, and a second
 * call throws. createUnbinder is the hook a subclass can override to supply its own unbinder.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

/**
 * Each pair of calls in bind fills exactly one field, and the order of the pairs follows the order
 * of the fields in the activity.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as its listener is attached.
    RegisterActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the id is missing from source, so a layout
    // lacking any of these ids stops binding partway through; the text names the field, and for
    // clickable views also the method, so the error points at the right member.
    view = finder.findRequiredView(source, R.id.ed_nikename, "field 'edNikename'");
    target.edNikename = finder.castView(view, R.id.ed_nikename, "field 'edNikename'");
    view = finder.findRequiredView(source, R.id.ed_username, "field 'edUsername'");
    target.edUsername = finder.castView(view, R.id.ed_username, "field 'edUsername'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
    target.edPassword = finder.castView(view, R.id.ed_password, "field 'edPassword'");
    view = finder.findRequiredView(source, R.id.ed_confirm_password, "field 'edConfirmPassword'");
    target.edConfirmPassword = finder.castView(view, R.id.ed_confirm_password, "field 'edConfirmPassword'");
    view = finder.findRequiredView(source, R.id.ed_id_card_num, "field 'edIdCardNum'");
    target.edIdCardNum = finder.castView(view, R.id.ed_id_card_num, "field 'edIdCardNum'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // The view is kept here rather than read back from target.tvAddress, because unbind nulls that
    // field and still has to clear this listener.
    unbinder.addressView = view;
    // The debouncing listener swallows a tap that comes in right after one it has just handled, so
    // a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every one of the seven listeners calls the same target.onClick, which tells the views
        // apart by their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_warn, "field 'tvWarn'");
    target.tvWarn = finder.castView(view, R.id.tv_warn, "field 'tvWarn'");
    view = finder.findRequiredView(source, R.id.et_input_code, "field 'etInputCode'");
    target.etInputCode = finder.castView(view, R.id.et_input_code, "field 'etInputCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    unbinder.getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_detail_address, "field 'edDetailAddress'");
    target.edDetailAddress = finder.castView(view, R.id.ed_detail_address, "field 'edDetailAddress'");
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'llAgree' and method 'onClick'");
    target.llAgree = finder.castView(view, R.id.ll_agree, "field 'llAgree'");
    unbinder.agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_agree, "field 'viewAgree'");
    // viewAgree is declared as a plain View, so no cast is needed; it has no listener of its own
    // and only changes its background when llAgree is tapped.
    target.viewAgree = view;
    view = finder.findRequiredView(source, R.id.tv_buy_protocol, "field 'tvBuyProtocol' and method 'onClick'");
    target.tvBuyProtocol = finder.castView(view, R.id.tv_buy_protocol, "field 'tvBuyProtocol'");
    unbinder.protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onClick'");
    target.ivPassword = finder.castView(view, R.id.iv_password, "field 'ivPassword'");
    unbinder.passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confrim_password, "field 'ivConfrimPassword' and method 'onClick'");
    target.ivConfrimPassword = finder.castView(view, R.id.iv_confrim_password, "field 'ivConfrimPassword'");
    unbinder.confirmPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * target is non-null from construction until the first unbind; the View fields hold the
   * clickable views whose listeners must be detached.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View addressView;

    View getCodeView;

    View okView;

    View agreeView;

    View protocolView;

    View passwordView;

    View confirmPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared, so a second unbind fails fast
      // instead of nulling fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, since the target's own fields are being
     * nulled in the same pass.
     */
    protected void unbind(T target) {
      target.edNikename = null;
      target.edUsername = null;
      target.edPassword = null;
      target.edConfirmPassword = null;
      target.edIdCardNum = null;
      addressView.setOnClickListener(null);
      target.tvAddress = null;
      target.tvWarn = null;
      target.etInputCode = null;
      getCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      okView.setOnClickListener(null);
      target.btnOk = null;
      target.edDetailAddress = null;
      agreeView.setOnClickListener(null);
      target.llAgree = null;
      target.viewAgree = null;
      protocolView.setOnClickListener(null);
      target.tvBuyProtocol = null;
      passwordView.setOnClickListener(null);
      target.ivPassword = null;
      confirmPasswordView.setOnClickListener(null);
      target.ivConfrimPassword = null;
    }
  }
}
