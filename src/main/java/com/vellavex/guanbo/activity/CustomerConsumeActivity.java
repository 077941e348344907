/*
 * Shows a paged list of the current user's consumption records and loads further pages as the list
 * scrolls to its end. initData() stores the user id and requests the first page. Each successful
 * reply appends its records, takes the server's total page count, and moves currentPage to the
 * page after the one returned. The load-more listener then requests again while currentPage is at
 * most totalPage, and ends loading after that. The empty-state layout is hidden once any record
 * has arrived.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.CustomerConsumerAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.CustomerConsumeBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean1;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerConsumeActivity extends BaseActivity {
    
    private static final String TAG = "CustomerConsumeActivity";
    
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_consume)
    RelativeLayout rlNoConsume;
    
    /**
     * The next page to request. It starts at 1 and becomes the server's page number plus one after
     * each successful load.
     */
    private int currentPage = 1;
    /**
     * The page limit used before the first reply. Each successful reply replaces it with the
     * server's total.
     */
    private int totalPage = 5;
    private boolean isErr = false;
    /**
     * type is sent as the TYPE parameter and stays "1". creatureId is filled from the user id in
     * initData() before the first request.
     */
    private String creatureId, type = "1";
    private int showCount = 10;
    
    private CustomerConsumerAdapter consumerAdapter;
    private List<CustomerConsumeBean> consumeBeanList;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_consume;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
    
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    
        consumeBeanList = new ArrayList<>();
        // The adapter holds this same list, so adding to consumeBeanList and then calling
        // notifyDataSetChanged() is how new pages reach the screen.
        consumerAdapter = new CustomerConsumerAdapter(R.layout.item_customer_consume, consumeBeanList);
        recyclerView.setAdapter(consumerAdapter);
    
        consumerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check and request are posted to the RecyclerView instead of running inside
                // the callback, so they run on a later pass of the UI thread's message queue.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with TotalPage 3, loading page 3 sets currentPage to 4, so
                        // the next request ends loading instead of fetching.
                        if (currentPage > totalPage) {
                            consumerAdapter.loadMoreEnd();
                        } else {
                            if (isErr) {
                                isErr = true;
                                LogUtil.e(TAG, "加载失败........");
                                consumerAdapter.loadMoreFail();
                            } else {
                                getInfo();
                            }
                            
                        }
                        
                    }
                });
            }
        }, recyclerView);
    
    }
    
    @Override
    protected void initData() {
        creatureId = getUserID();
        getInfo();
    }
    
    
    private void getInfo() {
        OkGo.<MyResponse<PageBean1<List<CustomerConsumeBean>>>>post("http://203.0.113.10/app/listPageDailyRecordByC")
                .tag(this)
                .params("CurrentPage", currentPage)
                .params("showCount", showCount)
                .params("TYPE", type)
                .params("CREATURE_ID", creatureId)
                .execute(new JsonCallBack<MyResponse<PageBean1<List<CustomerConsumeBean>>>>() {
                    
                    @Override
                    public void onSuccess(Response<MyResponse<PageBean1<List<CustomerConsumeBean>>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // The load-more indicator is finished before the code is checked. A reply
                        // whose code is not 1 still stops it, but leaves the data and the page
                        // counters unchanged.
                        consumerAdapter.loadMoreComplete();
                        if (response.body().code != 1) {
                            return;
                        }
                        totalPage = response.body().data.TotalPage;
                        currentPage = response.body().data.CurrentPage + 1;
                        consumeBeanList.addAll(response.body().data.list);
                        // Nothing here makes the empty-state view visible again; it is only
                        // hidden.
                        if (consumeBeanList.size() > 0) {
                            rlNoConsume.setVisibility(View.GONE);
                            consumerAdapter.notifyDataSetChanged();
                        }
                    }
                    
                    @Override
                    public void onError(Response<MyResponse<PageBean1<List<CustomerConsumeBean>>>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        consumerAdapter.loadMoreFail();
                    }
                });
    }
}
