/*
 * Shows the user's card-swipe income for a chosen period as a headline total with a unit label and
 * a paged list of daily records. initView sets up the records list with load-more paging and a
 * three-entry period picker, and initData then sends the total request and the first-page request.
 * Choosing a period sets days, resets paging and the list, and runs both requests again. Scrolling
 * to the end advances currentPage and fetches the next page. Both requests post to one endpoint
 * with the same paging parameters and differ in FLAG and in how the reply is parsed; currentPage,
 * totalPage and days are the state they share.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.CardIncomeAdapter;
import com.vellavex.guanbo.adapter.DropDownAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.CardIncomeMoneyBean;
import com.vellavex.guanbo.bean.ConsumerMode;
import com.vellavex.guanbo.bean.CustomerConsumeBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean1;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 刷卡收益
 */

public class CardIncomeActivity extends BaseActivity {
    private static final String TAG = "CardIncomeActivity";
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.recycler_select)
    RecyclerView recyclerSelect;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    private CardIncomeAdapter cardAdapter;
    private List<CustomerConsumeBean> consumeBeanList;
    private DropDownAdapter dropDownAdapter;
    private List<ConsumerMode> dropDownList;
    /**
     * 1-based page sent as CurrentPage. A successful page replaces it with the server's value, and
     * a failed one steps it back.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean isErr = false;
    /**
     * Page size sent as showCount on both requests.
     */
    private int showCount = 10;
    /**
     * Sent as DAYS; "7" matches the first picker entry, so the default label and the first request
     * agree.
     */
    private String days = "7";
    private boolean isShow = false;
    /**
     * Set as a side effect of getFormatAmount, so it must be read only after that call.
     */
    private String unit;
    private boolean isPartner;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_income;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isPartner = getIntent().getBooleanExtra("isPartner", true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        consumeBeanList = new ArrayList<>();
        cardAdapter = new CardIncomeAdapter(R.layout.item_card_income, consumeBeanList);
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting moves the paging work to a later pass of the main thread instead of
                // running it inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the check: with totalPage 3 and currentPage
                        // 3 this computes 4, so loading ends instead of fetching.
                        currentPage += 1;
                        if (currentPage > totalPage) {
                            cardAdapter.loadMoreEnd();
                        } else {
                            if (!isErr) {
                                getDailyRecord();
                                // Load-more is marked finished as soon as the request is sent; the
                                // rows appear only when getDailyRecord's callback adds them and
                                // notifies the adapter.
                                cardAdapter.loadMoreComplete();
                            } else {
                                isErr = true;
                                LogUtil.e(TAG, "加载失败........");
                                cardAdapter.loadMoreFail();
                            }
                        }
                    }
                });
            }
        }, recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerSelect.setLayoutManager(manager);
        dropDownList = new ArrayList<>();
        // Each entry pairs a display name with the day count sent as DAYS.
        dropDownList.add(new ConsumerMode("7天", "7"));
        dropDownList.add(new ConsumerMode("1个月", "30"));
        dropDownList.add(new ConsumerMode("3个月", "90"));
        dropDownAdapter = new DropDownAdapter(R.layout.item_drop_down, dropDownList);
        recyclerSelect.setAdapter(dropDownAdapter);
        dropDownAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Changing the period also collapses the picker, using the same isShow state that
                // onClick toggles.
                tvSelect.setText(dropDownList.get(position).NAME);
                days = dropDownList.get(position).BIANMA;
                isShow = false;
                recyclerSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
                // Page and list are reset before refetching, so the new period's records start at
                // page 1 instead of being appended to the old period's rows.
                currentPage = 1;
                consumeBeanList.clear();
                getTotalMoney();
                getDailyRecord();
            }
        });
        dropDownAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {
        getTotalMoney();
        getDailyRecord();
    }


    @OnClick(R.id.rl_select)
    public void onClick() {
        // isShow is the only flag for the picker's visibility, and the item click sets it back to
        // false.
        isShow = !isShow;
        recyclerSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取日收入记录总额
     */
    private void getTotalMoney() {
        // Sends FLAG 0 with the same paging parameters as getDailyRecord and reads a single
        // TOTAL_AMOUNT from the reply.
        OkGo.<MyResponse<CardIncomeMoneyBean>>post("http://203.0.113.10/app/listPageDailyRecordIncome")
                .tag(this)
                .params("TRADER_ID", getUserID())
                .params("FLAG", 0)
                .params("DAYS", days)
                .params("CurrentPage", currentPage)
                .params("showCount", showCount)
                .execute(new JsonCallBack<MyResponse<CardIncomeMoneyBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<CardIncomeMoneyBean>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        if (response.body().code == 1) {
                            double totalAmount = response.body().data.TOTAL_AMOUNT;
                            // The total is rounded to one decimal first, then scaled.
                            // getFormatAmount sets unit, so tvUnit must be set after it.
                            tvIncome.setText(getFormatAmount(getOneDecimal(totalAmount)));
                            tvUnit.setText(unit);
                        } else {
                            // A reply whose code is not 1 shows zero: the int widens to 0.0, which
                            // prints as "0.0" with the base unit.
                            tvIncome.setText(getFormatAmount(0));
                            tvUnit.setText(unit);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<CardIncomeMoneyBean>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                        tvIncome.setText("");
                        // On failure the amount is blanked and the unit falls back to the plain
                        // label, since no amount was scaled.
                        tvUnit.setText("刷卡收益(贝)");
                    }
                });
    }

    /**
     * 保留一位小数
     */
    private double getOneDecimal(double num) {
        // Locale.US fixes '.' as the decimal separator, so Double.valueOf can parse the text back.
        // For example, 1234.56 formats to "1234.6".
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(num));
    }


    /**
     * 刷卡收益(贝) 换算
     */
    private String getFormatAmount(double amount) {
        // Picks the unit by magnitude and records it in unit. 5000.5 is under 10000, so it returns
        // "5000.5" in 贝. 123456.7 is 12.34567 ten-thousands, so it returns "12.35" in 万贝.
        // 250000000 is 2.5 hundred-millions, so it returns "2.50" in 亿贝.
        double tenThousands = amount / 10000;
        if (tenThousands < 1) {
            unit = "刷卡收益(贝)";
            return amount + "";
        }

        double hundredMillions = tenThousands / 10000;
        if (hundredMillions < 1) {
            // Building the BigDecimal from Double.toString's text means the half-up rounding to
            // two places works on that decimal text, e.g. "12.34567" becomes 12.35.
            BigDecimal result1 = new BigDecimal(Double.toString(tenThousands));
            unit = "刷卡收益(万贝)";
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        BigDecimal result2 = new BigDecimal(Double.toString(hundredMillions));
        unit = "刷卡收益(亿贝)";
        return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 获取日收入记录
     */
    private void getDailyRecord() {
        LogUtil.v(TAG, getUserID() + " 1 " + days + " " + currentPage + " " + showCount);
        LogUtil.v(TAG, "days: " + days);
        OkGo.<MyResponse<PageBean1<List<CustomerConsumeBean>>>>post("http://203.0.113.10/app/listPageDailyRecordIncome")
                .tag(this)
                .params("TRADER_ID", getUserID())
                .params("FLAG", 1)
                .params("DAYS", days)
                .params("CurrentPage", currentPage)
                .params("showCount", showCount)
                .execute(new JsonCallBack<MyResponse<PageBean1<List<CustomerConsumeBean>>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<PageBean1<List<CustomerConsumeBean>>>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        // A reply without data leaves the list and paging untouched.
                        if (response.body().data == null) return;
                        List<CustomerConsumeBean> list = response.body().data.list;
                        for (CustomerConsumeBean consumeBean : list) {
                            LogUtil.d(TAG, "消费卡券模式" + consumeBean.MODE);
                        }
                        if (response.body().code == 1) {
                            // Server-reported paging replaces the local values, which the
                            // load-more check then compares.
                            totalPage = response.body().data.TotalPage;
                            currentPage = response.body().data.CurrentPage;
                            for (CustomerConsumeBean bean : list) {
                                // Records with this coupon type are skipped, so a page may add
                                // fewer than showCount rows.
                                if ("20101".equals(bean.TYPES_OF_COUPONS)) {
                                    continue;
                                }
                                consumeBeanList.add(bean);
                            }

                            cardAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<PageBean1<List<CustomerConsumeBean>>>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                        // Steps back the page that the load-more handler advanced, so the next
                        // attempt asks for the same page again.
                        currentPage -= 1;
                        cardAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * 获取日收入记录,卡券类型统一置为 "0"
     */
    private void getEngineDailyRecord() {
        LogUtil.v(TAG, getUserID() + " 1 " + days + " " + currentPage + " " + showCount);
        LogUtil.v(TAG, "days: " + days);
        OkGo.<MyResponse<PageBean1<List<CustomerConsumeBean>>>>post("http://203.0.113.10/app/listPageDailyRecordIncome")
                .tag(this)
                .params("TRADER_ID", getUserID())
                .params("FLAG", 1)
                .params("DAYS", days)
                .params("CurrentPage", currentPage)
                .params("showCount", showCount)
                .execute(new JsonCallBack<MyResponse<PageBean1<List<CustomerConsumeBean>>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<PageBean1<List<CustomerConsumeBean>>>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        if (response.body().data == null) return;
                        List<CustomerConsumeBean> list = response.body().data.list;
                        for (CustomerConsumeBean consumeBean : list) {
                            LogUtil.d(TAG, "消费卡券模式" + consumeBean.MODE);
                        }
                        if (response.body().code == 1) {
                            totalPage = response.body().data.TotalPage;
                            currentPage = response.body().data.CurrentPage;
                            for (CustomerConsumeBean bean : list) {
                                if ("20101".equals(bean.TYPES_OF_COUPONS)) {
                                    continue;
                                }
                                bean.TYPES_OF_COUPONS = "0";
                                consumeBeanList.add(bean);
                            }

                            cardAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<PageBean1<List<CustomerConsumeBean>>>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                    }
                });
    }
}
