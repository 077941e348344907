/*
 * Serves as the base for RecyclerView adapters built on BaseQuickAdapter, passing each new item
 * view through AutoUtils.auto before its holder is created so that AutoLayout sizing also applies
 * to list items; the constructors forward their arguments unchanged.
 */
package com.vellavex.guanbo.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * RecyclerView的Adapter基类
 */

public abstract class BaseAdapter<T, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    public BaseAdapter(@LayoutRes int layoutResId,
                       @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Adjusts the view before the parent wraps it, so the holder holds the already-scaled view.
     */
    @Override
    protected K createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }

}
