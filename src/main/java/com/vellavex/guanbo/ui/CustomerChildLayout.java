package com.vellavex.guanbo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 个人中心菜单行: a horizontal row of fragment_customer (icon, label and arrow come from the layout);
 * the fragment only listens to its clicks.
 */
public class CustomerChildLayout extends LinearLayout {

    public CustomerChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
