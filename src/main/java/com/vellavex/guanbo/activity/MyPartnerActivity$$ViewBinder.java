/*
 * Binds MyPartnerActivity's three view fields and routes clicks on btn_ok to its onClick method.
 * bind looks each view up by id and casts it. The clickable view is also kept on the
 * InnerUnbinder, so unbind can remove the listener before nulling the fields. Unbinding works
 * once; a second call throws.
 */
package com.vellavex.guanbo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

@SuppressWarnings("ALL")
public class MyPartnerActivity$$ViewBinder<T extends MyPartnerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    View view;
    // One lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.btnOkView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has run
    // again, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvNo = finder.castView(finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'"), R.id.tv_no, "field 'tvNo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyPartnerActivity> implements Unbinder {
    private T target;

    /**
     * Kept so unbind can clear the click listener, which otherwise would still reference the
     * target.
     */
    View btnOkView;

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
      target.recyclerView = null;
      btnOkView.setOnClickListener(null);
      target.btnOk = null;
      target.tvNo = null;
    }
  }
}
