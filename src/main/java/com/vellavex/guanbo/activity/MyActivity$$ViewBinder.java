/*
 * Binds MyActivity's four annotated view fields from a view source and clears them again. bind
 * looks each view up by id, casts it to the field's type and assigns it, then returns an
 * InnerUnbinder that holds the target until unbind nulls those same fields.
 */
package com.vellavex.guanbo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

@SuppressWarnings("ALL")
public class MyActivity$$ViewBinder<T extends MyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, through the protected createUnbinder hook that a
    // subclass can override to supply its own.
    InnerUnbinder unbinder = createUnbinder(target);
    target.tlTitle = finder.castView(finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'"), R.id.tl_title, "field 'tlTitle'");
    target.tabView = finder.castView(finder.findRequiredView(source, R.id.tabView, "field 'tabView'"), R.id.tabView, "field 'tabView'");
    target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.rlLayout = finder.castView(finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'"), R.id.rl_layout, "field 'rlLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: the target reference is dropped after clearing, so a second
      // call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tlTitle = null;
      target.tabView = null;
      target.view = null;
      target.rlLayout = null;
    }
  }
}
