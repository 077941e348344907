/*
 * Binds the scanner screen's views onto the activity's fields and sends clicks on three of them to
 * its single onClick method. bind looks up each view by id in the source and casts it to the field
 * type. For each clickable view, it keeps that view on the returned unbinder so the listener can
 * be removed later. unbind may run only once: it nulls every bound field and detaches the three
 * click listeners.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mylhyl.zxing.scanner.ScannerView;
import com.vellavex.guanbo.R;

public class ScannerActivity$$ViewBinder<T extends ScannerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as that
    // view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.scannerView = finder.castView(finder.findRequiredView(source, R.id.scanner_view, "field 'scannerView'"), R.id.scanner_view, "field 'scannerView'");
    // findRequiredView fails with the given description text when the id is absent from the
    // layout, so every listed view must exist before bind can finish.
    view = finder.findRequiredView(source, R.id.ll_machine_number, "field 'llMachineNumber' and method 'onClick'");
    target.llMachineNumber = finder.castView(view, R.id.ll_machine_number, "field 'llMachineNumber'");
    unbinder.machineNumberView = view;
    // The debouncing listener drops a second click that arrives too close to the first, so a
    // double tap runs onClick once; all three views share onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_flashlight, "field 'llFlashlight' and method 'onClick'");
    target.llFlashlight = finder.castView(view, R.id.ll_flashlight, "field 'llFlashlight'");
    unbinder.flashlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onClick'");
    target.tvHelp = finder.castView(view, R.id.tv_help, "field 'tvHelp'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFlashlight = finder.castView(finder.findRequiredView(source, R.id.tv_flashlight, "field 'tvFlashlight'"), R.id.tv_flashlight, "field 'tvFlashlight'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the three clickable views; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends ScannerActivity> implements Unbinder {
    private T target;

    View machineNumberView;

    View flashlightView;

    View helpView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.scannerView = null;
      // Listeners are removed through the saved view references, because the matching target
      // fields are being nulled in the same pass.
      machineNumberView.setOnClickListener(null);
      target.llMachineNumber = null;
      flashlightView.setOnClickListener(null);
      target.llFlashlight = null;
      helpView.setOnClickListener(null);
      target.tvHelp = null;
      target.tvFlashlight = null;
    }
  }
}
