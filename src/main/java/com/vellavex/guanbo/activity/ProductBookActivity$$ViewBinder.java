/*
 * Attaches the activity's booking-form views to its fields and routes clicks on five of them to
 * the activity's single onClick method. During bind, each clickable view's raw reference is also
 * stored in an InnerUnbinder. Its unbind later detaches those listeners and nulls every bound
 * field. The InnerUnbinder is created before any lookup so each clickable view can be recorded as
 * soon as it is found.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

/**
 * Binds views for ProductBookActivity or any subclass of it, since the type parameter only
 * requires T to extend it.
 */
public class ProductBookActivity$$ViewBinder<T extends ProductBookActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names both the field and the handler, so a lookup or cast failure
    // says which binding broke.
    view = finder.findRequiredView(source, R.id.tv_sub, "field 'tvSub' and method 'onClick'");
    target.tvSub = finder.castView(view, R.id.tv_sub, "field 'tvSub'");
    // The uncast view is kept so unbind can clear its listener without going through the target's
    // field.
    unbinder.tvSubView = view;
    // The debouncing listener collapses rapid repeated taps; the activity's onClick tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The count label has no click handler, so only its field is set and the unbinder keeps no
    // reference to it.
    target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    unbinder.tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edNikename = finder.castView(finder.findRequiredView(source, R.id.ed_nikename, "field 'edNikename'"), R.id.ed_nikename, "field 'edNikename'");
    target.edPhone = finder.castView(finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'"), R.id.ed_phone, "field 'edPhone'");
    target.tvArea = finder.castView(finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'"), R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onClick'");
    target.llArea = finder.castView(view, R.id.ll_area, "field 'llArea'");
    unbinder.llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edDetail = finder.castView(finder.findRequiredView(source, R.id.ed_detail, "field 'edDetail'"), R.id.ed_detail, "field 'edDetail'");
    target.edCode = finder.castView(finder.findRequiredView(source, R.id.ed_code, "field 'edCode'"), R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    unbinder.tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder; bind uses whatever this returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the five views that received listeners, so each listener can be removed
   * on unbind.
   */
  protected static class InnerUnbinder<T extends ProductBookActivity> implements Unbinder {
    private T target;

    View tvSubView;

    View tvAddView;

    View llAreaView;

    View tvGetCodeView;

    View btnOkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // touching stale fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears listeners and every field that bind set; it relies on bind having recorded all five
     * views first.
     */
    protected void unbind(T target) {
      tvSubView.setOnClickListener(null);
      target.tvSub = null;
      target.tvNum = null;
      tvAddView.setOnClickListener(null);
      target.tvAdd = null;
      target.edNikename = null;
      target.edPhone = null;
      target.tvArea = null;
      llAreaView.setOnClickListener(null);
      target.llArea = null;
      target.edDetail = null;
      target.edCode = null;
      tvGetCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      btnOkView.setOnClickListener(null);
      target.btnOk = null;
    }
  }
}
