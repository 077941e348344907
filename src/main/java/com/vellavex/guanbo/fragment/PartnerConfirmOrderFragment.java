/*
 * Lists a partner's orders awaiting confirmation in a vertical list, loaded from the server one
 * page at a time. initData sets up the adapter and a load-more listener, then calls getInfo for
 * page 1. The listener increments currentPage before each further request, so on success getInfo
 * stores the page number the server returned, not the next one. On error, getInfo rewinds
 * currentPage by one so the next increment asks for the failed page again. Example: with totalPage
 * 3, scrolling moves from 1 to 2 to 3, and the next increment to 4 ends load-more.
 */
package com.vellavex.guanbo.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.PartnerConfirmOrderAdapter;
import com.vellavex.guanbo.base.BaseFragment;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean2;
import com.vellavex.guanbo.bean.PartnerConfirmOrderBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerConfirmOrderFragment extends BaseFragment {

    private static final String TAG = "PartnerConfirmOrderFragment";
    /**
     * Last page requested or returned. The listener raises it before asking for more, and onError
     * lowers it.
     */
    private int currentPage = 1;
    /**
     * Starts at 1 until the first response gives the real total.
     */
    private int totalPage = 1;
    private boolean isErr = false;
    private int showCount = 10;

    private List<PartnerConfirmOrderBean> orderBeanList;
    private PartnerConfirmOrderAdapter orderAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_confirm_order;
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        orderBeanList = new ArrayList<>();
        orderAdapter = new PartnerConfirmOrderAdapter(R.layout.item_partner_confirm_order, orderBeanList);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs the page check and request later from the view's message queue, not inside
                // the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        // Because the increment comes first, this compares the page about to be
                        // requested with the total.
                        if (currentPage > totalPage) {
                            orderAdapter.loadMoreEnd();
                        } else {
                            if (!isErr) {
                                getInfo();
                                orderAdapter.loadMoreComplete();
                            } else {
                                isErr = true;
                                LogUtil.e(TAG, "加载失败........");
                                orderAdapter.loadMoreFail();
                            }
                        }
                    }
                });
            }
        }, recyclerView);

        getInfo();
    }

    private void getInfo() {
        // Keeps the page number as it was when the request was sent, so onError can rewind from it
        // even if currentPage changes before the reply.
        final int page = currentPage;
        PostRequest<MyResponse<PageBean2<List<PartnerConfirmOrderBean>>>> request = OkGo.<MyResponse<PageBean2<List<PartnerConfirmOrderBean>>>>post("http://203.0.113.10/app/getOrderInfo")
                .tag(this)
                .params("CurrentPage", currentPage)
                .params("showCount", showCount)
                .params("PARTNER_ID", getUserID())
                .params("TOKEN", (String) SPUtils.get(mContext, "TOKEN", ""));
        request.execute(new JsonCallBack<MyResponse<PageBean2<List<PartnerConfirmOrderBean>>>>() {

            @Override
            public void onSuccess(Response<MyResponse<PageBean2<List<PartnerConfirmOrderBean>>>> response) {
                LogUtil.d(TAG, "onSuccess: " + String.valueOf(response.body()));
                if (response.body().code == 1) {
                    totalPage = response.body().data.page.totalPage;
                    // Stores the returned page itself, because the listener adds one before the
                    // next request.
                    currentPage = response.body().data.page.currentPage;
                    orderBeanList.addAll(response.body().data.datalist);
                    // This checks the whole accumulated list. An empty first page returns before
                    // notifying, but an empty later page still notifies because earlier rows
                    // remain.
                    if (orderBeanList.size() <= 0) {
                        return;
                    }
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<MyResponse<PageBean2<List<PartnerConfirmOrderBean>>>> response) {
                LogUtil.d(TAG, "onError: " + String.valueOf(response.body()));
                // The failed page is asked for again when the user taps retry
                currentPage = page - 1;
                // Marks load-more as failed so the adapter can offer a retry.
                orderAdapter.loadMoreFail();
            }
        });
    }
}
