/*
 * Binds a PartnerCardFragment's transfer button, recycler view and empty-state layout by id, and
 * attaches a listener only to the button. bind returns an InnerUnbinder whose unbind detaches that
 * listener and nulls the three fields; a second call throws.
 */
package com.vellavex.guanbo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class PartnerCardFragment$$ViewBinder<T extends PartnerCardFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_transfer, "field 'btnTransfer' and method 'onClick'");
    target.btnTransfer = finder.castView(view, R.id.btn_transfer, "field 'btnTransfer'");
    unbinder.btnTransferView = view;
    // Clicks go to the fragment's no-argument onClick, so the tapped view is not passed along.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.rlNoCard = finder.castView(finder.findRequiredView(source, R.id.rl_no_card, "field 'rlNoCard'"), R.id.rl_no_card, "field 'rlNoCard'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PartnerCardFragment> implements Unbinder {
    private T target;

    /**
     * Only the button got a listener, so it is the only view kept for unbinding.
     */
    View btnTransferView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btnTransferView.setOnClickListener(null);
      target.btnTransfer = null;
      target.recyclerView = null;
      target.rlNoCard = null;
    }
  }
}
