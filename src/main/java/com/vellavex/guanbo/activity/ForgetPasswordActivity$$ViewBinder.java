/*
 * Binds ForgetPasswordActivity's views: four EditText fields by id, plus four clickable views
 * whose clicks all go to target.onClick. The clickable views are also stored in InnerUnbinder so
 * that unbind can remove their listeners before nulling the fields. Each findRequiredView call
 * fails if its id is absent from the layout, and names the field in its message.
 */
package com.vellavex.guanbo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.etUsername = finder.castView(finder.findRequiredView(source, R.id.et_username, "field 'etUsername'"), R.id.et_username, "field 'etUsername'");
    target.etPassword = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
    target.etConfirmPassword = finder.castView(finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'"), R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etInputCode = finder.castView(finder.findRequiredView(source, R.id.et_input_code, "field 'etInputCode'"), R.id.et_input_code, "field 'etInputCode'");
    // One local variable is reused for each clickable view, so the unbinder keeps its own
    // reference before the local moves on to the next view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    unbinder.tvGetCodeView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onClick once.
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
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onClick'");
    target.ivPassword = finder.castView(view, R.id.iv_password, "field 'ivPassword'");
    unbinder.ivPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confrim_password, "field 'ivConfrimPassword' and method 'onClick'");
    target.ivConfrimPassword = finder.castView(view, R.id.iv_confrim_password, "field 'ivConfrimPassword'");
    unbinder.ivConfrimPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ForgetPasswordActivity> implements Unbinder {
    private T target;

    View tvGetCodeView;

    View btnOkView;

    View ivPasswordView;

    View ivConfrimPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind has already run, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views because each listener holds the target, and the
     * views could otherwise keep the activity reachable after unbinding.
     */
    protected void unbind(T target) {
      target.etUsername = null;
      target.etPassword = null;
      target.etConfirmPassword = null;
      target.etInputCode = null;
      tvGetCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      btnOkView.setOnClickListener(null);
      target.btnOk = null;
      ivPasswordView.setOnClickListener(null);
      target.ivPassword = null;
      ivConfrimPasswordView.setOnClickListener(null);
      target.ivConfrimPassword = null;
    }
  }
}
