/*
 * Serves as a reusable two-choice popup. The public constructor fixes the share layout and its two
 * option ids, and subclasses such as PopGender pass their own layout and ids through the protected
 * constructor. The window is inflated on the first show; after that, each showPopupWindow only
 * swaps in the new callback and shows the same window again. Clicks are matched against the stored
 * ids rather than resource constants, which lets one listener serve every subclass.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.callback.OneTextCallBack;

/**
 * 分享弹窗: answers "0" for a WeChat friend and "1" for Moments; cancel or the background only closes it.
 */
public class PopShare {

    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    //回调函数
    private OneTextCallBack textCallBack;
    //布局与两个选项："0"、"1"
    private final int layout, first, second;

    public PopShare(Context context) {
        this(context, R.layout.pop_share, R.id.tv_weixin, R.id.tv_circle);
    }

    /**
     * The layout must hold views with the ids first, second, bt_cancel and pop_layout, because all
     * four are looked up and given the listener.
     */
    protected PopShare(Context context, int layout, int first, int second) {
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layout = layout;
        this.first = first;
        this.second = second;
    }

    //设置弹窗组件
    public void showPopupWindow(View parent, OneTextCallBack callBack) {
        // Stored before the one-time setup, so the listener built once always calls the callback
        // from the latest showing.
        textCallBack = callBack;
        if (popWindow == null) {
            View view = layoutInflater.inflate(layout, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    // These ids are compared with if/else rather than switch because first and
                    // second are instance fields, not constants. Taps on bt_cancel and pop_layout
                    // match neither and only dismiss.
                    if (v.getId() == first) {
                        textCallBack.onOneTextCallBack("0");
                    } else if (v.getId() == second) {
                        textCallBack.onOneTextCallBack("1");
                    }
                }
            };
            view.findViewById(first).setOnClickListener(listener);
            view.findViewById(second).setOnClickListener(listener);
            view.findViewById(R.id.bt_cancel).setOnClickListener(listener);
            view.findViewById(R.id.pop_layout).setOnClickListener(listener);
        }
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
