/*
 * Supplies banner pages for a rolling view pager. Each page is an ImageView that starts with the
 * first local image, then loads the remote cover of the WebBean at the same position when the list
 * is not empty. Tapping a page opens that bean in the web view screen. getCount uses the WebBean
 * list size when the list has items and falls back to the local image array length otherwise.
 */
package com.vellavex.guanbo.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.WebViewActivity;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.utils.IntentUtils;
import com.vellavex.guanbo.utils.PicassoUtil;

import java.util.List;

public class RollAdapter extends StaticPagerAdapter {

    private Activity activity;
    private int[] imgs;
    private List<WebBean> webBeenList;

    public RollAdapter(int[] imgs, Activity activity, List<WebBean> webBeenList) {
        this.imgs = imgs;
        this.activity = activity;

        this.webBeenList = webBeenList;
    }

    @Override
    public View getView(ViewGroup container, final int position) {

        ImageView view = new ImageView(container.getContext());

        // Only imgs[0] serves as the starting image for every page, so imgs needs at least one
        // entry even when remote covers exist.
        view.setImageResource(imgs[0]);

        // position indexes webBeenList here, which lines up with getCount as long as the list is
        // non-empty.
        if(webBeenList.size() > 0) {
            PicassoUtil.displayImage(activity,
                    "http://203.0.113.1/" + webBeenList.get(position).COVER,
                    R.mipmap.banner,
                    view);
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The list size is checked again at click time, so tapping a local fallback page does
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webBeenList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", webBeenList.get(position));
                    // The clicked bean travels under the "bean" key of the Bundle.
                    IntentUtils.startActivity(activity, WebViewActivity.class, bundle, 2);
                }
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // Example: 3 WebBeans and 5 local images give 3 pages, while 0 WebBeans give 5.
        return webBeenList.size() > 0 ? webBeenList.size() : imgs.length;
    }
}
