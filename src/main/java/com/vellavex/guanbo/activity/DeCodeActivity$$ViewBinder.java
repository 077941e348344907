/*
 * Binds the title, QR image, text and share button into a DeCodeActivity and sends debounced
 * share-button clicks to its no-argument onClick. The returned unbinder clears the four fields and
 * removes the button's listener. It can run only once.
 */
package com.vellavex.guanbo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;

public class DeCodeActivity$$ViewBinder<T extends DeCodeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.tlTitle = finder.castView(finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'"), R.id.tl_title, "field 'tlTitle'");
        target.ivCode = finder.castView(finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'"), R.id.iv_code, "field 'ivCode'");
        target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
        // The button is kept in the unbinder so its listener can still be removed after the
        // target's field is nulled.
        unbinder.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is not passed on because the target's onClick takes no
                // arguments.
                target.onClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DeCodeActivity> implements Unbinder {
        private T target;

        View shareView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind fails here because the first one clears the target reference.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tlTitle = null;
            target.ivCode = null;
            target.tvContent = null;
            target.btnShare = null;

            // Removing the listener releases the anonymous listener's reference to the target.
            shareView.setOnClickListener(null);
        }
    }
}
