/*
 * Implements Butter Knife's binding for CustomerInfoActivity. bind() looks up every required view
 * in `source` by id, casts it to the type of the matching activity field and assigns it. For the
 * eleven clickable views it also attaches a debouncing click listener that forwards to the
 * activity's single onClick(View), and records each of those views in an InnerUnbinder. unbind()
 * on that returned object later detaches those listeners and nulls every bound field, so it must
 * only run after bind() and only once.
 */
package com.vellavex.guanbo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

/**
 * Typed over any subclass of CustomerInfoActivity, so one binder also serves subclasses;
 * createUnbinder is protected so a subclass binder can supply its own InnerUnbinder.
 */
public class CustomerInfoActivity$$ViewBinder<T extends CustomerInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup because each clickable view is stored in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every clickable view, since each such view is needed three times: cast into the
    // field, kept by the unbinder and given a listener.
    View view;
    // findRequiredView fails with the description string when the id is not in the layout, so a
    // layout without rl_setting stops binding at this point.
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClick'");
    // castView converts the found View to the field's declared type; a layout widget of another
    // type fails here rather than at first use.
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    unbinder.rlSettingView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been released, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener goes to the same target.onClick, which tells the rows apart by view id.
        target.onClick(clicked);
      }
    });
    // No click method is bound to tl_title, so the view is only assigned and is not kept in the
    // unbinder.
    target.tlTitle = finder.castView(finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'"), R.id.tl_title, "field 'tlTitle'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    unbinder.ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.ll_modify_username, "field 'llModifyUsername' and method 'onClick'");
    target.llModifyUsername = finder.castView(view, R.id.ll_modify_username, "field 'llModifyUsername'");
    unbinder.llModifyUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nikename, "field 'rlNikename' and method 'onClick'");
    target.rlNikename = finder.castView(view, R.id.rl_nikename, "field 'rlNikename'");
    unbinder.rlNikenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onClick'");
    target.rlGender = finder.castView(view, R.id.rl_gender, "field 'rlGender'");
    unbinder.rlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onClick'");
    target.rlBirthday = finder.castView(view, R.id.rl_birthday, "field 'rlBirthday'");
    unbinder.rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'onClick'");
    target.rlArea = finder.castView(view, R.id.rl_area, "field 'rlArea'");
    unbinder.rlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_detail_address, "field 'rlDetailAddress' and method 'onClick'");
    target.rlDetailAddress = finder.castView(view, R.id.rl_detail_address, "field 'rlDetailAddress'");
    unbinder.rlDetailAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rlWeixin' and method 'onClick'");
    target.rlWeixin = finder.castView(view, R.id.rl_weixin, "field 'rlWeixin'");
    unbinder.rlWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_email, "field 'rlEmail' and method 'onClick'");
    target.rlEmail = finder.castView(view, R.id.rl_email, "field 'rlEmail'");
    unbinder.rlEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvNikename = finder.castView(finder.findRequiredView(source, R.id.tv_nikename, "field 'tvNikename'"), R.id.tv_nikename, "field 'tvNikename'");
    target.tvGender = finder.castView(finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'"), R.id.tv_gender, "field 'tvGender'");
    target.tvBirthday = finder.castView(finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'"), R.id.tv_birthday, "field 'tvBirthday'");
    target.tvArea = finder.castView(finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'"), R.id.tv_area, "field 'tvArea'");
    target.tvDetailAddress = finder.castView(finder.findRequiredView(source, R.id.tv_detail_address, "field 'tvDetailAddress'"), R.id.tv_detail_address, "field 'tvDetailAddress'");
    target.tvWeixin = finder.castView(finder.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin'"), R.id.tv_weixin, "field 'tvWeixin'");
    target.tvEmail = finder.castView(finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'"), R.id.tv_email, "field 'tvEmail'");
    // The seven view_N fields are declared as plain View, so no castView step is needed.
    target.view1 = finder.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = finder.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view3 = finder.findRequiredView(source, R.id.view_3, "field 'view3'");
    target.view4 = finder.findRequiredView(source, R.id.view_4, "field 'view4'");
    target.view5 = finder.findRequiredView(source, R.id.view_5, "field 'view5'");
    target.view6 = finder.findRequiredView(source, R.id.view_6, "field 'view6'");
    target.view7 = finder.findRequiredView(source, R.id.view_7, "field 'view7'");
    target.tvModify = finder.castView(finder.findRequiredView(source, R.id.tv_modify, "field 'tvModify'"), R.id.tv_modify, "field 'tvModify'");
    target.tvIntegral = finder.castView(finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'"), R.id.tv_integral, "field 'tvIntegral'");
    // The caller keeps this object and calls unbind() to undo everything done above.
    return unbinder;
  }

  /**
   * Hook for subclass binders that need an unbinder carrying more views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus each view that got a click listener, since those listeners must
   * be removed separately from nulling the fields.
   */
  protected static class InnerUnbinder<T extends CustomerInfoActivity> implements Unbinder {
    /**
     * Set to null by unbind(); that null is what marks the bindings as cleared.
     */
    private T target;

    /**
     * Each xxxView field refers to the same view as the matching activity field, kept here so its
     * listener can still be removed.
     */
    View rlSettingView;

    View ivHeadView;

    View llModifyUsernameView;

    View rlNikenameView;

    View rlGenderView;

    View rlBirthdayView;

    View rlAreaView;

    View rlDetailAddressView;

    View rlWeixinView;

    View rlEmailView;

    View btnOkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() call finds target null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields are nulled so this holder no longer keeps the activity reachable.
      target = null;
    }

    /**
     * For each clickable view the listener is removed and then the field nulled; plain views only
     * have their fields nulled.
     */
    protected void unbind(T target) {
      // Removing the listener drops the anonymous listener's reference to the activity.
      rlSettingView.setOnClickListener(null);
      target.rlSetting = null;
      target.tlTitle = null;
      ivHeadView.setOnClickListener(null);
      target.ivHead = null;
      target.tvUserName = null;
      llModifyUsernameView.setOnClickListener(null);
      target.llModifyUsername = null;
      rlNikenameView.setOnClickListener(null);
      target.rlNikename = null;
      rlGenderView.setOnClickListener(null);
      target.rlGender = null;
      rlBirthdayView.setOnClickListener(null);
      target.rlBirthday = null;
      rlAreaView.setOnClickListener(null);
      target.rlArea = null;
      rlDetailAddressView.setOnClickListener(null);
      target.rlDetailAddress = null;
      rlWeixinView.setOnClickListener(null);
      target.rlWeixin = null;
      rlEmailView.setOnClickListener(null);
      target.rlEmail = null;
      btnOkView.setOnClickListener(null);
      target.btnOk = null;
      target.tvNikename = null;
      target.tvGender = null;
      target.tvBirthday = null;
      target.tvArea = null;
      target.tvDetailAddress = null;
      target.tvWeixin = null;
      target.tvEmail = null;
      target.view1 = null;
      target.view2 = null;
      target.view3 = null;
      target.view4 = null;
      target.view5 = null;
      target.view6 = null;
      target.view7 = null;
      target.tvModify = null;
      target.tvIntegral = null;
    }
  }
}
