/*
 * Builds the rating popup on the first showPopupWindow call and reuses the same window, views and
 * click listener on every later call. Each call first stores the MAC and the callback in fields.
 * The listener reads them through the outer instance when a click happens, so a reused popup
 * reports to the most recent caller. The rating value itself only goes to the debug log; the
 * callback gets just a boolean.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.utils.LogUtil;

/**
 * 评价弹窗: rates a finished run of the machine with the given MAC. Submit answers true (the run is
 * evaluated and closed), cancel answers false; a tap on the background only closes it.
 */
public class PopEvaluation {

    private static final String TAG = "PopEvaluation";
    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    private TextView tvDevice;
    private RatingBar ratingBar;
    /**
     * MAC of the current showing. Each showPopupWindow call replaces it, and the listener reads it
     * for the log line.
     */
    private String deviceMac;
    //回调函数
    private Callback callback;

    public interface Callback {
        void onCallback(boolean evaluate);
    }

    public PopEvaluation(Context context) {
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //设置弹窗组件
    public void showPopupWindow(View parent, String deviceMac, Callback callback) {
        this.deviceMac = deviceMac;
        this.callback = callback;
        // Inflation and listener wiring happen only once, and later calls reuse the window.
        // Nothing in this class resets the rating bar, so it keeps whatever value it had after the
        // previous showing.
        if (popWindow == null) {
            View view = layoutInflater.inflate(R.layout.pop_evaluation, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            tvDevice = view.findViewById(R.id.tv_device);
            ratingBar = view.findViewById(R.id.rating_bar);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click dismisses first, so the popup is already closed when the
                    // callback runs. A tap on pop_layout matches no case and only dismisses.
                    popWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.bt_ok:
                            LogUtil.d(TAG, "evaluation " + PopEvaluation.this.deviceMac + " " + ratingBar.getRating());
                            PopEvaluation.this.callback.onCallback(true);
                            break;
                        case R.id.bt_cancel:
                            PopEvaluation.this.callback.onCallback(false);
                            break;
                    }
                }
            };
            view.findViewById(R.id.bt_ok).setOnClickListener(listener);
            view.findViewById(R.id.bt_cancel).setOnClickListener(listener);
            view.findViewById(R.id.pop_layout).setOnClickListener(listener);
        }
        // The device label is set on every call, unlike the one-time setup above, so each showing
        // names its own MAC.
        tvDevice.setText("设备: " + deviceMac);
        //设置动画效果
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //获取焦点
        popWindow.setFocusable(true);
        //点击外部消失
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置显示位置
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
