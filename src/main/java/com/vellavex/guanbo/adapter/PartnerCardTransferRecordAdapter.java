/*
 * Binds card transfer records showing the recipient name, the card count, the deadline date and
 * the transfer time, plus an avatar from HEAD_IMG. An empty NAME is replaced by "客户" after the
 * first texts are set. HEAD_IMG values starting with "http" load directly, and all others are
 * appended to a fixed host prefix, with search_head as the placeholder.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.TransferRecordBean;
import com.vellavex.guanbo.utils.DateUtils;
import com.vellavex.guanbo.utils.PicassoUtil;

import java.util.List;

public class PartnerCardTransferRecordAdapter extends BaseAdapter<TransferRecordBean, BaseViewHolder> {

    public PartnerCardTransferRecordAdapter(@LayoutRes int layoutResId, @Nullable List<TransferRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferRecordBean item) {
        helper.setText(R.id.tv_nikename, item.NAME)
                .setText(R.id.tv_num, item.NUMBER + "张")
                .setText(R.id.tv_deadline, "有效期：" + DateUtils.longTimetoStr(item.DEADLINE, "yyyy-MM-dd"))
                .setText(R.id.tv_time, "转让日期：" + DateUtils.longTimetoStr(item.INSERT_TIMESTAMP));

        // TextUtils.isEmpty is true for both null and "", so either case shows the fallback label.
        if (TextUtils.isEmpty(item.NAME)) {
            helper.setText(R.id.tv_nikename, "客户");
        }

        // Without HEAD_IMG, no image load starts and iv_head is not changed.
        if (item.HEAD_IMG == null) {
            return;
        }

        ImageView imageView = helper.getView(R.id.iv_head);

        if (item.HEAD_IMG.startsWith("http")) {
            PicassoUtil.displayImage(mContext, item.HEAD_IMG, R.mipmap.search_head, imageView);
        } else {
            PicassoUtil.displayImage(mContext, "http://203.0.113.10/" + item.HEAD_IMG, R.mipmap.search_head, imageView);
        }
    }
}
