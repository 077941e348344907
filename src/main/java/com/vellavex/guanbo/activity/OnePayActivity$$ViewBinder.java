/*
 * Binds OnePayActivity's views by resource id and routes clicks on the five mode labels and the
 * confirm button to the activity's onClick. bind fills the target's fields and, for each clickable
 * view, stores that view on an InnerUnbinder, which it returns. The unbinder later removes those
 * listeners and nulls every bound field. A second unbind call throws rather than repeating the
 * cleanup.
 */
package com.vellavex.guanbo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class OnePayActivity$$ViewBinder<T extends OnePayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    // One lookup serves both the field and the listener; the description string names both so a
    // missing id reports which binding failed.
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onClick'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
    unbinder.viewTv1 = view;
    // The debouncing listener swallows rapid repeat clicks before calling doClick, so the shared
    // onClick runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onClick'");
    target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
    unbinder.viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onClick'");
    target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
    unbinder.viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv4' and method 'onClick'");
    target.tv4 = finder.castView(view, R.id.tv_4, "field 'tv4'");
    unbinder.viewTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv5' and method 'onClick'");
    target.tv5 = finder.castView(view, R.id.tv_5, "field 'tv5'");
    unbinder.viewTv5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The tip views get no listener, so the unbinder keeps no reference to them and only nulls the
    // fields.
    target.tip1 = finder.castView(finder.findRequiredView(source, R.id.tv_tip1, "field 'tip1'"), R.id.tv_tip1, "field 'tip1'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvUseTicketTip = finder.castView(finder.findRequiredView(source, R.id.tv_use_ticket_tip, "field 'tvUseTicketTip'"), R.id.tv_use_ticket_tip, "field 'tvUseTicketTip'");
    return unbinder;
  }

  /**
   * Protected so a binder subclass can supply its own InnerUnbinder subtype with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OnePayActivity> implements Unbinder {
    /**
     * Holds the activity until the first unbind; null afterwards marks the bindings as cleared.
     */
    private T target;

    /**
     * Each stored view is kept so its listener can still be detached after the matching target
     * field is nulled.
     */
    View viewTv1;

    View viewTv2;

    View viewTv3;

    View viewTv4;

    View viewTv5;

    View viewBtnOk;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise hit the nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each listener through the stored view before nulling the field, so no click can reach
     * the activity after unbinding.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      viewTv1.setOnClickListener(null);
      target.tv1 = null;
      viewTv2.setOnClickListener(null);
      target.tv2 = null;
      viewTv3.setOnClickListener(null);
      target.tv3 = null;
      viewTv4.setOnClickListener(null);
      target.tv4 = null;
      viewTv5.setOnClickListener(null);
      target.tv5 = null;
      target.tip1 = null;
      viewBtnOk.setOnClickListener(null);
      target.btnOk = null;
      target.tvUseTicketTip = null;
    }
  }
}
