/*
 * Displays a page described by a WebBean passed in the launching intent under "bean". The bean's
 * title goes into the title bar, and its URL field is loaded under a fixed base address. For one
 * position code an OK button is shown, and it opens ProductBookActivity with a purchase status
 * extra.
 */
package com.vellavex.guanbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.TitleLayout;
import com.vellavex.guanbo.bean.WebBean;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    @BindView(R.id.tl_title)
    TitleLayout tlTitle;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private WebBean webBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Expects the extras to carry the bean, as getWeb in ScannerActivity supplies it.
        webBean = bundle.getParcelable("bean");
        tlTitle.setText(webBean.TITLE);
        // Only position 60301 sets the button visible; for any other position its layout
        // visibility is left unchanged.
        if ("60301".equals(webBean.POSITION)) {
            btnOk.setVisibility(View.VISIBLE);
        }
        // The URL field is appended to a fixed base address, so it must be a path and not a full
        // address.
        webview.loadUrl("http://203.0.113.1/" + webBean.URL);
        WebSettings webSettings = webview.getSettings();
        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        Bundle bundle = new Bundle();
        // The status string is stored under key PURCHASE_STATUS for ProductBookActivity to read.
        bundle.putString("PURCHASE_STATUS", "3002");//订单状态
        startActivity(ProductBookActivity.class, bundle);
    }
}
