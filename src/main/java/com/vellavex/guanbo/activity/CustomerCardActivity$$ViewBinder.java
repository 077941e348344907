/*
 * Links CustomerCardActivity's fields to its layout's views and later releases them. bind finds
 * and casts each required view. The buy and transfer views also get debouncing listeners that pass
 * the clicked view to the target's onClick, and both views are kept in the unbinder. unbind nulls
 * all four fields, detaches both listeners, and works once per binding.
 */
package com.vellavex.guanbo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class CustomerCardActivity$$ViewBinder<T extends CustomerCardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Made before any lookup so the clickable views can be stored on it as they are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
    unbinder.btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets one onClick handle both buttons by switching on its id.
        target.onClick(p0);
      }
    });
    // The transfer view is assigned to a TextView field, so castView casts it to TextView, not
    // Button.
    view = finder.findRequiredView(source, R.id.btn_transfer, "field 'btnTransfer' and method 'onClick'");
    target.btnTransfer = finder.castView(view, R.id.btn_transfer, "field 'btnTransfer'");
    unbinder.btnTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_no_card, "field 'rlNoCard'");
    target.rlNoCard = finder.castView(view, R.id.rl_no_card, "field 'rlNoCard'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CustomerCardActivity> implements Unbinder {
    private T target;

    View btnBuyView;

    View btnTransferView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a repeat call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      btnBuyView.setOnClickListener(null);
      target.btnBuy = null;
      btnTransferView.setOnClickListener(null);
      target.btnTransfer = null;
      target.rlNoCard = null;
    }
  }
}
