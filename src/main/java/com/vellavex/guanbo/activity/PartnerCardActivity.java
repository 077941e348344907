/*
 * Shows a coupon pack page and a transfer record page in a ViewPager with matching tabs. initView
 * builds the items list of title and fragment pairs, and ViewPagerAdapter reads both halves from
 * it. The list must therefore be filled before setAdapter, and tabs are linked after the adapter
 * is set.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;

import butterknife.BindView;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.fragment.PartnerCardFragment;
import com.vellavex.guanbo.fragment.PartnerCardTransferRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 券包的Activity
 */

public class PartnerCardActivity extends BaseActivity {
    private static final String TAG = "PartnerCardActivity";

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Pair<String, Fragment>> items;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pair order sets the page order: first is the tab title, second the fragment.
        items = new ArrayList<>();
        items.add(new Pair<>("券包", new PartnerCardFragment()));
        items.add(new Pair<>("转让券记录", new PartnerCardTransferRecordFragment()));

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // Called after setAdapter so the tabs are created from the adapter's page titles.
        tab.setupWithViewPager(viewPager);
        setTabLine(tab);
    }

    @Override
    protected void initData() {

    }


    /**
     * Inner class so it reads the activity's items list directly; the page count and titles follow
     * that list.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position ranges from 0 to getCount() - 1, so the index is always within items.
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
