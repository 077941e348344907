/*
 * Binds each PartnerFragmentBean to a row that shows its name and an icon, chaining both setters
 * on the view holder.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.PartnerFragmentBean;

import java.util.List;

public class PartnerFragmentAdapter extends BaseAdapter<PartnerFragmentBean, BaseViewHolder> {
    public PartnerFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<PartnerFragmentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerFragmentBean item) {
        // getIcon() goes to setImageResource, so it must be a drawable resource id rather than a
        // path or URL.
        helper.setText(R.id.tv_name, item.getName())
        .setImageResource(R.id.iv_icon,item.getIcon());
    }
}
