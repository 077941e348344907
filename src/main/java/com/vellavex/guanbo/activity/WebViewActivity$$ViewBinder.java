/*
 * Binds the web page screen's title bar, web view and OK button onto the activity fields and
 * forwards debounced OK clicks to the no-argument onClick. Only the OK button gets a listener, so
 * only its view is kept on the unbinder. unbind clears all three fields, detaches that listener
 * and throws if called a second time.
 */
package com.vellavex.guanbo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.TitleLayout;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The title bar and web view take no clicks, so they are only looked up and cast; a missing id
    // makes bind fail.
    target.tlTitle = finder.castView(finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'"), R.id.tl_title, "field 'tlTitle'");
    target.webview = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no view argument, so the clicked view is not passed on.
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    private T target;

    View okView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The fields are cleared in the same order they were bound, with the OK listener removed
     * through the saved view.
     */
    protected void unbind(T target) {
      target.tlTitle = null;
      target.webview = null;
      okView.setOnClickListener(null);
      target.btnOk = null;
    }
  }
}
