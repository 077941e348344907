/*
 * Shows a full-screen popup whose background image tells the user whether activation succeeded or
 * failed. Tapping the image area or the outer layout dismisses it. The layout is inflated and
 * bound with ButterKnife on the first showPopupWindow call, and onClick uses the popup created
 * there, so show must be called before any click can arrive.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.utils.LogUtil;
import com.zhy.autolayout.AutoRelativeLayout;

public class PopActivation {
    private static final String TAG = "PopActivation";
    @BindView(R.id.pop_layout)
    RelativeLayout popLayout;
    @BindView(R.id.rl_layout)
    AutoRelativeLayout rlLayout;
    private Context context;
    private Handler handler;
    private PopupWindow popWindow;
    private LayoutInflater layoutInflater;


    /**
     * Only caches the inflater, context and the application handler; the bound fields stay null
     * until showPopupWindow is first called.
     */
    public PopActivation(Context context) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        handler = MyApplication.getHandler();
    }

    public void showPopupWindow(View view, final boolean succeeded) {
        // The popup and the binding are set up once; the background is chosen on every call, so
        // show(v, false) followed by show(v, true) shows activation_succeed.
        if (popWindow == null) {
            View contentView = layoutInflater.inflate(R.layout.pop_activation, null);
            popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            // Binding must come before rlLayout is used just below, or setBackgroundResource would
            // run on a null field.
            ButterKnife.bind(this, contentView);
        }
        if (!succeeded) {
            rlLayout.setBackgroundResource(R.mipmap.activation_fail);
        } else {
            rlLayout.setBackgroundResource(R.mipmap.activation_succeed);
        }
        // These settings are applied again on every call, including the reuse path, and the popup
        // is built MATCH_PARENT in both directions, so it covers the whole window.
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LogUtil.d(TAG, "参数2" + context+"  "+view+"  ");
        // The view only picks the window to show in; Gravity.CENTER with offsets 0, 0 centres the
        // popup in that window.
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Both ids simply dismiss the popup. The instance keeps it, so showPopupWindow can show it
     * again later.
     */
    @OnClick({R.id.rl_layout, R.id.pop_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_layout:
                popWindow.dismiss();
                break;
            case R.id.pop_layout:
                popWindow.dismiss();
                break;
        }
    }
}
