/*
 * Binds each partner-customer row in three stages. Name, phone, a consumption-count label and the
 * detail address are set first. The head image is loaded next when one is present. Finally the
 * address is replaced with the full area name plus the detail whenever a matching area record
 * exists in the local database. Every bind reuses the one DAO fetched in the constructor.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.PartnerCustomerBean;
import com.vellavex.guanbo.dao.AreaBeanDao;
import com.vellavex.guanbo.utils.GreenDaoManager;
import com.vellavex.guanbo.utils.PicassoUtil;

import java.util.List;

public class PartnerCustomerAdapter extends BaseAdapter<PartnerCustomerBean,BaseViewHolder> {

    /**
     * DAO for the local area table, taken once so that each bind does not go back through the
     * session manager.
     */
    private AreaBeanDao areaBeanDao;

    public PartnerCustomerAdapter(@LayoutRes int layoutResId, @Nullable List<PartnerCustomerBean> data) {
        super(layoutResId, data);

        areaBeanDao = GreenDaoManager.getInstance().getSession().getAreaBeanDao();
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerCustomerBean item) {
        helper.setText(R.id.tv_nikename, item.NAME)
                .setText(R.id.tv_user_name,item.PHONE)
                .setText(R.id.tv_consume_num,"消费" + item.COST_TIMES + "次")
                .setText(R.id.tv_address,item.ADDRESS_DETAIL);

        // A null head image leaves the image view untouched. Values that already start with "http"
        // are loaded as they are, and any other value is prefixed with the server base, with
        // search_head as the placeholder.
        if (item.HEAD_IMG != null) {
            ImageView imageView = helper.getView(R.id.iv_head);
            if (item.HEAD_IMG.startsWith("http")) {
                PicassoUtil.displayImage(mContext, item.HEAD_IMG,R.mipmap.search_head,imageView);
            }else{
                String imgUrl = "http://203.0.113.1/" + item.HEAD_IMG;
                PicassoUtil.displayImage(mContext, imgUrl,R.mipmap.search_head,imageView);
            }
        }
        
        // Without an area id, the plain detail address set above is what the row shows.
        if(TextUtils.isEmpty(item.AREA_ID)){
            return;
        }
        
        // All three ids must match. When no row matches, unique() yields null and the detail-only
        // address stays.
        AreaBean areaBean = areaBeanDao.queryBuilder()
                .where(AreaBeanDao.Properties.FID.eq(item.AREA_ID),
                        AreaBeanDao.Properties.CFCITYIDID.eq(item.CITY_ID),
                        AreaBeanDao.Properties.CFPROVINCEIDID.eq(item.PROVINCE_ID))
                .build().unique();
        // Example: a FLONGNAME of "A--B" with detail "No.5" shows "ABNo.5". The "--" separators
        // are dropped and no space is added.
        if(areaBean != null){
            helper.setText(R.id.tv_address,
                    areaBean.FLONGNAME.replace("--","") + item.ADDRESS_DETAIL);
        }
    }
}
