/*
 * Lets a Picker2View wheel show provinces, cities or areas by FNAME while keeping the bean list
 * beside the name list, index for index. setPData, setCData and setAData build the names and pass
 * both lists to setBeans, which shows the names and reports the selected bean at once. The base
 * class also calls performSelect when a drag ends on a new row. Each listener that is set receives
 * the bean cast to its own type, so the listener must match the kind of list that was set.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.CityBean;
import com.vellavex.guanbo.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区滚轮: a Picker2View over province, city or area beans, showing their FNAME. Setting a
 * list also reports its selected bean (null for an empty list), so that the next wheel follows.
 */
public class PickerView extends Picker2View {

    /**
     * Raw bean list, at the same indices as the names shown by the base class.
     */
    private List<?> beans = new ArrayList<>();
    private onSelectListener1 listener1;
    private onSelectListener2 listener2;
    private onSelectListener3 listener3;

    public interface onSelectListener1 {
        void onSelect(ProvinceBean province);
    }

    public interface onSelectListener2 {
        void onSelect(CityBean city);
    }

    public interface onSelectListener3 {
        void onSelect(AreaBean area);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener1(onSelectListener1 listener) {
        listener1 = listener;
    }

    public void setOnSelectListener2(onSelectListener2 listener) {
        listener2 = listener;
    }

    public void setOnSelectListener3(onSelectListener3 listener) {
        listener3 = listener;
    }

    public void setPData(List<ProvinceBean> list, int selected) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            // A null list gives an empty name list, and setBeans then stores an empty bean list.
            for (ProvinceBean bean : list) names.add(bean.getFNAME());
        }
        setBeans(list, names, selected);
    }

    public void setCData(List<CityBean> list, int selected) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (CityBean bean : list) names.add(bean.getFNAME());
        }
        setBeans(list, names, selected);
    }

    public void setAData(List<AreaBean> list, int selected) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (AreaBean bean : list) names.add(bean.getFNAME());
        }
        setBeans(list, names, selected);
    }

    /**
     * Example: setCData with 3 cities and selected 5 shows the third city, because setData clamps
     * the index to 2, and then reports that city.
     */
    private void setBeans(List<?> list, List<String> names, int selected) {
        beans = list == null ? new ArrayList<>() : list;
        setData(names, selected);
        // Unlike a drag, this reports even when the index has not changed, so a dependent wheel is
        // refilled straight away.
        performSelect();
    }

    /** Reports the selected bean, or null when the list is empty, to the listener that is set. */
    @Override
    protected void performSelect() {
        // currentSelected is clamped to the name list, which has the same length as beans, so this
        // get stays in range; for an empty list the listener receives null.
        Object bean = beans.isEmpty() ? null : beans.get(currentSelected);
        if (listener1 != null) listener1.onSelect((ProvinceBean) bean);
        if (listener2 != null) listener2.onSelect((CityBean) bean);
        if (listener3 != null) listener3.onSelect((AreaBean) bean);
    }
}
