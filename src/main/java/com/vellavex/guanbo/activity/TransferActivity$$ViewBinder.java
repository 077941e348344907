/*
 * Connects the views of a TransferActivity layout to the activity and later disconnects them. bind
 * finds each required view by id in the given source and casts it into the matching field of the
 * target. For each clickable view it installs a debouncing listener that forwards to
 * target.onClick and records that view on an InnerUnbinder. The unbinder is the state that links
 * the two phases: unbind clears every listener it recorded and nulls every field that bind filled,
 * and it may run only once per bind.
 */
package com.vellavex.guanbo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

/**
 * T is generic so that subclasses of TransferActivity reuse these bindings. The binder writes the
 * activity's fields directly, so those fields cannot be private.
 */
public class TransferActivity$$ViewBinder<T extends TransferActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found. createUnbinder is a hook that a subclass can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source. The description names both the
    // field and the onClick method, so the error says which binding was expected.
    view = finder.findRequiredView(source, R.id.btn_scanner, "field 'btnScanner' and method 'onClick'");
    target.btnScanner = finder.castView(view, R.id.btn_scanner, "field 'btnScanner'");
    // The view is kept apart from the target field so unbind can still reach it to remove its
    // listener, whatever happens to the field in the meantime.
    unbinder.scannerView = view;
    // DebouncingOnClickListener runs doClick only for the first of several clicks that arrive
    // close together, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClick'");
    target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
    unbinder.codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are display-only. They are bound into fields but get no listener and are not
    // recorded on the unbinder, so unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_deadline, "field 'tvDeadline'");
    target.tvDeadline = finder.castView(view, R.id.tv_deadline, "field 'tvDeadline'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    unbinder.addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sub, "field 'btnSub' and method 'onClick'");
    target.btnSub = finder.castView(view, R.id.btn_sub, "field 'btnSub'");
    unbinder.subView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_transfer_protocol, "field 'tvTransferProtocol' and method 'onClick'");
    target.tvTransferProtocol = finder.castView(view, R.id.tv_transfer_protocol, "field 'tvTransferProtocol'");
    unbinder.transferProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'llAgree' and method 'onClick'");
    target.llAgree = finder.castView(view, R.id.ll_agree, "field 'llAgree'");
    unbinder.agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer' and method 'onClick'");
    target.tvTransfer = finder.castView(view, R.id.tv_transfer, "field 'tvTransfer'");
    unbinder.transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list and the search box also forward their clicks to onClick, matching the ids in the
    // activity's @OnClick annotation.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView' and method 'onClick'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    unbinder.recyclerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch' and method 'onClick'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search_content, "field 'llSearchContent'");
    target.llSearchContent = finder.castView(view, R.id.ll_search_content, "field 'llSearchContent'");
    view = finder.findRequiredView(source, R.id.rl_card, "field 'rlCard'");
    target.rlCard = finder.castView(view, R.id.rl_card, "field 'rlCard'");
    // viewAgree is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.view_agree, "field 'viewAgree'");
    target.viewAgree = view;
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onClick'");
    target.tvHelp = finder.castView(view, R.id.tv_help, "field 'tvHelp'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The caller must keep this unbinder to release the bindings later. Calling bind again creates
    // a new, independent unbinder.
    return unbinder;
  }

  /**
   * The raw new InnerUnbinder is an unchecked conversion to InnerUnbinder<T>.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the eleven views that received a click listener in bind, one field per
   * listener.
   */
  protected static class InnerUnbinder<T extends TransferActivity> implements Unbinder {
    private T target;

    View scannerView;

    View codeView;

    View addView;

    View subView;

    View transferProtocolView;

    View agreeView;

    View transferView;

    View cancelView;

    View recyclerView;

    View searchView;

    View helpView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target shows that unbind has already run. A second call throws instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is cleared after the subclass hook, so this unbinder no longer holds a
      // reference to the activity.
      target = null;
    }

    /**
     * Follows the same order as bind. Each recorded view loses its listener before its field is
     * nulled, and views never stored here only have their fields nulled.
     */
    protected void unbind(T target) {
      scannerView.setOnClickListener(null);
      target.btnScanner = null;
      codeView.setOnClickListener(null);
      target.btnCode = null;
      target.tvType = null;
      target.tvDeadline = null;
      target.tvNum = null;
      addView.setOnClickListener(null);
      target.btnAdd = null;
      subView.setOnClickListener(null);
      target.btnSub = null;
      transferProtocolView.setOnClickListener(null);
      target.tvTransferProtocol = null;
      agreeView.setOnClickListener(null);
      target.llAgree = null;
      transferView.setOnClickListener(null);
      target.tvTransfer = null;
      cancelView.setOnClickListener(null);
      target.tvCancel = null;
      recyclerView.setOnClickListener(null);
      target.recyclerView = null;
      searchView.setOnClickListener(null);
      target.edSearch = null;
      target.llSearchContent = null;
      target.rlCard = null;
      target.viewAgree = null;
      helpView.setOnClickListener(null);
      target.tvHelp = null;
    }
  }
}
