/*
 * Binds each ConsumerMode as one option row whose tv_option text is the mode's NAME.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.ConsumerMode;

import java.util.List;

public class DropDownAdapter extends BaseAdapter<ConsumerMode, BaseViewHolder> {

    public DropDownAdapter(@LayoutRes int layoutResId, @Nullable List<ConsumerMode> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumerMode item) {
        helper.setText(R.id.tv_option, item.NAME);
    }
}
