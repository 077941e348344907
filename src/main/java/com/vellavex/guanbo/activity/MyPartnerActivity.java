/*
 * Shows the current user's partners in a grid of groups, each made of a header plus six slots, and
 * opens a partner's detail screen on tap. initData posts a request for the partner list, and the
 * callback keeps only entries of one TYPE. It fills sectionList, which the adapter draws, with
 * headers and members, and dataList with members only. Groups are padded with placeholder beans
 * whose C_HEAD_IMG is "default". The click listener maps a grid position back to a dataList index
 * by relying on that layout.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.MyPartnerAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.MyPartnerAllBean;
import com.vellavex.guanbo.bean.MyPartnerBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.MySection;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPartnerActivity  extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_no)
    TextView tvNo;
    /**
     * Headers and members in display order, as passed to the adapter.
     */
    private List<MySection> sectionList;
    /**
     * Members only, real and placeholder, in the same order as in sectionList; onItemClick indexes
     * into it.
     */
    private List<MyPartnerBean> dataList;
    private static final String TAG = "MyPartnerActivity";
    private MyPartnerAdapter partnerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_partner;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        sectionList = new ArrayList<>();
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        partnerAdapter = new MyPartnerAdapter(R.layout.item_my_partner, R.layout.item_head_my_partner,
                sectionList);
        recyclerView.setAdapter(partnerAdapter);
        partnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MySection mySection = sectionList.get(position);

                // each group is one header followed by six members
                int dataIndex = position - position / 7 - 1;
                // dataIndex subtracts the headers before position. For example, position 8 is the
                // second group's first member, and 8 - 8/7 - 1 = 6, the seventh dataList entry.
                // When the response list was empty, placeholders are shown but dataList stays
                // empty, so every tap returns here.
                if (dataList.size() <= dataIndex) {
                    return;
                }
                Log.d(TAG, "onItemClick: " + "position " + position + "dataIndex " + dataIndex + " dataList.size()" + dataList.size());

                // Header taps do nothing; position 0 gives dataIndex -1 but is always a header.
                if (!mySection.isHeader) {

                    Bundle bundle = new Bundle();
                    MyPartnerBean myPartnerBean = dataList.get(dataIndex);

                    LogUtil.d(TAG, "姓名" + myPartnerBean.CUSTOMER_NAME + " 客户id  " + myPartnerBean.C_ID + " dataIndex " + dataIndex +
                            "  " + myPartnerBean.C_HEAD_IMG + "sectionList.get" + sectionList.size());
                    bundle.putInt("CUSTOMER_INFO_KEY", 1);
                    bundle.putString("CUSTOMER_INFO_ID", dataList.get(dataIndex).C_ID);
                    bundle.putString(CustomerInfoActivity.identity, CustomerInfoActivity.identity_other);
                    LogUtil.d(TAG, " userId " + dataList.get(dataIndex).C_ID);
                    // Placeholder slots have an empty C_ID, so tapping one opens nothing.
                    if (myPartnerBean.C_ID == null || myPartnerBean.C_ID.equals("")) {
                        return;
                    }
                    startActivity(CustomerInfoActivity.class, bundle);
                }

            }
        });

    }

    @Override
    protected void initData() {
        addData();
        // addData only queues the request, so the button is disabled before any response arrives.
        btnOk.setEnabled(false);
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        Bundle bundle = new Bundle();
        bundle.putString("PURCHASE_STATUS","3001");
        startActivity(ProductBookActivity.class,bundle);
    }

    private void addData() {
        PostRequest<MyResponse<MyPartnerAllBean>> request = OkGo.<MyResponse<MyPartnerAllBean>>post("http://203.0.113.10/app/getPartnerList").tag(this);
        request.params("PARTNER_ID", getUserID());
        request.execute(new JsonCallBack<MyResponse<MyPartnerAllBean>>() {
            @Override
            public void onSuccess(Response<MyResponse<MyPartnerAllBean>> response) {
                LogUtil.d(TAG, "onSuccess: " + response.body());
                // Any code other than 1 leaves the grid empty and tvNo visible.
                if(response.body().code !=1){
                    return;
                }
                tvNo.setVisibility(View.GONE);
                // An empty list still shows one group, a header and six placeholders, none of
                // which are added to dataList.
                if(response.body().data.list.size()==0){
                    sectionList.add(new MySection(true,"第1伙伴群"));
                    for(int i=0;i<6;i++){
                        MyPartnerBean myPartnerBean = new MyPartnerBean();
                        myPartnerBean.CUSTOMER_NAME="";
                        myPartnerBean.PARTNER_ID="";
                        myPartnerBean.TYPE="";
                        myPartnerBean.C_HEAD_IMG="default";
                        myPartnerBean.C_ID="";
                        sectionList.add(new MySection(myPartnerBean));
                    }

                    partnerAdapter.notifyDataSetChanged();
                    btnOk.setEnabled(false);
                    return;
                }
                List<MyPartnerBean> list = new ArrayList<>();
                for(int i=0;i<response.body().data.list.size();i++){
                    // Only entries with this TYPE are shown. If none match, no header or member is
                    // added, although tvNo has already been hidden.
                    if(response.body().data.list.get(i).TYPE.equals("80101")){
                        list.add(response.body().data.list.get(i));
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    // A header starts every six members, numbered from 1: members 0 to 5 go under
                    // group 1 and members 6 to 11 under group 2.
                    if (i % 6 == 0) {
                        sectionList.add(new MySection(true, "第" + (i / 6 + 1) + "伙伴群"));
                    }
                    sectionList.add(new MySection(list.get(i)));
                    dataList.add(list.get(i));
                }
                if (dataList.size() % 6 != 0) {
                    // Fills the last group to six. For example, 8 members give (8 / 6 + 1) * 6 =
                    // 12, so four placeholders are added.
                    int num = dataList.size() == 6 ? 5 : dataList.size();
                    for (int i = dataList.size(); i < (num / 6 + 1) * 6; i++) {
                        MyPartnerBean bean = new MyPartnerBean();
                        bean.CUSTOMER_NAME = "";
                        bean.PARTNER_ID = "";
                        bean.TYPE = "";
                        bean.C_HEAD_IMG = "default";
                        bean.C_ID = "";
                        sectionList.add(new MySection(bean));
                        dataList.add(bean);

                    }
                }
                // If no placeholder was added, every group is full, so a new group of six
                // placeholders is appended and numbered one past the last. For example, 12 members
                // add header 3. This keeps at least one empty slot on screen whenever there is a
                // member.
                boolean isDefault = false;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).C_HEAD_IMG.equals("default")) {
                        isDefault = true;
                    }
                }
                if (isDefault == false && dataList.size() % 6 == 0 && dataList.size() != 0) {
                    for (int i = 0; i < 6; i++) {
                        MyPartnerBean bean = new MyPartnerBean();
                        bean.CUSTOMER_NAME = "";
                        bean.PARTNER_ID = "";
                        bean.TYPE = "";
                        bean.C_HEAD_IMG = "default";
                        bean.C_ID = "";
                        if (i == 0) {
                            sectionList.add(new MySection(true, "第" + (dataList.size() / 6 + 1) + "伙伴群"));
                        }
                        sectionList.add(new MySection(bean));
                        dataList.add(bean);
                    }
                }

                for (MyPartnerBean myPartnerBean : dataList) {
                    LogUtil.d(TAG, "姓名" + myPartnerBean.CUSTOMER_NAME + " 客户id  " + myPartnerBean.C_ID + " imageHeader " + myPartnerBean.C_HEAD_IMG + "  Type " + myPartnerBean.TYPE);
                }

                partnerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<MyResponse<MyPartnerAllBean>> response) {
                // Errors are only logged; the grid stays empty and tvNo stays visible.
                LogUtil.d(TAG, "onError: " + response.body());
            }


        });

    }

}
