/*
 * Binds one device-session row per BootBean, showing the device number and model name. Each row
 * switches between an idle layout with a start button and a running layout with a progress bar.
 * For a started item, the whole minutes elapsed since TIMESTAMP drive the IndicatorSeekBar. Once
 * they reach TOTAL_MIN, the row shows the evaluation button and calls the registered
 * SaunaFinishListener. Clicks on iv_start and tv_evaluation are reported through the base
 * adapter's child-click mechanism.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.BootBean;
import com.vellavex.guanbo.utils.LogUtil;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.List;

public class BootAdapter extends BaseAdapter<BootBean, BaseViewHolder> {
    private final static String TAG = "BootAdapter";
    /**
     * Receives onFinish from convert whenever a started item is bound after its time is used up;
     * assigned through setonFinishListener.
     */
    public SaunaFinishListener saunaFinish;

    public interface SaunaFinishListener {
        void onFinish();
    }

    public void setonFinishListener(SaunaFinishListener finish) {
        this.saunaFinish = finish;
    }

    public BootAdapter(@LayoutRes int layoutResId, @Nullable List<BootBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BootBean item) {
        LogUtil.d(TAG, "item " + item);
        helper.setText(R.id.tv_device_num, "机器编号：" + item.getDEVICE_NUM())
                .setText(R.id.tv_mode, item.getMODEL_NAME());
        helper.addOnClickListener(R.id.iv_start);
        helper.addOnClickListener(R.id.tv_evaluation);

        IndicatorSeekBar seekBar = helper.getView(R.id.indicatorseekbar);
        // Reset first so a recycled view does not keep the previous row's progress.
        seekBar.setProgress(0);


        if (item.getIS_START()) {
            helper.setVisible(R.id.iv_start, false);
            helper.setVisible(R.id.tv_evaluation, false);
            helper.setVisible(R.id.tv_use, true);
            helper.setVisible(R.id.indicatorseekbar, true);
            helper.setVisible(R.id.tv_total_min, true);

            // Integer division truncates, so 119,999 ms counts as 1 minute.
            long currentTime = System.currentTimeMillis();
            // elapsed minutes since the session started
            long useTime = (currentTime - item.getTIMESTAMP()) / 60000L;

            // Example: with TOTAL_MIN 30 and TIMESTAMP 31 minutes ago, useTime is 31, so the bar
            // is pinned at 30 and the row reads as finished. At 12 minutes, the bar shows 12 and
            // the text reads "使用中...".
            if (useTime >= item.getTOTAL_MIN()) {
                seekBar.setProgress(item.getTOTAL_MIN());
                helper.setVisible(R.id.tv_evaluation, true);
                helper.setText(R.id.tv_use, "使用结束");
                saunaFinish.onFinish();
            } else {
                seekBar.setProgress(useTime);
                helper.setText(R.id.tv_use, "使用中...");
            }

        } else {
            // Every view toggled in the started branch is reset here, because recycled holders
            // keep the visibility of the row they last showed.
            helper.setVisible(R.id.iv_start, true);
            helper.setVisible(R.id.tv_evaluation, false);
            helper.setVisible(R.id.tv_use, false);
            helper.setVisible(R.id.indicatorseekbar, false);
            helper.setVisible(R.id.tv_total_min, false);
        }
    }
}
