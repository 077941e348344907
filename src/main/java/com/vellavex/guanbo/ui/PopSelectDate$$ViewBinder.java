/*
 * Binds the cancel and OK buttons and the year, month and day pickers of a PopSelectDate's layout
 * into its fields, with both buttons forwarding clicks to its onClick. The returned InnerUnbinder
 * removes the two click listeners and nulls all five fields; a second unbind throws
 * IllegalStateException.
 */
package com.vellavex.guanbo.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class PopSelectDate$$ViewBinder<T extends PopSelectDate> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is filled while binding: cancelView and okView receive the button views so that
    // unbind can detach their listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    unbinder.cancelView = view;
    // Debounced, so a quick repeat tap on cancel is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    unbinder.okView = view;
    // Debounced the same way, which keeps a quick double tap on OK from reporting the date twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pickers get no listener here; PopSelectDate.initPop attaches their selection listeners
    // itself.
    view = finder.findRequiredView(source, R.id.pv_month, "field 'pvMonth'");
    target.pvMonth = finder.castView(view, R.id.pv_month, "field 'pvMonth'");
    view = finder.findRequiredView(source, R.id.pv_year, "field 'pvYear'");
    target.pvYear = finder.castView(view, R.id.pv_year, "field 'pvYear'");
    view = finder.findRequiredView(source, R.id.pv_day, "field 'pvDay'");
    target.pvDay = finder.castView(view, R.id.pv_day, "field 'pvDay'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PopSelectDate> implements Unbinder {
    private T target;

    View cancelView;

    View okView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      cancelView.setOnClickListener(null);
      target.btCancel = null;
      okView.setOnClickListener(null);
      target.btOk = null;
      target.pvMonth = null;
      target.pvYear = null;
      target.pvDay = null;
    }
  }
}
