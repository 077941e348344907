/*
 * Lists the partner's purchase orders in a vertical list that loads more pages as the user
 * scrolls. initData sets up the adapter and requests page 1. Each load-more event advances
 * currentPage and calls getInfo until the page passes totalPage, which each server reply updates.
 * getInfo appends each returned page to bookBeanList, and on failure it rewinds currentPage so the
 * same page is requested again.
 */
package com.vellavex.guanbo.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.PartnerProductBookAdapter;
import com.vellavex.guanbo.base.BaseFragment;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean2;
import com.vellavex.guanbo.bean.PartnerProductBookBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PartnerProductBookFragment extends BaseFragment{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PartnerProductBookAdapter bookAdapter;
    private List<PartnerProductBookBean> bookBeanList;

    private static final String TAG = "PartnerProductBookFragment";
    /**
     * currentPage is the last page requested. totalPage comes from the latest reply and starts at
     * 1, so paging ends at page 2 unless a reply raises it. showCount is the page size sent to the
     * server.
     */
    private int currentPage=1;
    private int totalPage=1;
    private boolean isErr=false;
    private int showCount=10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_product_book;
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        bookBeanList=new ArrayList<>();
        bookAdapter = new PartnerProductBookAdapter(R.layout.item_partner_confirm_order, bookBeanList);
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting to the list makes the adapter changes run after the current scroll or
                // layout pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        // Example: with totalPage 3, scrolling requests pages 2 and 3, and the
                        // next increment to 4 ends loading.
                        if (currentPage>totalPage) {
                            bookAdapter.loadMoreEnd();
                        }else {
                            if (!isErr){
                                getInfo();
                                // Marks this load finished as soon as the request is sent; the
                                // items arrive later in onSuccess.
                                bookAdapter.loadMoreComplete();
                            }else {
                                isErr=true;
                                LogUtil.e(TAG, "加载失败........");
                                bookAdapter.loadMoreFail();
                            }
                        }

                    }
                });
            }
        }, recyclerView);
        getInfo();

    }

    //获取订货信息
    private void getInfo() {
        // page captures the number requested, so onError rewinds relative to this request even if
        // currentPage has changed since.
        final int page = currentPage;
        OkGo.<MyResponse<PageBean2<List<PartnerProductBookBean>>>>post("http://203.0.113.10/app/getPurchaseInfo")
                .tag(this)
                .params("currentPage", currentPage)
                .params("showCount", showCount)
                .params("PARTNER_ID", getUserID())
                .execute(new JsonCallBack<MyResponse<PageBean2<List<PartnerProductBookBean>>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<PageBean2<List<PartnerProductBookBean>>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code != 1) return;
                        // The server's page numbers overwrite the local ones. New items are
                        // appended and never replace earlier pages.
                        totalPage=response.body().data.page.totalPage;
                        currentPage=response.body().data.page.currentPage;
                        bookBeanList.addAll(response.body().data.datalist);
                        if (bookBeanList.size()<=0){return;}
                        bookAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Response<MyResponse<PageBean2<List<PartnerProductBookBean>>>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        // The failed page is asked for again when the user taps retry
                        currentPage = page - 1;
                        bookAdapter.loadMoreFail();
                    }
                });
    }


}
