/*
 * Shows two order pages, each a fragment, under a tab strip linked to a view pager. items holds
 * each tab's title and fragment. The pager adapter reads titles, fragments and the count from
 * items, so items must be filled before the adapter is set.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;

import butterknife.BindView;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.fragment.PartnerConfirmOrderFragment;
import com.vellavex.guanbo.fragment.PartnerProductBookFragment;

import java.util.ArrayList;
import java.util.List;

public class PartnerOrderActivity extends BaseActivity {

    private static final String TAG = "PartnerOrderActivity";
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Pair<String, Fragment>> items;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_order;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        items = new ArrayList<>();
        // The order of items fixes both the tab order and the pager positions, so the confirm page
        // is at position 0.
        items.add(new Pair<String, Fragment>("确认订单", new PartnerConfirmOrderFragment()));
        items.add(new Pair<String, Fragment>("申购信息", new PartnerProductBookFragment()));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // The tab titles come from getPageTitle, which reads each pair's first value.
        tab.setupWithViewPager(viewPager);
        setTabLine(tab);
    }

    @Override
    protected void initData() {

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a position only when the fragment manager holds no
            // fragment for it, and it gets the instance made in initView.
            return items.get(position).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }
    }
}
