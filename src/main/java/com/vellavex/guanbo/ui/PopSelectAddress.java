/*
 * Shows a full-screen three-level picker of province, city and district read from the GreenDao
 * tables. On OK it reports the chosen names joined by spaces, plus the three ids, to a
 * SetTextCallBack. The first showPopupWindow inflates the layout and calls initPop, which loads
 * every table row, preselects index 1 at each level and wires listeners that refill the lower
 * pickers when a higher one changes. Selections live in names and the three id fields, which all
 * the listeners share and the OK button reads.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.CityBean;
import com.vellavex.guanbo.bean.ProvinceBean;
import com.vellavex.guanbo.callback.SetTextCallBack;
import com.vellavex.guanbo.dao.AreaBeanDao;
import com.vellavex.guanbo.dao.CityBeanDao;
import com.vellavex.guanbo.utils.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择弹窗
 */
public class PopSelectAddress {

    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    /**
     * Province, city and district names at indexes 0, 1 and 2; OK joins them with single spaces,
     * so "A B C" is sent, and a blanked middle level gives "A  C".
     */
    private String[] names = new String[3];
    private Button bt_ok, bt_cancel;
    /**
     * Ids of the last province, city and district stored by initPop or by a listener.
     */
    private String cityid, areaid, provinceid;
    private SetTextCallBack textCallBack;

    public PopSelectAddress(Context context){
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //设置弹窗组件
    public void showPopupWindow(View parent, final SetTextCallBack listener) {
        textCallBack = listener;
        // The pickers and database lists are loaded only once; later calls only take the new
        // listener and show the same window again.
        if (popWindow == null){
            View view = layoutInflater.inflate(R.layout.pop_select_address, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            //初始化弹窗内容
            initPop(view);
        }
        //设置动画效果
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //获取焦点
        popWindow.setFocusable(true);
        //点击外部消失，这里因为PopupWindow填充了整个窗口，所以表现的就不是很明显
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置显示位置
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    List<CityBean> cityList;
    List<AreaBean> areaList;
    private void initPop(View view) {
        bt_ok = view.findViewById(R.id.bt_ok);
        bt_cancel = view.findViewById(R.id.bt_cancel);
        final PickerView pv_province = view.findViewById(R.id.pv_province);
        final PickerView pv_city = view.findViewById(R.id.pv_city);
        final PickerView pv_area = view.findViewById(R.id.pv_area);

        List<ProvinceBean> provinceList = new ArrayList<>();// 省数据
        cityList = new ArrayList<>();
        areaList = new ArrayList<>();
        //查数据库地址，直接加载到PickerView
        List<ProvinceBean> mProvinceList = GreenDaoManager.getInstance().getSession().getProvinceBeanDao().loadAll();
        List<CityBean> mCityList = GreenDaoManager.getInstance().getSession().getCityBeanDao().loadAll();
        List<AreaBean> mAreaList = GreenDaoManager.getInstance().getSession().getAreaBeanDao().loadAll();
        cityList = mCityList;
        areaList = mAreaList;
        //初始化显示省，市，区
        names[0] = mProvinceList.get(1).getFNAME();
        provinceid = mProvinceList.get(1).getFID();
        pv_province.setPData(mProvinceList, 1);

        final List<CityBean> mcityList = new ArrayList<>();
        for (CityBean cityBean :mCityList){
            // A city belongs to the province whose FID equals its CFPROVINCEIDID; calling equals
            // on the province id keeps a null CFPROVINCEIDID from throwing.
            if (mProvinceList.get(1).getFID().equals(cityBean.getCFPROVINCEIDID())){
                mcityList.add(cityBean);
            }
        }
        pv_city.setCData(mcityList, 1);

        names[1] = mcityList.get(1).getFNAME();
        cityid = mcityList.get(1).getFID();
        final List<AreaBean> mAreaList1 = new ArrayList<>();
        for (AreaBean areaBean :mAreaList){
            // Districts are matched the same way, through CFCITYIDID against the preselected
            // city's FID.
            if (mcityList.get(1).getFID().equals(areaBean.getCFCITYIDID())){
                mAreaList1.add(areaBean);
            }
        }
        pv_area.setAData(mAreaList1, 1);
        names[2] = mAreaList1.get(1).getFNAME();
        areaid = mAreaList1.get(1).getFID();

        //选择省后刷新市列表
        pv_province.setOnSelectListener1(new PickerView.onSelectListener1() {

            @Override
            public void onSelect(ProvinceBean province) {
                List<CityBean> mCityList = new ArrayList<>();
                // A province with an empty or null name leaves names[0], provinceid and the city
                // picker unchanged.
                if (!"".equals(province.getFNAME()) && province.getFNAME() != null) {
                    names[0] = province.getFNAME();
                    provinceid = province.getFID();

                    mCityList = GreenDaoManager.getInstance().getSession().getCityBeanDao().queryBuilder()
                            .where(CityBeanDao.Properties.CFPROVINCEIDID.eq(provinceid)).list();
                    // Preselection index: one city gives 0 and several give size - 2, so with 5
                    // cities index 3 is shown; no cities passes null, so the city picker is
                    // emptied.
                    if (mCityList.size() == 1) {
                        pv_city.setCData(mCityList, 0);
                    } else if(mCityList.size()>1) {
                        pv_city.setCData(mCityList, mCityList.size() - 2);
                    }else {
                        pv_city.setCData(null,0);
                    }
                }
            }
        });
        //选择市后刷新区列表
        pv_city.setOnSelectListener2(new PickerView.onSelectListener2() {

            @Override
            public void onSelect(CityBean city) {
                // A null city blanks the city name and empties the district picker.
                if (city == null) {
                    names[1] = "";
                    pv_area.setAData(null, 0);
                } else {
                    names[1] = city.getFNAME();
                    cityid = city.getFID();
                    List<AreaBean> mAreaList = new ArrayList<>();
                    // The id and name are stored before this check, so a city with an empty name
                    // updates names[1] and cityid but leaves the district picker as it was.
                    if (!"".equals(city.getFNAME()) && city.getFNAME() != null) {
                        mAreaList = GreenDaoManager.getInstance().getSession().getAreaBeanDao().queryBuilder()
                                .where(AreaBeanDao.Properties.CFCITYIDID.eq(cityid)).list();
                        if (mAreaList.size() == 1) {
                            pv_area.setAData(mAreaList, 0);
                        } else if(mAreaList.size()>1) {
                            // Same index rule as for cities: with 4 districts, index 2 is
                            // preselected.
                            pv_area.setAData(mAreaList, mAreaList.size() - 2);
                        }else {
                            pv_area.setAData(null,0);
                        }
                    }
                }
            }
        });
        //获取选择的区
        pv_area.setOnSelectListener3(new PickerView.onSelectListener3() {

            @Override
            public void onSelect(AreaBean area) {
                if (area == null) {
                    names[2] = "";
                    return;
                }
                areaid = area.getFID();
                // A district with an empty or null name updates areaid but keeps the earlier
                // names[2].
                if (!"".equals(area.getFNAME()) && area.getFNAME() != null) {
                    names[2] = area.getFNAME();
                }
            }
        });
        //添加响应处理事件
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before reporting to the listener of the latest show; the ids passed are
                // the last ones each picker stored, even if a name was blanked.
                popWindow.dismiss();
                textCallBack.listener(names[0] + " " + names[1] + " " + names[2], provinceid, cityid, areaid);
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the window; the stored selections stay for the next show.
                popWindow.dismiss();
            }
        });

    }

}
