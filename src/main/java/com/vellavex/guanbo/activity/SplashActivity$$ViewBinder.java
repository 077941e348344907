/*
 * Binds the splash screen's skip button to the activity field and forwards its clicks, debounced,
 * to onClick. The returned unbinder removes the listener, clears the field and may be used only
 * once.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onClick'");
    target.btnSkip = finder.castView(view, R.id.btn_skip, "field 'btnSkip'");
    // The view is kept here so its listener can still be removed after the activity field has been
    // nulled.
    unbinder.skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SplashActivity> implements Unbinder {
    private T target;

    View skipView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because the target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      skipView.setOnClickListener(null);
      target.btnSkip = null;
    }
  }
}
