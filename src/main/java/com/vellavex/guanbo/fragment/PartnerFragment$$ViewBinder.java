/*
 * Wires the partner screen's layout views into the fields of a PartnerFragment and sends clicks on
 * five of them to its single onClick method. It returns an Unbinder that later undoes all of this.
 * bind runs once per view hierarchy: each lookup fetches a required view by id and casts it to the
 * field's type, and the five clickable views are also kept on the InnerUnbinder.
 * InnerUnbinder.unbind may be called only once; it clears those five listeners and nulls every
 * bound field, so the fragment stops holding views.
 */
package com.vellavex.guanbo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.ui.CircleImageView;

public class PartnerFragment$$ViewBinder<T extends com.vellavex.guanbo.fragment.PartnerFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_nikename, "field 'tvNikename'");
    target.tvNikename = finder.castView(view, R.id.tv_nikename, "field 'tvNikename'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.rl_partner_info, "field 'rlPartnerInfo' and method 'onClick'");
    target.rlPartnerInfo = finder.castView(view, R.id.rl_partner_info, "field 'rlPartnerInfo'");
    // The raw view is kept on the unbinder so that unbind can remove this listener through its own
    // reference, not through the target's field.
    unbinder.rlPartnerInfoView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession. Every
    // listener here forwards to the same target.onClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode' and method 'onClick'");
    target.ivQrCode = finder.castView(view, R.id.iv_qr_code, "field 'ivQrCode'");
    unbinder.ivQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    unbinder.rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClick'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    unbinder.rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    unbinder.btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * A separate factory method lets a subclass binder supply its own InnerUnbinder subtype; bind
   * uses the returned object to store the clickable views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.vellavex.guanbo.fragment.PartnerFragment> implements Unbinder {
    private T target;

    View rlPartnerInfoView;

    View ivQrCodeView;

    View rlMessageView;

    View rlSettingView;

    View btnLogoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second unbind throws instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.ivHead = null;
      target.tvNikename = null;
      target.tvIntegral = null;
      // Listeners are removed from the stored views so they no longer reference the fragment, and
      // each matching field is nulled beside it.
      rlPartnerInfoView.setOnClickListener(null);
      target.rlPartnerInfo = null;
      ivQrCodeView.setOnClickListener(null);
      target.ivQrCode = null;
      rlMessageView.setOnClickListener(null);
      target.rlMessage = null;
      rlSettingView.setOnClickListener(null);
      target.rlSetting = null;
      btnLogoutView.setOnClickListener(null);
      target.btnLogout = null;
    }
  }
}
