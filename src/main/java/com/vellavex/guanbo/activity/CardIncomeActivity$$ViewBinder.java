/*
 * Connects CardIncomeActivity's view fields to the views of its inflated layout, and undoes that
 * link later. bind looks up each required view by id, casts it to the field's type and stores it
 * in the target. The select row also gets a debouncing click listener that calls the target's
 * onClick, and its view is remembered in the unbinder. The returned unbinder nulls every field and
 * removes that listener, and can be used only once.
 */
package com.vellavex.guanbo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class CardIncomeActivity$$ViewBinder<T extends CardIncomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the select row's view can be stored on it while binding goes on.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what Butter Knife reports if the id is absent from the layout, so
    // a missing view fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.tv_income, "field 'tvIncome'");
    target.tvIncome = finder.castView(view, R.id.tv_income, "field 'tvIncome'");
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect' and method 'onClick'");
    target.rlSelect = finder.castView(view, R.id.rl_select, "field 'rlSelect'");
    unbinder.rlSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.recycler_select, "field 'recyclerSelect'");
    target.recyclerSelect = finder.castView(view, R.id.recycler_select, "field 'recyclerSelect'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect'");
    target.tvSelect = finder.castView(view, R.id.tv_select, "field 'tvSelect'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CardIncomeActivity> implements Unbinder {
    private T target;

    View rlSelectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target below makes a second unbind fail loudly instead of touching a released
      // activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvIncome = null;
      // Only this view had a listener attached in bind, so it is the only one to detach.
      rlSelectView.setOnClickListener(null);
      target.rlSelect = null;
      target.recyclerView = null;
      target.tvUnit = null;
      target.recyclerSelect = null;
      target.tvSelect = null;
    }
  }
}
