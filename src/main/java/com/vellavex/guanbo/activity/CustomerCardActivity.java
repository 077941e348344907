/*
 * Lists the current user's cards and offers buying a card or transferring the selected one. The
 * list is fetched in onResume rather than initData, so it reloads each time the screen comes back
 * to the foreground, for instance after the buy or transfer screens close. A successful reply
 * replaces the whole list, resets an out-of-range selected index to 0, and switches between the
 * list and an empty-state view. The transfer button is enabled only while at least one card is
 * present.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.CustomerCardAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券
 */
public class CustomerCardActivity extends BaseActivity {
    private static final String TAG = "CustomerConsumeActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.btn_transfer)
    TextView btnTransfer;
    @BindView(R.id.rl_no_card)
    RelativeLayout rlNoCard;
    private CustomerCardAdapter cardAdapter;
    private List<CustomerCardBean> cardBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        cardBeanList = new ArrayList<>();
        cardAdapter = new CustomerCardAdapter(R.layout.item_customer_card, cardBeanList);
        cardAdapter.setOnSelectIndex(new CustomerCardAdapter.onSelectIndexInterface() {
            @Override
            public void onSelectIndex(int index) {

            }
        });
        recyclerView.setAdapter(cardAdapter);
        // Stays disabled until a successful fetch returns at least one card, so transfer cannot be
        // tapped before data exists.
        btnTransfer.setEnabled(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    @OnClick({R.id.btn_buy, R.id.btn_transfer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                // The flag 1 extra is passed to BuyCardActivity in the bundle.
                startActivity(BuyCardActivity.class, bundle);
                break;
            case R.id.btn_transfer:
                Bundle transBundle = new Bundle();
                // Hands the card at the adapter's selected index to the transfer screen as a
                // Parcelable. The fetch resets that index to 0 whenever it is not below the list
                // size.
                transBundle.putParcelable("cardBeanList", cardBeanList.get(cardAdapter.index));
                startActivity(TransferActivity.class, transBundle);
                break;
        }
    }

    private void getInfo() {
        OkGo.<MyResponse<List<CustomerCardBean>>>post("http://203.0.113.10/app/listCardByUserID")
                .tag(this)
                .params("USER_ID", getUserID())
                .execute(new JsonCallBack<MyResponse<List<CustomerCardBean>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<List<CustomerCardBean>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            // Cleared before adding, so a refresh replaces the previous cards
                            // instead of duplicating them.
                            cardBeanList.clear();
                            cardBeanList.addAll(response.body().data);
                            // A selection past the shorter list falls back to the first card.
                            if (cardAdapter.index >= cardBeanList.size()) cardAdapter.index = 0;
                            if (cardBeanList.size() > 0) {
                                rlNoCard.setVisibility(View.GONE);
                                btnTransfer.setEnabled(true);
                            } else {
                                rlNoCard.setVisibility(View.VISIBLE);
                                btnTransfer.setEnabled(false);
                            }
                            cardAdapter.notifyDataSetChanged();
                        } else if (response.body().code == 0) {
                            cardBeanList.clear();
                            rlNoCard.setVisibility(View.VISIBLE);
                            btnTransfer.setEnabled(false);
                            cardAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<List<CustomerCardBean>>> response) {
                        // A failed fetch is only logged; the cards and button state already shown
                        // stay as they were.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

}
