/*
 * Connects the popup's layout views to the fields of a PopModifyPhone instance and sends clicks on
 * four of those views to its onClick method. bind looks up each required view by id, casts it to
 * the field's type and stores it; for a clickable view it also keeps the raw View in the returned
 * unbinder. Calling unbind on that unbinder removes the click listeners and clears every bound
 * field. It can be called only once.
 */
package com.vellavex.guanbo.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class PopModifyPhone$$ViewBinder<T extends PopModifyPhone> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted description if the id is absent from source, and
    // castView fails with the same description if the view is not the field's type.
    target.edSetText1 = finder.castView(finder.findRequiredView(source, R.id.ed_set_text_1, "field 'edSetText1'"), R.id.ed_set_text_1, "field 'edSetText1'");
    // One local is reused for every clickable view because both the field cast and the listener
    // need the uncast View.
    View view;
    view = finder.findRequiredView(source, R.id.tv_get_code_1, "field 'tvGetCode1' and method 'onClick'");
    target.tvGetCode1 = finder.castView(view, R.id.tv_get_code_1, "field 'tvGetCode1'");
    // The view is kept in the unbinder so its listener can still be removed after unbind has
    // nulled the target's field.
    unbinder.getCode1View = view;
    // All four listeners call the same target.onClick, which branches on the view id; the
    // debouncing listener drops a repeated click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWarn1 = finder.castView(finder.findRequiredView(source, R.id.tv_warn_1, "field 'tvWarn1'"), R.id.tv_warn_1, "field 'tvWarn1'");
    target.edNewPhone = finder.castView(finder.findRequiredView(source, R.id.ed_new_phone, "field 'edNewPhone'"), R.id.ed_new_phone, "field 'edNewPhone'");
    target.edSetText2 = finder.castView(finder.findRequiredView(source, R.id.ed_set_text_2, "field 'edSetText2'"), R.id.ed_set_text_2, "field 'edSetText2'");
    view = finder.findRequiredView(source, R.id.tv_get_code_2, "field 'tvGetCode2' and method 'onClick'");
    target.tvGetCode2 = finder.castView(view, R.id.tv_get_code_2, "field 'tvGetCode2'");
    unbinder.getCode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWarn2 = finder.castView(finder.findRequiredView(source, R.id.tv_warn_2, "field 'tvWarn2'"), R.id.tv_warn_2, "field 'tvWarn2'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'"), R.id.ll_bottom, "field 'llBottom'");
    // The three include containers are stored as plain View, so no cast is done for them.
    target.includePopCode1 = finder.findRequiredView(source, R.id.include_pop_code_1, "field 'includePopCode1'");
    target.includePopCode2 = finder.findRequiredView(source, R.id.include_pop_code_2, "field 'includePopCode2'");
    target.includePopCode3 = finder.findRequiredView(source, R.id.include_pop_code_3, "field 'includePopCode3'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PopModifyPhone> implements Unbinder {
    private T target;

    View getCode1View;
    View getCode2View;
    View cancelView;
    View okView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so a second call throws instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the view stored in the unbinder, and each target field is
     * set to null.
     */
    protected void unbind(T target) {
      target.edSetText1 = null;
      getCode1View.setOnClickListener(null);
      target.tvGetCode1 = null;
      target.tvWarn1 = null;
      target.edNewPhone = null;
      target.edSetText2 = null;
      getCode2View.setOnClickListener(null);
      target.tvGetCode2 = null;
      target.tvWarn2 = null;
      cancelView.setOnClickListener(null);
      target.btCancel = null;
      okView.setOnClickListener(null);
      target.btOk = null;
      target.llBottom = null;
      target.includePopCode1 = null;
      target.includePopCode2 = null;
      target.includePopCode3 = null;
    }
  }
}
