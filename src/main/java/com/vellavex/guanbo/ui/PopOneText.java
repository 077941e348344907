/*
 * Shows a full-screen popup with a title and one text field, and hands the trimmed input to a
 * OneTextCallBack when OK is tapped. The window and its views are inflated and bound on the first
 * showPopupWindow only. Each later call reuses them, replacing the title and the callback before
 * showing the window again at the centre of the parent.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.callback.OneTextCallBack;

/**
 * 单输入框弹窗
 */
public class PopOneText {

    private Context context;
    private boolean isLast;
    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_input_text)
    EditText edInputText;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_ok)
    Button btOk;
    //回调函数
    OneTextCallBack textCallBack;

    public PopOneText(Context context){
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    //设置弹窗组件
    public void showPopupWindow(View parent, String title, OneTextCallBack callBack) {
        // Stored on every call, so OK reports to the callback of the latest show; it must be
        // non-null before OK is tapped.
        textCallBack = callBack;
        if (popWindow == null){
            View view = layoutInflater.inflate(R.layout.pop_one_text, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            isLast = false;
            // Binding happens only with the first inflation, so the EditText keeps text typed
            // during an earlier show.
            ButterKnife.bind(this,view);
        }
        tvTitle.setText(title);
        //设置动画效果
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //获取焦点
        popWindow.setFocusable(true);
        //点击外部消失，这里因为PopupWindow填充了整个窗口，所以表现的就不是很明显
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置显示位置 
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }

    @OnClick({R.id.bt_cancel, R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                // Cancel closes the window without calling the callback.
                popWindow.dismiss();
                break;
            case R.id.bt_ok:
                // Trimmed before reporting, so input made only of spaces reaches the callback as
                // an empty string.
                String inputText = edInputText.getText().toString().trim();
                textCallBack.onOneTextCallBack(inputText);
                popWindow.dismiss();
                break;
        }
    }

}
