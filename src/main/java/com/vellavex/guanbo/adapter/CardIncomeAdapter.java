/*
 * Binds consumption records showing CREATURE, the formatted RUNNING_TIME and MODE, and loads
 * HEAD_IMG into iv_head with search_head as the placeholder. Image values starting with "http" are
 * used as full URLs, and all others are appended to a fixed host prefix. tv_mode is set only when
 * a "ConsumerModeList" list can be read through SPUtils.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.ConsumerMode;
import com.vellavex.guanbo.bean.CustomerConsumeBean;
import com.vellavex.guanbo.utils.DateUtils;
import com.vellavex.guanbo.utils.PicassoUtil;
import com.vellavex.guanbo.utils.SPUtils;

import java.util.List;

public class CardIncomeAdapter extends BaseAdapter<CustomerConsumeBean, BaseViewHolder> {
    public CardIncomeAdapter(@LayoutRes int layoutResId, @Nullable List<CustomerConsumeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerConsumeBean item) {
        helper.setText(R.id.tv_nikename, item.CREATURE)
                .setText(R.id.tv_time, DateUtils.longTimetoStr(item.RUNNING_TIME))
                .setText(R.id.tv_type, item.MODE);

        ImageView ivHead = helper.getView(R.id.iv_head);
        // With a null HEAD_IMG, no load starts and the image view is not touched.
        if (item.HEAD_IMG != null) {
            if (item.HEAD_IMG.startsWith("http")) {
                PicassoUtil.displayImage(mContext, item.HEAD_IMG, R.mipmap.search_head, ivHead);
            } else {
                PicassoUtil.displayImage(mContext, "http://203.0.113.10/" + item.HEAD_IMG, R.mipmap.search_head, ivHead);
            }
        }

        List<ConsumerMode> modeList = SPUtils.getList(MyApplication.getContext(), "ConsumerModeList", ConsumerMode.class);
        // Only a null result matters here; the list's contents are not read before tv_mode is set.
        if (modeList == null) {
            return;
        }

        helper.setText(R.id.tv_mode, item.MODE);
    }

    /**
     * Returns data unchanged when type is "0" and the fixed label "共享券" for any other value; type
     * must be non-null because equals is called on it.
     */
    public String getType(String type, String data) {
        if (type.equals("0")) {
            return data;
        } else {
            return "共享券";
        }
    }
}
