/*
 * Connects the device-management screen's fields to views in its layout and sends clicks on five
 * of those views to the screen's onClick. bind looks up each required view by id, casts it to the
 * field's type and assigns it. For the clickable views it also records the view on an
 * InnerUnbinder and attaches a debouncing listener. The returned InnerUnbinder undoes this: it
 * detaches the five listeners and nulls every field, and it can run only once per bind.
 */
package com.vellavex.guanbo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class OneDeviceManagementActivity$$ViewBinder<T extends OneDeviceManagementActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound;
    // createUnbinder lets a subclass supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    View view;
    // The description string is what findRequiredView reports if the id is absent, so it names
    // both the field and the click method that depend on this view.
    view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode' and method 'onClick'");
    target.ivQrCode = finder.castView(view, R.id.iv_qr_code, "field 'ivQrCode'");
    unbinder.qrCodeView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession and passes the rest to
    // doClick, which forwards them to the screen's shared onClick; that method tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceNum = finder.castView(finder.findRequiredView(source, R.id.tv_device_num, "field 'tvDeviceNum'"), R.id.tv_device_num, "field 'tvDeviceNum'");
    target.tvProductId = finder.castView(finder.findRequiredView(source, R.id.tv_product_id, "field 'tvProductId'"), R.id.tv_product_id, "field 'tvProductId'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.edPhone = finder.castView(finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'"), R.id.ed_phone, "field 'edPhone'");
    target.tvArea = finder.castView(finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'"), R.id.tv_area, "field 'tvArea'");
    target.edDetialAddress = finder.castView(finder.findRequiredView(source, R.id.ed_detial_address, "field 'edDetialAddress'"), R.id.ed_detial_address, "field 'edDetialAddress'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onClick'");
    target.ivPhone = finder.castView(view, R.id.iv_phone, "field 'ivPhone'");
    unbinder.phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onClick'");
    target.llArea = finder.castView(view, R.id.ll_area, "field 'llArea'");
    unbinder.areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_detail_address, "field 'ivDetailAddress' and method 'onClick'");
    target.ivDetailAddress = finder.castView(view, R.id.iv_detail_address, "field 'ivDetailAddress'");
    unbinder.detailAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivStatus = finder.castView(finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'"), R.id.iv_status, "field 'ivStatus'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the five views that received click listeners, so unbind can reach those
   * views directly when it removes the listeners.
   */
  protected static class InnerUnbinder<T extends OneDeviceManagementActivity> implements Unbinder {
    private T target;

    View qrCodeView;

    View phoneView;

    View areaView;

    View detailAddressView;

    View saveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here and never touches the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the views stored at bind time, and each field is then nulled
     * so the screen keeps no view references; a subclass can override this to clean up extra
     * bindings.
     */
    protected void unbind(T target) {
      target.recyclerView = null;

      qrCodeView.setOnClickListener(null);
      target.ivQrCode = null;
      target.tvDeviceNum = null;
      target.tvProductId = null;
      target.tvName = null;
      target.edPhone = null;
      target.tvArea = null;
      target.edDetialAddress = null;
      phoneView.setOnClickListener(null);
      target.ivPhone = null;
      areaView.setOnClickListener(null);
      target.llArea = null;
      detailAddressView.setOnClickListener(null);
      target.ivDetailAddress = null;
      saveView.setOnClickListener(null);
      target.btnSave = null;
      target.ivStatus = null;
    }
  }
}
