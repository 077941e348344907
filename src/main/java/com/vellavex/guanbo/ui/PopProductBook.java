/*
 * Shows a full-screen notice that a booking was received, addressed to the static Name and ending
 * with a highlighted phone number. The window is inflated and bound, and its text is built, only
 * on the first showPopupWindow; later calls show the same window again. Tapping the cancel image
 * or the background layout dismisses the window, calls the registered cancelBtnClickListener and
 * starts MainActivity, so setCancelBtnClickListener must be called before the first tap.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.MainActivity;

//产品预约
public class PopProductBook {

    private Context context;
    private PopupWindow popWindow;
    private LayoutInflater layoutInflater;
    @BindView(R.id.bt_cancel)
    ImageView btCancel;
    @BindView(R.id.t_warn)
    TextView tWarn;
    @BindView(R.id.pop_layout)
    RelativeLayout popLayout;
    /**
     * Called after the window is dismissed and before MainActivity starts.
     */
    public cancelBtnClickListener listener;
    private String message;
    private String phone = "400-123-4567";
    private String consult = "咨询";

    /**
     * Static and read only when initPop builds the text, so a value set after the first show does
     * not change the notice.
     */
    public static String Name;//姓名

    public PopProductBook(Context context) {
        //通过传入的Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public interface cancelBtnClickListener {
        void onCancel();
    }

    public void setCancelBtnClickListener(cancelBtnClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View parent, String value) {
        if (popWindow == null) {
            View view = layoutInflater.inflate(R.layout.pop_product_book, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // The fields must be bound before initPop runs, because initPop writes into tWarn.
            ButterKnife.bind(this, view);

            //初始化弹窗内容
            initPop();
        }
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

    private void initPop() {
        message = "   亲爱的" + Name + ",我们已经收到您提交的申购信息，将第一时间安排专人与您联系，请保持您的电话畅通。" +
                "也可以拨打我们的电话 " ;

        // phoneStart and phoneEnd mark where phone starts and ends in the joined text, so only the
        // phone number is coloured and widened.
        int phoneStart = message.length();
        int phoneEnd = (message+phone).length();
        // Holds the message, the phone and the consult word in that order; with the 12-character
        // phone, phoneEnd is phoneStart + 12 and the consult word starts at phoneEnd.
        SpannableStringBuilder spannable = new SpannableStringBuilder(message+phone+consult);
        // EXCLUSIVE_INCLUSIVE lets text inserted right at phoneEnd take the colour, while the
        // scale span below uses EXCLUSIVE_EXCLUSIVE and would not stretch such text.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffa200")), phoneStart, phoneEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ScaleXSpan(2.0f), phoneStart, phoneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //括号中phoneStart,phoneEnd分别意思是从对应字符串的第几个字符到第几个字符变大。
        tWarn.setText(spannable);
    }

    @OnClick({R.id.bt_cancel, R.id.pop_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                popWindow.dismiss();
                listener.onCancel();
                // Starts MainActivity through the context given to the constructor.
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case R.id.pop_layout:
                popWindow.dismiss();
                listener.onCancel();
                context.startActivity(new Intent(context, MainActivity.class));
                break;
        }
    }
}
