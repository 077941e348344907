/*
 * Binds consumption records as two text lines: RUNNING_TIME formatted by DateUtils, and the label
 * "设备号" followed by DEVICE_NUM, a space and TYPE_NAME.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.CustomerConsumeBean;
import com.vellavex.guanbo.utils.DateUtils;

import java.util.List;

public class CustomerConsumerAdapter extends BaseAdapter<CustomerConsumeBean, BaseViewHolder> {
    public CustomerConsumerAdapter(@LayoutRes int layoutResId, @Nullable List<CustomerConsumeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerConsumeBean item) {
        // Example: DEVICE_NUM 12 with TYPE_NAME X renders as "设备号12 X".
        helper.setText(R.id.tv_time, DateUtils.longTimetoStr(item.RUNNING_TIME))
                .setText(R.id.tv_num_and_type, "设备号" + item.DEVICE_NUM + " " + item.TYPE_NAME);
    }
}
