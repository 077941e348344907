/*
 * Shows a full-screen year, month and day picker and, on OK, reports the choice as a yyyy-MM-dd
 * string such as 1991-02-02 to a OneTextCallBack. The first showPopupWindow inflates and binds the
 * layout and fills the pickers through initPop; later calls only swap the callback and show the
 * same window. The pickers' listeners write into times, which onClick reads and checks against the
 * real length of the chosen month.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.callback.OneTextCallBack;
import com.vellavex.guanbo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择弹窗
 */
public class PopSelectDate {

    private Context context;
    private boolean isLast;
    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    @BindView(R.id.pv_month)
    Picker2View pvMonth;
    @BindView(R.id.pv_year)
    Picker2View pvYear;
    @BindView(R.id.pv_day)
    Picker2View pvDay;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_ok)
    Button btOk;
    //回调函数
    OneTextCallBack textCallBack;
    /**
     * Current year, month and day as the zero-padded strings the pickers show; initPop sets 1991,
     * 02 and 02, and only the picker listeners change them afterwards.
     */
    private String[] times = new String[3];

    public PopSelectDate(Context context){
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    //设置弹窗组件
    public void showPopupWindow(View parent, OneTextCallBack callBack) {
        // Replaced on every call, so OK reports to the latest callback, which must be non-null by
        // then.
        textCallBack = callBack;
        if (popWindow == null){
            View view = layoutInflater.inflate(R.layout.pop_select_date, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            isLast = false;
            ButterKnife.bind(this,view);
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

        List<String> yearList = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        List<String> dayList = new ArrayList<>();
        //初始化显示数据
        times[0] = "1991";
        times[1] = "02";
        times[2] = "02";
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Years run from 1886 up to and including the current year, so 1991 sits at index 105.
        for (int i = 1886; i <= year; i++) {// 设置年份
            yearList.add(i + "");
        }
        // Starts at "1991", the year in times[0], whatever the current year.
        pvYear.setData(yearList, yearList.indexOf(times[0]));//默认选中的年
        for (int i = 1; i < 13; i++) {// 设置月份
            // Zero-padded so the strings match the 02 kept in times and form a two-digit month in
            // the result.
            monthList.add( i < 10 ? "0" + i : "" + i);
        }
        // 12 - 11 gives index 1, the entry 02, matching times[1].
        pvMonth.setData(monthList, monthList.size()-11);//默认选中02月
        // Every month offers 31 days; OK refuses a day that does not exist in the chosen month.
        for (int i = 1; i < 32; i++) {// 设置天数
            dayList.add(i < 10 ? "0" + i : "" + i);
        }
        // 31 - 30 gives index 1, the entry 02, matching times[2].
        pvDay.setData(dayList,dayList.size()-30);//默认选中02日
        //获取选择的年
        pvYear.setOnSelectListener(new Picker2View.onSelectListener() {
            @Override
            public void onSelect(String text) {
                times[0] = text;
            }
        });
        //获取选择的月
        pvMonth.setOnSelectListener(new Picker2View.onSelectListener() {
            @Override
            public void onSelect(String text) {
                times[1] = text;
            }
        });
        //获取选择的日
        pvDay.setOnSelectListener(new Picker2View.onSelectListener() {
            @Override
            public void onSelect(String text) {
                times[2] = text;
            }
        });

    }

    @OnClick({R.id.bt_cancel, R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                popWindow.dismiss();
                break;
            case R.id.bt_ok:
                Calendar calendar = Calendar.getInstance();
                // The day is fixed at 1 so the calendar stays in the chosen month; setting the
                // chosen day instead would let a lenient Calendar roll February 30 into March and
                // report March's length.
                calendar.set(Integer.parseInt(times[0]), Integer.parseInt(times[1]) - 1, 1);
                // With the default year 1991, month 02 has 28 days, so day 30 shows the toast and
                // the window stays open for another choice.
                if (Integer.parseInt(times[2]) > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    ToastUtils.showToast("日期不存在，请重新选择");
                    break;
                }
                // The window is dismissed only after a valid date has been reported.
                textCallBack.onOneTextCallBack(times[0] + "-" + times[1] + "-" + times[2]);
                popWindow.dismiss();
                break;
        }
    }

}
