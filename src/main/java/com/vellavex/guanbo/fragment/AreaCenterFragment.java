/*
 * Supplies the fragment_area_center layout to BaseFragment and loads no data, since initData is
 * empty.
 */
package com.vellavex.guanbo.fragment;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseFragment;

/**
 * Description：区域中心
 */

public class AreaCenterFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_area_center;
    }

    @Override
    protected void initData() {

    }
}
