/*
 * Looks up each view the customer list screen needs in the source by its resource id, casts it to
 * its field's type and stores it on the activity. The three filter rows (all, mode, time) also get
 * a click listener that forwards to the activity's single onClick. The returned unbinder keeps
 * those three row views so that unbind can detach their listeners and then null every field.
 * Binding is done once per target, and unbind may run only once after it.
 */
package com.vellavex.guanbo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class PartnerCustomerActivity$$ViewBinder<T extends com.vellavex.guanbo.activity.PartnerCustomerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so each clickable row can be recorded in it as soon as that row
    // is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the source,
    // so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onClick'");
    target.rlAll = finder.castView(view, R.id.rl_all, "field 'rlAll'");
    // Holding the row view here lets unbind remove its listener, which captures target, without
    // reading target's fields.
    unbinder.rlAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three rows call the same onClick, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mode, "field 'rlMode' and method 'onClick'");
    target.rlMode = finder.castView(view, R.id.rl_mode, "field 'rlMode'");
    unbinder.rlModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rlTime' and method 'onClick'");
    target.rlTime = finder.castView(view, R.id.rl_time, "field 'rlTime'");
    unbinder.rlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.view_time, "field 'viewTime'");
    // viewTime is declared as a plain View, so it is stored without a cast.
    target.viewTime = view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.recycler_select, "field 'recyclerSelect'");
    target.recyclerSelect = finder.castView(view, R.id.recycler_select, "field 'recyclerSelect'");
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tv_mode, "field 'tvMode'");
    return unbinder;
  }

  /**
   * An overridable hook so that a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.vellavex.guanbo.activity.PartnerCustomerActivity> implements Unbinder {
    private T target;

    View rlAllView;

    View rlModeView;

    View rlTimeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first pass, so a second unbind throws instead of touching the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.edSearch = null;
      // Each listener is removed before its field is nulled, using the view held in this unbinder.
      rlAllView.setOnClickListener(null);
      target.rlAll = null;
      rlModeView.setOnClickListener(null);
      target.rlMode = null;
      rlTimeView.setOnClickListener(null);
      target.rlTime = null;
      target.viewTime = null;
      target.tvTime = null;
      target.recyclerSelect = null;
      target.tvMode = null;
    }
  }
}
