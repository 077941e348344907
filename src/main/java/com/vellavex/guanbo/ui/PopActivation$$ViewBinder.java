/*
 * Wires PopActivation to an inflated view tree. It looks up pop_layout and rl_layout, casts each
 * into the matching target field and gives both a debouncing listener that calls target.onClick.
 * The unbinder it returns keeps both views so it can later remove their listeners and clear the
 * fields.
 */
package com.vellavex.guanbo.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class PopActivation$$ViewBinder<T extends PopActivation> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, and castView fails if the view's type does not
    // fit the field: pop_layout must be a RelativeLayout and rl_layout an AutoRelativeLayout.
    view = finder.findRequiredView(source, R.id.pop_layout, "field 'popLayout' and method 'onClick'");
    target.popLayout = finder.castView(view, R.id.pop_layout, "field 'popLayout'");
    unbinder.popLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout' and method 'onClick'");
    target.rlLayout = finder.castView(view, R.id.rl_layout, "field 'rlLayout'");
    // Kept here because unbind clears target.rlLayout but still needs this view to remove its
    // listener.
    unbinder.rlLayoutView = view;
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

  protected static class InnerUnbinder<T extends PopActivation> implements Unbinder {
    private T target;

    protected View popLayoutView;

    protected View rlLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Single use only: target is nulled after clearing, so a repeated unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      popLayoutView.setOnClickListener(null);
      target.popLayout = null;
      rlLayoutView.setOnClickListener(null);
      target.rlLayout = null;
    }
  }
}
