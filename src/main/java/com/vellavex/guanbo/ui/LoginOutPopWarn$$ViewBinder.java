/*
 * Wires LoginOutPopWarn to an inflated view tree. For each id it looks up the view, casts it into
 * the target's field, and gives the two clickable views a listener that calls target.onClick. It
 * returns an unbinder that keeps those clickable views so it can later remove their listeners and
 * clear every field it set.
 */
package com.vellavex.guanbo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class LoginOutPopWarn$$ViewBinder<T extends LoginOutPopWarn> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from source, so the pop_warn layout must
    // contain tv_title, bt_ok and pop_layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    // The raw view is kept in the unbinder because unbind nulls target.btOk and still needs a
    // reference for removing the listener.
    unbinder.btOkView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pop_layout, "field 'popLayout' and method 'onClick'");
    target.popLayout = finder.castView(view, R.id.pop_layout, "field 'popLayout'");
    unbinder.popLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

  protected static class InnerUnbinder<T extends LoginOutPopWarn> implements Unbinder {
    private T target;

    protected View btOkView;

    protected View popLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once; nulling target afterwards makes a second call fail here instead
      // of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      // The listener is removed through the stored view rather than the field, since the field is
      // cleared on the next line.
      btOkView.setOnClickListener(null);
      target.btOk = null;
      popLayoutView.setOnClickListener(null);
      target.popLayout = null;
    }
  }
}
