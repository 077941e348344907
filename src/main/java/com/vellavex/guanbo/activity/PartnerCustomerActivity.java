/*
 * Shows a partner's customers in a paged list that can be narrowed by typed keywords or by a
 * consumer mode picked from a drop-down, and sorted by time in either direction. Every filter or
 * sort change goes through setData, which bumps the search counter, clears the list, resets to
 * page 1 and calls addData. addData posts one page request and appends the reply's rows. Scrolling
 * to the end raises currentPage and calls addData again until totalPage is passed. Tapping a row
 * opens CustomerInfoActivity with that customer's USER_ID.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.DropDownAdapter;
import com.vellavex.guanbo.adapter.PartnerCustomerAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.ConsumerMode;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean2;
import com.vellavex.guanbo.bean.PartnerCustomerBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerCustomerActivity extends BaseActivity {

    private static final String TAG = "PartnerCustomerActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_mode)
    RelativeLayout rlMode;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.view_time)
    View viewTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recycler_select)
    RecyclerView recyclerSelect;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    private List<PartnerCustomerBean> customerBeanList;
    private PartnerCustomerAdapter customerAdapter;
    /**
     * currentPage is the next page to request; both it and totalPage are overwritten from each
     * accepted reply.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean isErr = false;
    /**
     * true sends "desc" as sortTime; the time row flips it.
     */
    private boolean isDesc = true;
    /** Counts the restarts of the list; a reply to a request made before the latest one is dropped. */
    private int search = 0;
    /**
     * Whether the mode drop-down (recyclerSelect) is visible; each branch that changes it also
     * sets the visibility to match.
     */
    private boolean isShow = false;
    private String keywords;
    /**
     * The chosen mode's BIANMA, sent as MODE; typing and the all and time rows reset it to null.
     */
    private String mode;
    private List<ConsumerMode> consumerModes;
    private DropDownAdapter dropDownAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_customer;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        customerBeanList = new ArrayList<>();
        customerAdapter = new PartnerCustomerAdapter(R.layout.item_partner_customer, customerBeanList);
        recyclerView.setAdapter(customerAdapter);
        customerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the page step until the current callback has returned.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        // Example: with totalPage 3 and currentPage 3, the increment gives 4,
                        // which is past the end, so loadMoreEnd is called and no request is sent.
                        if (currentPage > totalPage) {
                            customerAdapter.loadMoreEnd();
                        } else {
                            if (!isErr) {
                                addData();
                                customerAdapter.loadMoreComplete();
                            } else {
                                isErr = true;
                                LogUtil.e(TAG, "加载失败........");
                                customerAdapter.loadMoreFail();
                            }
                        }
                    }
                });
            }
        }, recyclerView);

        customerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("CUSTOMER_INFO_KEY", 1);
                // position indexes customerBeanList, the same list the adapter displays.
                bundle.putString("CUSTOMER_INFO_ID", customerBeanList.get(position).USER_ID);
                bundle.putString(CustomerInfoActivity.identity, CustomerInfoActivity.identity_other);
                startActivity(CustomerInfoActivity.class, bundle);
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke drops the mode filter and restarts the list, so every change
                // sends a fresh page-1 request with the whole current text.
                mode = null;
                keywords = s.toString();
                setData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager selectManager = new LinearLayoutManager(this);
        selectManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerSelect.setLayoutManager(selectManager);
        // The modes come from a list stored under "ConsumerModeList"; when nothing is stored, the
        // drop-down starts empty instead of holding null.
        consumerModes = SPUtils.getList(mContext, "ConsumerModeList", ConsumerMode.class);
        if (consumerModes == null) {
            consumerModes = new ArrayList<>();
        }
        dropDownAdapter = new DropDownAdapter(R.layout.item_drop_down, consumerModes);
        recyclerSelect.setAdapter(dropDownAdapter);
        dropDownAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // NAME is shown on the mode row, while BIANMA is what the request sends.
                tvMode.setText(consumerModes.get(position).NAME);
                mode = consumerModes.get(position).BIANMA;
                isShow = false;
                recyclerSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
                setData();
            }
        });
        dropDownAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // currentPage is already 1 and keywords and mode are null, so the first load is page 1
        // with no filter.
        rlAll.setSelected(true);
        addData();
    }

    /**
     * Requests the current page with the present sort, keywords and mode, then appends the rows to
     * customerBeanList; replacing the list is left to setData. Replies to requests made before
     * setData last restarted the list are dropped.
     */
    private void addData() {
        // Example: a request captures 1; if setData then raises search to 2 before the reply
        // arrives, the reply fails the check below and is discarded.
        final int mySearch = search;

        OkGo.<MyResponse<PageBean2<List<PartnerCustomerBean>>>>post("http://203.0.113.2/app/getCustomerlistPage")
                .tag(this)
                .params("PARTNER_ID", getUserID())
                .params("ROLE_ID", getRoleId())
                .params("currentPage", currentPage)
                .params("sortTime", isDesc ? "desc" : "asc")
                .params("currentPage", currentPage)
                .params("KEYWORDS", keywords)
                .params("MODE", mode)
                .execute(new JsonCallBack<MyResponse<PageBean2<List<PartnerCustomerBean>>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<PageBean2<List<PartnerCustomerBean>>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // A reply whose code is not 1 leaves the list and the page counters
                        // untouched.
                        if (response.body().code != 1 || mySearch != search) {
                            return;
                        }
                        totalPage = response.body().data.page.totalPage;
                        // Taking currentPage from the reply keeps the local counter on the page
                        // the server actually returned.
                        currentPage = response.body().data.page.currentPage;
                        customerBeanList.addAll(response.body().data.datalist);
                        customerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<MyResponse<PageBean2<List<PartnerCustomerBean>>>> response) {
                        // A failed request keeps the list; its page is asked for again on a tap.
                        LogUtil.d(TAG, "onError: " + response.body());
                        if (mySearch == search) {
                            // This undoes the increment made by load-more. For example, a failed
                            // request for page 3 sets currentPage back to 2, so the next attempt
                            // asks for page 3 again.
                            currentPage--;
                            customerAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @OnClick({R.id.rl_all, R.id.rl_mode, R.id.rl_time})
    public void onClick(View view) {
        // Only the all and time rows restart the list here; the mode row just toggles the
        // drop-down, and a restart follows when a mode is picked from it.
        switch (view.getId()) {
            case R.id.rl_all:
                currentPage = 1;
                unSelected();
                rlAll.setSelected(true);

                tvTime.setText("时间");
                isShow = false;
                recyclerSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
                // Keywords are kept, so the all row still filters by any typed text.
                mode = null;
                setData();
                break;
            case R.id.rl_mode:
                currentPage = 1;
                unSelected();
                rlMode.setSelected(true);
                tvTime.setText("时间");
                isShow = !isShow;
                recyclerSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);

                break;
            case R.id.rl_time:
                // Sorting starts descending, so the first tap switches to ascending and turns the
                // arrow by 180 degrees; the next tap turns it back.
                isDesc = !isDesc;
                unSelected();
                rlTime.setSelected(true);
                // Rotating about the centre turns the arrow in place. Integer division applies, so
                // a width of 25 gives a pivot at 12.
                viewTime.setPivotX(viewTime.getWidth() / 2);
                viewTime.setPivotY(viewTime.getHeight() / 2);
                if (!isDesc) {
                    viewTime.setRotation(180);
                    tvTime.setText("正序");
                } else {
                    viewTime.setRotation(0);
                    tvTime.setText("倒序");
                }
                isShow = false;
                recyclerSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
                mode = null;
                setData();
                break;
        }
    }

    /**
     * Clearing all three first means only the row set selected afterwards shows as selected.
     */
    private void unSelected() {
        rlAll.setSelected(false);
        rlMode.setSelected(false);
        rlTime.setSelected(false);
    }

    private void setData() {
        // The counter is raised before anything else so that any reply still pending is dropped.
        // The list is then emptied and the adapter told before page 1 is requested.
        search++;
        customerBeanList.clear();
        customerAdapter.notifyDataSetChanged();
        currentPage = 1;
        addData();
    }
}
