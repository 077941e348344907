/*
 * Binds device rows, showing DEVICE_NUM and an activation control in tv_activate whose state
 * follows ACTIVATION.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.DeviceManagementBean;

import java.util.List;

public class DeviceManagementAdapter extends BaseAdapter<DeviceManagementBean, BaseViewHolder> {
    public DeviceManagementAdapter(@LayoutRes int layoutResId, @Nullable List<DeviceManagementBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceManagementBean item) {

        helper.setText(R.id.tv_device_num, item.DEVICE_NUM);

        TextView textView = helper.getView(R.id.tv_activate);

        // ACTIVATION 1 disables the control and labels it "已激活"; any other value enables it with
        // "激活". Both branches set enabled and text, so a recycled row never keeps the previous
        // device's state. ACTIVATION must be non-null because it is unboxed here.
        if (item.ACTIVATION.intValue() == 1) {
            textView.setEnabled(false);
            textView.setText("已激活");
        } else {
            textView.setEnabled(true);
            textView.setText("激活");
        }
    }
}
