/*
 * Butter Knife binder for InputMachineNumberActivity: it looks up the number field, boot button
 * and help text by id in the given source, stores them in the activity's fields, and routes clicks
 * on the button and help text to the activity's onClick. The returned unbinder keeps the clickable
 * views so a later unbind can drop their listeners and clear the fields.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class InputMachineNumberActivity$$ViewBinder<T extends InputMachineNumberActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error thrown when a required view is missing from the
    // source.
    target.etInputNum = finder.castView(finder.findRequiredView(source, R.id.et_input_num, "field 'etInputNum'"), R.id.et_input_num, "field 'etInputNum'");
    view = finder.findRequiredView(source, R.id.btn_boot, "field 'btnBoot' and method 'onClick'");
    target.btnBoot = finder.castView(view, R.id.btn_boot, "field 'btnBoot'");
    // The unbinder keeps its own reference because it removes this listener after the activity's
    // field has been cleared.
    unbinder.btnBootView = view;
    // Both clickable views call the same onClick, which tells them apart by view id; the
    // debouncing wrapper drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onClick'");
    target.tvHelp = finder.castView(view, R.id.tv_help, "field 'tvHelp'");
    unbinder.tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InputMachineNumberActivity> implements Unbinder {
    private T target;

    View btnBootView;

    View tvHelpView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the saved views, not the target's fields, so clearing order
     * within this method does not matter.
     */
    protected void unbind(T target) {
      target.etInputNum = null;
      btnBootView.setOnClickListener(null);
      target.btnBoot = null;
      tvHelpView.setOnClickListener(null);
      target.tvHelp = null;
    }
  }
}
