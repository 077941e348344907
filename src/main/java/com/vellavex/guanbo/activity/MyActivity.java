/*
 * Builds a tab host screen whose tabs depend on the stored role id. initView always adds the
 * CustomerFragment tab. It adds a PartnerFragment tab only for two specific role ids, and for any
 * other role it hides the tab bar and applies the first tab's title and background itself. A tab
 * click listener then switches the title and background between the position 0 look and the
 * partner look.
 */
package com.vellavex.guanbo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.TitleLayout;
import com.vellavex.guanbo.fragment.CustomerFragment;
import com.vellavex.guanbo.fragment.PartnerFragment;
import com.vellavex.guanbo.utils.SPUtils;
import com.ycl.tabview.library.TabView;
import com.ycl.tabview.library.TabViewChild;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity {

    @BindView(R.id.tl_title)
    TitleLayout tlTitle;
    @BindView(R.id.tabView)
    TabView tabView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {

        List<TabViewChild> tabViewChildList = new ArrayList<>();


        CustomerFragment customerFragment  = new CustomerFragment();
        tabViewChildList.add(new TabViewChild(R.drawable.custom_pressed, R.drawable.custom_normal, "我的", customerFragment));
        // The fallback passed to SPUtils.get is the same id tested first below, so when that
        // fallback comes back the partner tab gets isPartner true.
        String roleId = (String) SPUtils.get(this, "ROLE_ID", "1b67fc82ce89457a8347ae53e43a347e");
        if("1b67fc82ce89457a8347ae53e43a347e".equals(roleId)){
            PartnerFragment partnerFragment = new PartnerFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPartner",true);
            partnerFragment.setArguments(bundle);

            tabViewChildList.add(new TabViewChild(R.drawable.partner_pressed, R.drawable.partner_normal, "合伙人", partnerFragment));
        }else if("115b386ff04f4352b060dffcd2b5d1da".equals(roleId)){
            // The second role id builds the same partner tab, but PartnerFragment receives
            // isPartner false.
            PartnerFragment partnerFragment = new PartnerFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPartner",false);
            partnerFragment.setArguments(bundle);

            tabViewChildList.add(new TabViewChild(R.drawable.partner_pressed, R.drawable.partner_normal, "合伙人", partnerFragment));
        }else{
            // Any other role has a single tab, so the bar and the divider view are hidden; since
            // no tab click will set the title and background, they are applied here.
            tabView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            tlTitle.setText("我的");
            rlLayout.setBackgroundResource(R.mipmap.bg_my);
        }

        tabView.setTabViewDefaultPosition(0);
        tabView.setTextViewSelectedColor(Color.parseColor("#FFE6682A"));
        tabView.setTextViewUnSelectedColor(Color.parseColor("#9B9B9B"));
        // The tab list is attached in every branch, including the single-tab case where the bar
        // stays hidden.
        tabView.setTabViewChild(tabViewChildList, getSupportFragmentManager());
        tabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView imageView, TextView textView) {
                // Position 0 is always the CustomerFragment tab, so any other position is the
                // partner tab.
                if (position==0){
                    tlTitle.setText("我的");
                    rlLayout.setBackgroundResource(R.mipmap.bg_my);
                }else {
                    tlTitle.setText("");
                    rlLayout.setBackgroundResource(R.mipmap.bg_partner);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected int getStatusBarTintColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.transparent;
    }

}
