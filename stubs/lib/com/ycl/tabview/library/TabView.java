// Replacement for TabView (com.ycl.tabview.library), written from the app's calls: the page of the selected
// tab above a bottom bar of icon + label tabs. The fragments are shown through the FragmentManager it is given.
// setVisibility() hides only the bar: the selected page stays on screen.
package com.ycl.tabview.library;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {
    private final FrameLayout container;
    private final LinearLayout bar;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private List<TabViewChild> children;
    private FragmentManager fragmentManager;
    private int selected = -1;
    private int defaultPosition;
    private int selectedColor = 0xFF000000;
    private int unselectedColor = 0xFF888888;
    private OnTabChildClickListener listener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabViewDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setTextViewSelectedColor(int color) {
        selectedColor = color;
    }

    public void setTextViewUnSelectedColor(int color) {
        unselectedColor = color;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.listener = listener;
    }

    public void setTabViewChild(List<TabViewChild> children, FragmentManager fragmentManager) {
        this.children = children;
        this.fragmentManager = fragmentManager;
        Context context = getContext();
        int pad = TabViewUtil.dp2px(context, 4);
        int iconSize = TabViewUtil.dp2px(context, 24);
        for (int i = 0; i < children.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(context);
            tab.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView label = new TextView(context);
            label.setText(children.get(i).text);
            label.setTextSize(12);
            tab.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) listener.onTabChildClick(position, icons.get(position), labels.get(position));
                }
            });
            icons.add(icon);
            labels.add(label);
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(defaultPosition);
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < children.size(); i++) {
            TabViewChild child = children.get(i);
            boolean on = i == position;
            icons.get(i).setImageResource(on ? child.selectedIcon : child.unselectedIcon);
            labels.get(i).setTextColor(on ? selectedColor : unselectedColor);
            if (i == selected && !on) transaction.hide(child.fragment);
        }
        Fragment fragment = children.get(position).fragment;
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        transaction.commit();
        selected = position;
    }

    /**
     * Unlike a plain Android View, this override never calls super.setVisibility, so the TabView's
     * own visibility flag never changes and getVisibility() keeps returning its earlier value,
     * even after GONE or INVISIBLE is passed in.
     */
    @Override
    public void setVisibility(int visibility) {
        bar.setVisibility(visibility);
    }

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageView, TextView textView);
    }
}
