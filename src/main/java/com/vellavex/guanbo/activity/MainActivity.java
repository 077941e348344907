/*
 * Home screen: a title bar without a back button, a RollPagerView banner that advances every 3000
 * ms, and two entries. initView creates the adapter over an empty list with a placeholder image.
 * initData then asks the server for one help document and, on success, appends it to that list and
 * sets the adapter again. The scan entry goes through AndPermission, which calls back the
 * annotated methods on this activity. Those methods either open ScannerActivity or, after a
 * permanent denial, offer the system settings dialog.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.jude.rollviewpager.RollPagerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.RollAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.TitleLayout;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: a banner of the product page (help document 60301, which no other screen opens; a tap shows
 * it in WebViewActivity), 扫一扫开机 (ScannerActivity after the camera permission, login flag 3) and
 * 我的 (MyActivity, login flag 2).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    private static final int REQUEST_CODE_CAMERA = 100;
    /**
     * Request code that the settings dialog is opened with after a permanent denial.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    private RollPagerView rollPagerView;
    private RollAdapter rollAdapter;
    /**
     * Handed to RollAdapter in initView and filled later by getWeb. It starts empty, so at first
     * the adapter has only the placeholder image.
     */
    private List<WebBean> webBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleLayout tlTitle = findViewById(R.id.tl_title);
        tlTitle.setBackInVisible();
        rollPagerView = findViewById(R.id.roll_view_pager);
        // Until the pages arrive the banner shows the placeholder image.
        rollAdapter = new RollAdapter(new int[]{R.mipmap.banner}, this, webBeanList);
        rollPagerView.setAdapter(rollAdapter);
        // 3000 ms, so the banner advances every 3 seconds.
        rollPagerView.setPlayDelay(3000);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_my).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Position code of the only help document this screen requests.
        getWeb("60301");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                // The camera permission must be granted before ScannerActivity opens.
                // callback(this) routes the outcome to the annotated methods below, and the
                // rationale listener shows AndPermission's dialog when the system asks for an
                // explanation.
                AndPermission.with(this)
                        .requestCode(REQUEST_CODE_CAMERA)
                        .permission(Permission.CAMERA)
                        .callback(this)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(mContext, rationale).show();
                            }
                        })
                        .start();
                break;
            case R.id.tv_my:
                startActivity(MyActivity.class, 2);
                break;
        }
    }

    /**
     * Adds the help page at POSITION to the banner when the server has one with a URL.
     */
    private void getWeb(String position) {
        // Asynchronous POST tagged with this activity. JsonCallBack parses the reply into
        // MyResponse<WebBean>, and onSuccess and onError are delivered through OkGo.
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.1/app/getHelpDocument").tag(this)
                .params("POSITION", position)
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Any other code, or a page without a URL, leaves the banner on its
                        // placeholder.
                        if (response.body().code == 1 && response.body().data.URL != null) {
                            // Each successful call appends one entry, so calling getWeb twice with
                            // the same position would add the page twice.
                            webBeanList.add(response.body().data);
                            // Setting the adapter again replaces the placeholder page.
                            rollPagerView.setAdapter(rollAdapter);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<WebBean>> response) {
                        // Failures are only logged, and the banner keeps whatever it already
                        // shows.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCAMERAYes(@NonNull List<String> grantedPermissions) {
        startActivity(ScannerActivity.class, 3);
    }

    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCAMERANo(@NonNull List<String> deniedPermissions) {
        // A plain denial does nothing, so the user can tap scan again. The settings dialog appears
        // only when the permission is denied with "don't ask again", and its negative button just
        // closes the dialog.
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
