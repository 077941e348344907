/*
 * Binds each product-subscription row: order number, a processed or unprocessed status, quantity,
 * the formatted creation time, the contact line and the raw address. After that, the address is
 * widened with the full area name when the area, city and province ids match one record in the
 * local area table. The DAO is taken once in the constructor and reused for every bind.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.PartnerProductBookBean;
import com.vellavex.guanbo.dao.AreaBeanDao;
import com.vellavex.guanbo.utils.DateUtils;
import com.vellavex.guanbo.utils.GreenDaoManager;

import java.util.List;

public class PartnerProductBookAdapter extends BaseAdapter<PartnerProductBookBean, BaseViewHolder> {

    private AreaBeanDao areaBeanDao;

    private static final String DELIVERY_STATUS_UNSEND = "2001";
    /**
     * Status code that marks an order as processed. Any other STATUS value, including null, is
     * shown as unprocessed.
     */
    private static final String DELIVERY_STATUS_SENDED = "2002";

    public PartnerProductBookAdapter(@LayoutRes int layoutResId, @Nullable List<PartnerProductBookBean> data) {
        super(layoutResId, data);

        areaBeanDao = GreenDaoManager.getInstance()
                .getSession().getAreaBeanDao();
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerProductBookBean item) {
        // Calling equals on the constant keeps a null STATUS from throwing.
        helper.setText(R.id.tv_order, "申购号：" + item.PURCHASE_NUMBER)
        .setText(R.id.tv_status,DELIVERY_STATUS_SENDED.equals(item.STATUS) ? "已处理" : "未处理")
        .setText(R.id.tv_num,"家用机   x " + item.NUMBER)
        .setText(R.id.tv_create_time,"下单时间: " + DateUtils.longTimetoStr(item.CREATE_TIME))
        .setText(R.id.tv_user_name,item.NAME + "      " + item.PHONE)
        .setText(R.id.tv_customer,"申购人")
        .setText(R.id.tv_address_content,item.ADDRESS);

        // Rows without an area id keep the raw ADDRESS set above.
        if(TextUtils.isEmpty(item.AREA_ID)){
            return;
        }

        // All three ids must match, or unique() yields null and the raw ADDRESS stays.
        AreaBean areaBean = areaBeanDao.queryBuilder()
                .where(AreaBeanDao.Properties.FID.eq(item.AREA_ID),
                        AreaBeanDao.Properties.CFCITYIDID.eq(item.CITY_ID),
                        AreaBeanDao.Properties.CFPROVINCEIDID.eq(item.PROVINCE_ID))
                .build().unique();
        // Example: an area long name "X--Y" with ADDRESS "Z" shows "XYZ".
        if(areaBean != null){
            helper.setText(R.id.tv_address_content,
                    areaBean.FLONGNAME.replace("--","") + item.ADDRESS);
        }
    }
}
