/*
 * Binds a sectioned partner list: header items show their header text in tv_title, and ordinary
 * items show the wrapped MyPartnerBean's CUSTOMER_NAME and an avatar. The avatar depends on TYPE
 * and C_HEAD_IMG. TYPE "80101" gets the machine_gray icon. Otherwise, a value starting with "http"
 * loads as a full URL, "default" gets head_gray, and any other value is appended to a fixed host
 * prefix. Each holder's view is first passed through AutoUtils.
 */
package com.vellavex.guanbo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.bean.MyPartnerBean;
import com.vellavex.guanbo.bean.MySection;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.PicassoUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyPartnerAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    public MyPartnerAdapter(int layoutResId, int sectionHeadResId, List<MySection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        ImageView imageView = helper.getView(R.id.iv_head);
        MyPartnerBean partner = item.t;
        helper.setText(R.id.tv_nikename, partner.CUSTOMER_NAME);
        // A null C_HEAD_IMG leaves the image untouched, even for TYPE "80101", because that check
        // sits inside this branch.
        if (partner.C_HEAD_IMG != null) {
            LogUtil.d(TAG, "图片" + partner.C_HEAD_IMG);

            if ("80101".equals(partner.TYPE)) {
                imageView.setImageResource(R.mipmap.machine_gray);
            } else {
                if (partner.C_HEAD_IMG.startsWith("http")) {
                    PicassoUtil.displayImage(mContext, partner.C_HEAD_IMG, R.mipmap.my_head, imageView);
                } else {
                    // Checked only for values not starting with "http"; my_head is the placeholder
                    // for both network loads.
                    if (partner.C_HEAD_IMG.equals("default")) {
                        imageView.setImageResource(R.mipmap.head_gray);
                    } else {
                        PicassoUtil.displayImage(mContext, "http://203.0.113.10/" + partner.C_HEAD_IMG, R.mipmap.my_head, imageView);
                    }
                }
            }
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Runs before the holder wraps the view, so header and item views alike get the autolayout
        // library's size adjustment.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}
