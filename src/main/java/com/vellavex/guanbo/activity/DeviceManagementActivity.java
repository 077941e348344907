/*
 * Shows the user's devices in a vertical RecyclerView, loaded page by page from the server.
 * onResume clears the list and fetches page 1 through addData. The adapter's load-more listener
 * then increments currentPage and fetches again until it passes totalPage, and each successful
 * response replaces both page numbers and appends its rows. Tapping an activated device opens its
 * management screen; tapping any other device requests camera permission. If granted,
 * ScannerActivity opens in activation mode; if permanently denied, the settings dialog is offered.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.DeviceManagementAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.DeviceManagementBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean1;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagementActivity extends BaseActivity {

    private static final String TAG = "DeviceManagementActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Page requested next. onResume resets it to 1, and the success callback overwrites it with
     * the page the server reports.
     */
    private int currentPage = 1;
    /**
     * Upper bound for load-more. It is 5 only until the first successful response replaces it with
     * the server's TotalPage.
     */
    private int totalPage =  5;
    private boolean isErr = false;
    /**
     * Rows per page, sent as showCount with each request.
     */
    private int showCount = 10;

    private List<DeviceManagementBean> managementBeanList;
    private DeviceManagementAdapter managementAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_management;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        managementBeanList = new ArrayList<>();
        managementAdapter = new DeviceManagementAdapter(R.layout.item_device_management, managementBeanList);
        recyclerView.setAdapter(managementAdapter);
        managementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions with no matching entry in managementBeanList.
                if(managementBeanList.size() <= position){
                    return;
                }
                // ACTIVATION 1 opens the device screen with its DEVICE_ID under the key device_id.
                // Any other value asks for the camera so the scanner can be opened.
                if(managementBeanList.get(position).ACTIVATION == 1){
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", managementBeanList.get(position).DEVICE_ID);
                    startActivity(OneDeviceManagementActivity.class,bundle);
                }else{
                    // AndPermission dispatches the outcome to the @PermissionYes and @PermissionNo
                    // methods for REQUEST_CODE_CAMERA on the callback object.
                    AndPermission.with(mContext)
                            .requestCode(REQUEST_CODE_CAMERA)
                            .permission(Permission.CAMERA)

                            .callback(mContext)

                            // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    AndPermission.rationaleDialog(mContext, rationale).show();
                                }
                            })

                            .start();
                }

            }
        });
        managementAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 判断是否加载到最后一页
                        currentPage++;
                        if (currentPage <= totalPage) {
                            if (!isErr) {
                                addData();
                                managementAdapter.loadMoreComplete();
                            } else {
                                isErr = true;
                                LogUtil.e(TAG, "加载失败........");
                                managementAdapter.loadMoreFail();
                            }

                        } else {
                            managementAdapter.loadMoreEnd();
                        }

                    }
                });

            }
        }, recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the list and resetting to page 1 on every resume reloads from the start, so
        // returning from another screen shows fresh rows without duplicates. This requires
        // initView to have created the list and adapter first.
        managementBeanList.clear();
        managementAdapter.notifyDataSetChanged();
        currentPage = 1;
        addData();
    }

    private void addData(){
        String roleId = (String) SPUtils.get(mContext, "ROLE_ID", "8b70a7e67f2841e7aaba8a4d92e5ff6f");
        String entId = (String) SPUtils.get(mContext, "ENTERPRISE_ID", "");
        String userId;
        // When the stored ROLE_ID equals this fixed value, the enterprise id is sent as USER_ID;
        // otherwise the current user's id is sent.
        if ("115b386ff04f4352b060dffcd2b5d1da".equals(roleId)){
            //根据单位id获取单位下的设备
           userId = entId;
        }else{
            userId = getUserID();
        }

        OkGo.<MyResponse<PageBean1<List<DeviceManagementBean>>>>post("http://203.0.113.10/app/listDevice")
                .tag(this)
                .params("USER_ID", userId)
                .params("CurrentPage", currentPage)
                .params("showCount", showCount)
                .execute(new JsonCallBack<MyResponse<PageBean1<List<DeviceManagementBean>>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<PageBean1<List<DeviceManagementBean>>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Any code other than 1 leaves the list and the paging state unchanged.
                        if(response.body().code != 1){
                            return;
                        }
                        // Taking the server's page numbers keeps the next increment in step with
                        // the page that was actually returned.
                        totalPage = response.body().data.TotalPage;
                        currentPage = response.body().data.CurrentPage;
                        managementBeanList.addAll(response.body().data.list);
                        managementAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<MyResponse<PageBean1<List<DeviceManagementBean>>>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        // Steps back so the next load-more asks again for the page that failed.
                        currentPage--;
                        managementAdapter.loadMoreFail();
                    }
                });
    }


    private static final int REQUEST_CODE_SETTING = 301;
    private static final int REQUEST_CODE_CAMERA = 101;
    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCAMERAYes(@NonNull List<String> grantedPermissions) {
        Bundle bundle = new Bundle();
        bundle.putInt(ScannerActivity.scanner, ScannerActivity.ACTIVATION_TAG);
        startActivity(ScannerActivity.class,3,bundle);
    }

    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCAMERANo(@NonNull List<String> deniedPermissions) {
        // The settings dialog appears only when the denial is permanent. An ordinary denial does
        // nothing here, and the rationale dialog shows on the next request.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("提示")
                    .setMessage("我们需要的一些必要权限被禁止，请授权给我们。")
                    .setPositiveButton("好的")
                    .setNegativeButton("就不", null)
                    .show();
        }
    }
}
