/*
 * Binds each transfer row to a nickname, a phone number and an optional head image. The image is
 * loaded from an absolute URL or from a relative path joined to the server base.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.TransferBean;
import com.vellavex.guanbo.utils.PicassoUtil;

import java.util.List;

public class TransferAdapter extends BaseAdapter<TransferBean,BaseViewHolder> {
    public TransferAdapter(@LayoutRes int layoutResId, @Nullable List<TransferBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferBean item) {
        helper.setText(R.id.tv_nikename,item.NIKE_NAME);
        helper.setText(R.id.tv_phone, item.PHONE);

        // With no head image the method returns early and the image view is not touched.
        if(item.HEAD_IMG == null){
            return;
        }

        ImageView imageView = helper.getView(R.id.view_head);
        // A value starting with "http" goes to Picasso unchanged. Otherwise, for example
        // "img/a.png", it is appended to the server base, with search_head as the placeholder.
        if(item.HEAD_IMG.startsWith("http")){
            PicassoUtil.displayImage(mContext,item.HEAD_IMG,R.mipmap.search_head,imageView);
        }else{
            String imgUrl = "http://203.0.113.1/" + item.HEAD_IMG;
            PicassoUtil.displayImage(mContext,imgUrl,R.mipmap.search_head,imageView);
        }
    }

}
