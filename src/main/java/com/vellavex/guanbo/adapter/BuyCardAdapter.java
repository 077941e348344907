/*
 * Binds purchasable card offers as single-select rows: the row at position index gets the
 * card_select background and all others get card_unselect. TYPE picks the card background and the
 * detail drawable. The text shows TYPE_NAME with QUANTITY, and AGING in days. Tapping rl_select
 * moves index to that row, reports it through OnPositionListener and refreshes the list so both
 * the old and new rows repaint. tv_detail clicks go through the base adapter's child-click
 * mechanism.
 */
package com.vellavex.guanbo.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseAdapter;
import com.vellavex.guanbo.bean.BuyCardBean;

import java.util.List;

public class BuyCardAdapter extends BaseAdapter<BuyCardBean, BaseViewHolder> {
    /**
     * Position of the selected row, starting at the first row; public, so callers can read it or
     * set it before a refresh.
     */
    public int index = 0;
    private OnPositionListener positionListener;

    public interface OnPositionListener {
        void onPosition(int position);
    }

    public void setOnPositionListener(OnPositionListener position) {
        positionListener = position;
    }

    public BuyCardAdapter(@LayoutRes int layoutResId, @Nullable List<BuyCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyCardBean item) {
        if (index == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.view_select, R.mipmap.card_select);
        } else {
            helper.setBackgroundRes(R.id.view_select, R.mipmap.card_unselect);
        }

        // Defaults used when TYPE matches none of the codes below; "20102" repeats these same
        // values.
        int res = R.mipmap.month_card;
        int detailRes = R.drawable.detail_month;

        if (item.TYPE.equals("20102")) {
            res = R.mipmap.month_card;
            detailRes = R.drawable.detail_month;
        } else if (item.TYPE.equals("20103")) {
            res = R.mipmap.season_card;
            detailRes = R.drawable.detail_season;
        } else if (item.TYPE.equals("20104")) {
            res = R.mipmap.half_year_card;
            detailRes = R.drawable.detail_half_year;
        } else if (item.TYPE.equals("20105")) {
            res = R.mipmap.half_year_card;
            detailRes = R.drawable.detail_half_year;
        } else if (item.TYPE.equals("20106")) {
            res = R.mipmap.one_card;
            detailRes = R.drawable.detail_one;
        }

        helper.setText(R.id.tv_type, item.TYPE_NAME + "/" + item.QUANTITY + "张")
                .setText(R.id.tv_deadline, "有效期: " + item.AGING + "天")
                .setBackgroundRes(R.id.rl_card, res)
                .setBackgroundRes(R.id.tv_detail, detailRes)
                .addOnClickListener(R.id.tv_detail);

        helper.setOnClickListener(R.id.rl_select, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at tap time, not captured when the row was
                // bound.
                index = helper.getLayoutPosition();
                positionListener.onPosition(index);
                // Rebinds every row so convert reapplies the select and unselect backgrounds
                // against the new index.
                notifyDataSetChanged();
            }
        });
    }
}
