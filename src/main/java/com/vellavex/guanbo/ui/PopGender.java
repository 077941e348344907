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
 * 性别弹窗: answers "0" for male (男) and "1" for female (女); cancel or the background only closes it.
 */
public class PopGender {

    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    //回调函数
    private OneTextCallBack textCallBack;

    public PopGender(Context context) {
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //设置弹窗组件
    public void showPopupWindow(View parent, OneTextCallBack callBack) {
        textCallBack = callBack;
        if (popWindow == null) {
            View view = layoutInflater.inflate(R.layout.pop_gender, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_male:
                            textCallBack.onOneTextCallBack("0");
                            break;
                        case R.id.tv_female:
                            textCallBack.onOneTextCallBack("1");
                            break;
                    }
                }
            };
            view.findViewById(R.id.tv_male).setOnClickListener(listener);
            view.findViewById(R.id.tv_female).setOnClickListener(listener);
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
