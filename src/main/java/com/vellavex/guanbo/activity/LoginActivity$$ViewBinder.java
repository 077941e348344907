/*
 * Connects LoginActivity's view fields and its click handler to a laid-out view tree, and later
 * disconnects them. bind looks up each required id through the Finder and casts it into the
 * matching field on the target. For seven clickable views it also installs a debouncing listener
 * that forwards to target.onClick, and records those views in an InnerUnbinder. The returned
 * unbinder's unbind nulls every bound field and removes those listeners, and it may be called only
 * once.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.TitleLayout;

/**
 * Generic over T so that a subclass of LoginActivity can be bound with the same lookups.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be stored on it as soon as it is bound;
    // if a later lookup throws, this partly filled unbinder is never returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_input_code, "field 'etInputCode'");
    target.etInputCode = finder.castView(view, R.id.et_input_code, "field 'etInputCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    // Kept only for views that get a listener, because unbind needs the view itself to clear its
    // listener, not just the target field.
    unbinder.tvGetCodeView = view;
    // All seven clickable views forward to the same target.onClick, which tells them apart by id;
    // the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    unbinder.tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin' and method 'onClick'");
    target.llWeixin = finder.castView(view, R.id.ll_weixin, "field 'llWeixin'");
    unbinder.llWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'");
    target.tlTitle = finder.castView(view, R.id.tl_title, "field 'tlTitle'");
    view = finder.findRequiredView(source, R.id.rl_code, "field 'rlCode'");
    target.rlCode = finder.castView(view, R.id.rl_code, "field 'rlCode'");
    view = finder.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    // The viewSpace field is declared as a plain View, so no cast is needed.
    target.viewSpace = view;
    view = finder.findRequiredView(source, R.id.iv_phone_close, "field 'ivPhoneClose' and method 'onClick'");
    target.ivPhoneClose = finder.castView(view, R.id.iv_phone_close, "field 'ivPhoneClose'");
    unbinder.ivPhoneCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onClick'");
    target.ivPassword = finder.castView(view, R.id.iv_password, "field 'ivPassword'");
    unbinder.ivPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second call is detected.
     */
    private T target;

    View tvGetCodeView;

    View btnLoginView;

    View tvRegisterView;

    View tvForgetPasswordView;

    View llWeixinView;

    View ivPhoneCloseView;

    View ivPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Called only from unbind(). The listener fields are read without null checks, so it relies on
     * bind having finished.
     */
    protected void unbind(T target) {
      target.etUsername = null;
      target.etPassword = null;
      target.etInputCode = null;
      target.tvGetCode = null;
      target.btnLogin = null;
      target.tvRegister = null;
      target.tvForgetPassword = null;
      target.llWeixin = null;
      target.tlTitle = null;
      target.rlCode = null;
      target.viewSpace = null;
      target.ivPhoneClose = null;
      target.ivPassword = null;
      // Listeners are cleared after the fields are nulled, so the views no longer call back into
      // the released activity.
      tvGetCodeView.setOnClickListener(null);
      btnLoginView.setOnClickListener(null);
      tvRegisterView.setOnClickListener(null);
      tvForgetPasswordView.setOnClickListener(null);
      llWeixinView.setOnClickListener(null);
      ivPhoneCloseView.setOnClickListener(null);
      ivPasswordView.setOnClickListener(null);
    }
  }
}
