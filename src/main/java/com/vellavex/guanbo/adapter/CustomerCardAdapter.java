/*
 * Binds a customer's owned cards as single-select rows, highlighting the row at index with
 * card_select. TYPE chooses the card background. The text shows TYPE_NAME with NUMBER, and
 * DEADLINE formatted as yyyy-MM-dd. Tapping rl_select moves index to that row, reports it through
 * onSelectIndexInterface and then refreshes the whole list, so the previously highlighted row
 * repaints as unselected.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.utils.DateUtils;

import java.util.List;

public class CustomerCardAdapter extends BaseAdapter<CustomerCardBean, BaseViewHolder> {
    /**
     * Selected row position, initially the first row; convert compares each holder's layout
     * position against it.
     */
    public int index = 0;
    public onSelectIndexInterface onSelectIndex;

    public interface onSelectIndexInterface {
        void onSelectIndex(int index);
    }

    public void setOnSelectIndex(onSelectIndexInterface onSelectIndex) {
        this.onSelectIndex = onSelectIndex;
    }

    public CustomerCardAdapter(@LayoutRes int layoutResId, @Nullable List<CustomerCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerCardBean item) {
        // Fallback background when TYPE matches none of the codes; "20104" and "20105" share the
        // half-year background.
        int res = R.mipmap.month_card;

        if (index == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.view_select, R.mipmap.card_select);
        } else {
            helper.setBackgroundRes(R.id.view_select, R.mipmap.card_unselect);
        }
        if (item.TYPE.equals("20102")) {
            res = R.mipmap.month_card;
        } else if (item.TYPE.equals("20103")) {
            res = R.mipmap.season_card;
        } else if (item.TYPE.equals("20104") || item.TYPE.equals("20105")) {
            res = R.mipmap.half_year_card;
        } else if (item.TYPE.equals("20106")) {
            res = R.mipmap.one_card;
        }
        helper.setText(R.id.tv_type, item.TYPE_NAME + "：" + item.NUMBER + "张")
                .setText(R.id.tv_deadline, "有效期至: " + DateUtils.longTimetoStr(item.DEADLINE, "yyyy-MM-dd"))
                .setBackgroundRes(R.id.rl_card, res)
                .addOnClickListener(R.id.rl_select);

        helper.setOnClickListener(R.id.rl_select, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time and reported before the refresh, so the
                // listener sees the new index while convert runs again for every row.
                index = helper.getLayoutPosition();
                onSelectIndex.onSelectIndex(index);
                notifyDataSetChanged();
            }
        });
    }

}
