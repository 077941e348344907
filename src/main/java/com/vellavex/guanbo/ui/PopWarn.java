package com.vellavex.guanbo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavex.guanbo.R;

/**
 * 提示弹窗: shows a message with an OK button; OK or a tap on the background closes it. One
 * instance may be shown again and again with different messages.
 */
public class PopWarn {

    protected PopupWindow popWindow;
    private LayoutInflater layoutInflater;
    private TextView tvTitle;

    public PopWarn(Context context) {
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //设置弹窗组件
    public void showPopupWindow(View parent, String message) {
        if (popWindow == null) {
            View view = layoutInflater.inflate(R.layout.pop_warn, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            tvTitle = view.findViewById(R.id.tv_title);
            view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOk();
                }
            });
            view.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
        }
        // The text is set on every call, before showing; showing a window that is already up does nothing.
        tvTitle.setText(message);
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

    /** OK closes the popup. */
    protected void onOk() {
        popWindow.dismiss();
    }
}
