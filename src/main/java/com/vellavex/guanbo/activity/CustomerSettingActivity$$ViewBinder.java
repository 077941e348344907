/*
 * Binds the settings screen's views into a CustomerSettingActivity's fields and routes clicks on
 * six of them to its single onClick method. bind looks up each required view by id, casts it to
 * the field's type, and records each clickable view in an InnerUnbinder. The unbinder undoes both
 * the field assignments and the click listeners. It can be used once: a second unbind throws
 * because the stored target has been cleared.
 */
package com.vellavex.guanbo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class CustomerSettingActivity$$ViewBinder<T extends CustomerSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that each clickable view can be recorded in
        // it as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field in that failure, so a layout edit that drops an id breaks binding
        // immediately.
        target.viewMessageWarn = finder.findRequiredView(source, R.id.view_message_warn, "field 'viewMessageWarn'");
        // The view is fetched once into a local variable so the same instance is cast into the
        // field, stored in the unbinder and given the listener.
        view = finder.findRequiredView(source, R.id.rl_message_warn, "field 'rlMessageWarn' and method 'onClick'");
        target.rlMessageWarn = finder.castView(view, R.id.rl_message_warn, "field 'rlMessageWarn'");
        unbinder.messageWarnView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier
        // debounced click is still pending, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same onClick with the tapped view, and the activity
                // tells them apart by view id.
                target.onClick(p0);
            }
        });
        target.viewAutoPay = finder.findRequiredView(source, R.id.view_auto_pay, "field 'viewAutoPay'");
        view = finder.findRequiredView(source, R.id.rl_auto_pay, "field 'rlAutoPay' and method 'onClick'");
        target.rlAutoPay = finder.castView(view, R.id.rl_auto_pay, "field 'rlAutoPay'");
        unbinder.autoPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onClick'");
        target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
        unbinder.clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onClick'");
        target.rlAboutUs = finder.castView(view, R.id.rl_about_us, "field 'rlAboutUs'");
        unbinder.aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_upgrade, "field 'rlUpgrade' and method 'onClick'");
        target.rlUpgrade = finder.castView(view, R.id.rl_upgrade, "field 'rlUpgrade'");
        unbinder.upgradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
        target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
        unbinder.logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two text views are bound without listeners, so they are not tracked in the unbinder
        // and only their fields are cleared later.
        target.tvVersionName = finder.castView(finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'"), R.id.tv_version_name, "field 'tvVersionName'");
        target.tvCache = finder.castView(finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'"), R.id.tv_cache, "field 'tvCache'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return their own InnerUnbinder subclass with extra cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target together with the six clickable views, because their listeners must be
     * removed from the views themselves after the target's fields have been nulled.
     */
    protected static class InnerUnbinder<T extends CustomerSettingActivity> implements Unbinder {
        private T target;

        View messageWarnView;
        View autoPayView;
        View clearCacheView;
        View aboutUsView;
        View upgradeView;
        View logoutView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a repeated call fails instead of silently
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference marks the bindings as cleared and lets the activity be
            // collected.
            target = null;
        }

        protected void unbind(T target) {
            target.viewMessageWarn = null;
            target.rlMessageWarn = null;
            target.viewAutoPay = null;
            target.rlAutoPay = null;
            target.rlClearCache = null;
            target.rlAboutUs = null;
            target.rlUpgrade = null;
            target.btnLogout = null;
            target.tvVersionName = null;
            target.tvCache = null;

            // Listeners are removed from the views kept in this unbinder, not from the target's
            // fields, which were nulled just above.
            messageWarnView.setOnClickListener(null);
            autoPayView.setOnClickListener(null);
            clearCacheView.setOnClickListener(null);
            aboutUsView.setOnClickListener(null);
            upgradeView.setOnClickListener(null);
            logoutView.setOnClickListener(null);
        }
    }
}
