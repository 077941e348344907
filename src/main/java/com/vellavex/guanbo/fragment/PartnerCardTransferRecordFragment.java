/*
 * Shows a user's card transfer records in a vertical list, fetched from the server one page at a
 * time. initData builds the list, its adapter and a load-more listener, then asks for the first
 * page. addData posts the current page number, page size and user id. When the reply has code 1,
 * it appends the records and sets currentPage to the page after the one returned. The listener
 * compares currentPage with totalPage to choose between another request and ending load-more, and
 * only successful responses change either counter.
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
import com.vellavex.guanbo.adapter.PartnerCardTransferRecordAdapter;
import com.vellavex.guanbo.base.BaseFragment;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean1;
import com.vellavex.guanbo.bean.TransferRecordBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PartnerCardTransferRecordFragment extends BaseFragment {

    private List<TransferRecordBean> recordBeanList;
    private PartnerCardTransferRecordAdapter recordAdapter;
    /**
     * One-based number of the next page to request, advanced only by a successful response.
     */
    private int currentPage = 1;
    /**
     * Starts at 1, so the first load-more check allows a request before any response has set the
     * real total.
     */
    private int totalPage = 1;
    private boolean isErr = false;
    /**
     * Page size sent as showCount on every request.
     */
    private int showCount = 10;
    boolean retry = false;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recordBeanList = new ArrayList<>();
        recordAdapter = new PartnerCardTransferRecordAdapter(R.layout.item_partner_card_transfer_record, recordBeanList);
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Example: with TotalPage 3, loading page 3 sets currentPage to 4, and 4 > 3 ends
                // load-more; when both are still 1, the check passes and a request is made.
                if (currentPage > totalPage) {
                    recordAdapter.loadMoreEnd();
                } else {
                    if (isErr) {
                        isErr = true;
                        LogUtil.e("ContentValues", "加载失败........");
                        recordAdapter.loadMoreFail();
                    } else {
                        addData();
                    }
                }
            }
        }, recyclerView);

        addData();
    }

    private void addData() {
        // tag(this) attaches the fragment as the request's tag, which OkGo uses to cancel requests
        // in bulk.
        PostRequest<MyResponse<PageBean1<List<TransferRecordBean>>>> request = OkGo.<MyResponse<PageBean1<List<TransferRecordBean>>>>post("http://203.0.113.10/app/cardHandselRecording")
                .tag(this)
                .params("CurrentPage", currentPage)
                .params("showCount", showCount)
                .params("USER_ID", getUserID());
        request.execute(new JsonCallBack<MyResponse<PageBean1<List<TransferRecordBean>>>>() {
            @Override
            public void onSuccess(Response<MyResponse<PageBean1<List<TransferRecordBean>>>> response) {
                LogUtil.d("ContentValues", "onSuccess: " + String.valueOf(response.body()));
                LogUtil.d("zzw", currentPage + " " + totalPage + " " + showCount);
                // Any other code leaves the list, both counters and the load-more footer as they
                // were.
                if (response.body().code == 1) {
                    totalPage = response.body().data.TotalPage;
                    // next page to request
                    currentPage = response.body().data.CurrentPage + 1;
                    recordBeanList.addAll(response.body().data.list);
                    // notifyDataSetChanged redraws the appended rows, and loadMoreComplete lets
                    // the adapter raise the next load-more request when the user scrolls again.
                    recordAdapter.notifyDataSetChanged();
                    recordAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Response<MyResponse<PageBean1<List<TransferRecordBean>>>> response) {
                // Only logs, so the counters stay unchanged and a later addData asks for the same
                // page again.
                LogUtil.d("ContentValues", "onError: " + String.valueOf(response.body()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_card_transfer_record;
    }
}
