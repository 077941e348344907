/*
 * Binds and clears the recyclerView field of a BootActivity. bind looks up the required view by
 * R.id.recycler_view, casts it into the target's field and returns an unbinder that holds the
 * target. That unbinder's unbind nulls the field and then drops the target, so calling it a second
 * time throws IllegalStateException.
 */
package com.vellavex.guanbo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class BootActivity$$ViewBinder<T extends com.vellavex.guanbo.activity.BootActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.vellavex.guanbo.activity.BootActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook that clears the bound fields; the final unbind calls it only while a target
     * is still held.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
    }
  }
}
