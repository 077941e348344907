/*
 * Binds partner order rows with the order number, delivery status, machine kind with quantity,
 * creation time, and the customer's name, phone and address. The machine label comes from
 * ORDER_TYPE, and the status reads as shipped only for DELIVERY_STATUS "3002". When AREA_ID is
 * present, a greenDAO query on the local AreaBean table matches the area, city and province ids.
 * It supplies the region's full name, which is prefixed to the detailed address. The DAO is
 * fetched once in the constructor from GreenDaoManager's session and reused on every bind.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.PartnerConfirmOrderBean;
import com.vellavex.guanbo.dao.AreaBeanDao;
import com.vellavex.guanbo.utils.DateUtils;
import com.vellavex.guanbo.utils.GreenDaoManager;

import java.util.List;

public class PartnerConfirmOrderAdapter extends BaseAdapter<PartnerConfirmOrderBean, BaseViewHolder> {
    private AreaBeanDao areaBeanDao;

    /**
     * Only the shipped code is compared in convert; every other value, including null, displays
     * "未发货".
     */
    private final static String DELIVERY_STATUS_UNSEND = "3001";
    private final static String DELIVERY_STATUS_SENDED = "3002";

    public PartnerConfirmOrderAdapter(@LayoutRes int layoutResId, @Nullable List<PartnerConfirmOrderBean> data) {
        super(layoutResId, data);
        areaBeanDao = GreenDaoManager.getInstance().getSession().getAreaBeanDao();
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerConfirmOrderBean item) {
        // ORDER_TYPE "10101" and "10102" pick their labels, and any other value gets "定制机";
        // ORDER_TYPE must be non-null because equals is called on it.
        String name = "家庭机";
        if (item.ORDER_TYPE.equals("10101")) {
            name = "家庭机";
        } else if (item.ORDER_TYPE.equals("10102")) {
            name = "共享机";
        } else {
            name = "定制机";
        }

        helper.setText(R.id.tv_order, "订单号：" + item.ORDER_NUMBER)
                .setText(R.id.tv_status, DELIVERY_STATUS_SENDED.equals(item.DELIVERY_STATUS) ? "已发货" : "未发货")
                .setText(R.id.tv_num, name + "   x " + item.QUANTITY)
                .setText(R.id.tv_create_time, "下单时间: " + DateUtils.longTimetoStr(item.CREATE_TIME));

        // Without customer info, the name and address views are emptied, as the row may be reused.
        if (item.customerInfo == null) {
            helper.setText(R.id.tv_user_name, "").setText(R.id.tv_address_content, "");
            return;
        }

        // The detail address set here stays as is when AREA_ID is empty or the area lookup finds
        // nothing.
        helper.setText(R.id.tv_user_name, item.customerInfo.NAME + "      " + item.customerInfo.PHONE)
                .setText(R.id.tv_address_content, item.customerInfo.ADDRESS_DETAIL);

        if (TextUtils.isEmpty(item.customerInfo.AREA_ID)) {
            return;
        }

        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        AreaBean areaBean = areaBeanDao.queryBuilder()
                .where(AreaBeanDao.Properties.FID.eq(item.customerInfo.AREA_ID),
                        AreaBeanDao.Properties.CFCITYIDID.eq(item.customerInfo.CITY_ID),
                        AreaBeanDao.Properties.CFPROVINCEIDID.eq(item.customerInfo.PROVINCE_ID))
                .build().unique();
        if (areaBean != null) {
            String address = areaBean.FLONGNAME;
            // Example: a FLONGNAME of "A--B--C" becomes "ABC" before ADDRESS_DETAIL is appended.
            address = address.replace("--", "");
            helper.setText(R.id.tv_address_content, address + item.customerInfo.ADDRESS_DETAIL);
        }
    }
}
