/*
 * Lists the partner's cards and lets one be passed on to TransferActivity. initData gives a
 * vertical list a CustomerCardAdapter over a list of cards. getInfo runs on every onResume, clears
 * and refills that list from the server, then notifies the adapter. The transfer button is enabled
 * only while the list holds cards, and onClick sends the card at the adapter's index.
 */
package com.vellavex.guanbo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.TransferActivity;
import com.vellavex.guanbo.adapter.CustomerCardAdapter;
import com.vellavex.guanbo.base.BaseFragment;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：合伙人的次卡管理页面
 */

public class PartnerCardFragment extends BaseFragment {

    private static final String TAG = "CustomerConsumeActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_transfer)
    TextView btnTransfer;
    @BindView(R.id.rl_no_card)
    RelativeLayout rlNoCard;

    /**
     * Created once in initData and handed to the adapter; getInfo changes its contents in place
     * instead of assigning a new list.
     */
    private List<CustomerCardBean> cardBeanList;
    private CustomerCardAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_card;
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        cardBeanList = new ArrayList<>();
        cardAdapter = new CustomerCardAdapter(R.layout.item_customer_card, cardBeanList);
        // The callback is empty; the chosen card is read later from cardAdapter.index in onClick.
        cardAdapter.setOnSelectIndex(new CustomerCardAdapter.onSelectIndexInterface() {
            @Override
            public void onSelectIndex(int index) {
                //  使用了CustomerCardAdapter的index做处理
            }
        });
        recyclerView.setAdapter(cardAdapter);
        // The button stays disabled until getInfo finds at least one card, so onClick cannot call
        // get on an empty list.
        btnTransfer.setEnabled(false); //不可点击
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every resume, the list reloads after returning from
        // TransferActivity.
        getInfo();
    }

    @OnClick(R.id.btn_transfer)
    public void onClick() {
        //转赠
        Bundle bundle = new Bundle();
        bundle.putParcelable("cardBeanList", cardBeanList.get(cardAdapter.index));
        startActivity(TransferActivity.class, bundle);
    }

    private void getInfo() {
        OkGo.<MyResponse<List<CustomerCardBean>>>post("http://203.0.113.10/app/listCardByUserID").tag(this)
                .params("USER_ID", getUserID())
                .execute(new JsonCallBack<MyResponse<List<CustomerCardBean>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<List<CustomerCardBean>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Code 0 empties the list, shows the no-card layout and disables the
                        // button; since 0 is not 1, the next check then returns. Codes other than
                        // 0 and 1 return and leave the previous list in place.
                        if (response.body().code == 0) {
                            //没有次卡
                            cardBeanList.clear();
                            rlNoCard.setVisibility(View.VISIBLE);
                            btnTransfer.setEnabled(false);
                            cardAdapter.notifyDataSetChanged();
                        }
                        if (response.body().code != 1) {
                            return;
                        }
                        cardBeanList.clear();
                        cardBeanList.addAll(response.body().data);
                        // A selection past the shorter list falls back to the first card.
                        if (cardAdapter.index >= cardBeanList.size()) cardAdapter.index = 0;

                        // Example: code 1 with an empty list clamps index to 0 (0 >= 0) and
                        // disables the button, so onClick's get(0) is never reached.
                        if (cardBeanList.size() > 0) {
                            rlNoCard.setVisibility(View.GONE);
                            btnTransfer.setEnabled(true);//可点击
                        } else {
                            rlNoCard.setVisibility(View.VISIBLE);
                            btnTransfer.setEnabled(false);
                        }
                        cardAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<MyResponse<List<CustomerCardBean>>> response) {
                        // Errors are only logged, so the list and the button keep their previous
                        // state.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }
}
