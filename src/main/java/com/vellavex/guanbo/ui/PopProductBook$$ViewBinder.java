/*
 * Binds the cancel image, the warning text and the popup's root layout of a PopProductBook, and
 * routes clicks on both the cancel image and the root layout to its onClick. The returned
 * InnerUnbinder detaches those two listeners, nulls all three fields and refuses a second unbind.
 */
package com.vellavex.guanbo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class PopProductBook$$ViewBinder<T extends PopProductBook> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    // The same view is kept in the unbinder so that unbind can remove its listener without reading
    // the target field it is about to clear.
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.t_warn, "field 'tWarn'");
    target.tWarn = finder.castView(view, R.id.t_warn, "field 'tWarn'");
    // pop_layout gets its own click handler, so a tap on the background that no child consumes
    // also reaches onClick.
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

  protected static class InnerUnbinder<T extends PopProductBook> implements Unbinder {
    private T target;

    View cancelView;

    View popLayoutView;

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
      // Listeners are removed through the views stored in the unbinder, not through the target
      // fields being nulled here.
      cancelView.setOnClickListener(null);
      target.btCancel = null;
      target.tWarn = null;
      popLayoutView.setOnClickListener(null);
      target.popLayout = null;
    }
  }
}
