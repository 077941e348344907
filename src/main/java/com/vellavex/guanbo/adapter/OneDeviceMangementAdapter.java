/*
 * Binds usage records of a device, each showing RUNNING_TIME formatted by DateUtils and the
 * PLACE_OF_USE text.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.OneDeviceBean;
import com.vellavex.guanbo.utils.DateUtils;

import java.util.List;

public class OneDeviceMangementAdapter extends BaseAdapter<OneDeviceBean, BaseViewHolder> {
    public OneDeviceMangementAdapter(@LayoutRes int layoutResId, @Nullable List<OneDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OneDeviceBean item) {
        // longTimetoStr is called with its default format here, unlike the yyyy-MM-dd pattern
        // passed for card deadlines in the other adapters.
        helper.setText(R.id.tv_time, DateUtils.longTimetoStr(item.RUNNING_TIME))
                .setText(R.id.tv_address, item.PLACE_OF_USE);
    }
}
