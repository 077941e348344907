/*
 * Binds the consumption list and its empty-state layout onto an activity and returns an unbinder
 * that clears them again. Each view is found by id and cast to the field's type.
 */
package com.vellavex.guanbo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class CustomerConsumeActivity$$ViewBinder<T extends CustomerConsumeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails, naming the quoted field, when the layout lacks this id.
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.rlNoConsume = finder.castView(finder.findRequiredView(source, R.id.rl_no_consume, "field 'rlNoConsume'"), R.id.rl_no_consume, "field 'rlNoConsume'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CustomerConsumeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The unbinder works once. The first call nulls the target, so any later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.rlNoConsume = null;
    }
  }
}
