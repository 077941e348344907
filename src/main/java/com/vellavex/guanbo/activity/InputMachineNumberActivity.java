/*
 * Page where the user types a device number to boot a machine, while BLE scanning follows the
 * page's visibility. The boot button trims and checks the input, then hands the user id, number,
 * button and the scan flag from the launching intent to BootPresenter, whose callbacks close the
 * progress dialog. The help text fetches a help document over HTTP and opens WebViewActivity with
 * it.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.blejar.BLEService;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.presenter.BootPresenter;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.RegularUtils;
import com.vellavex.guanbo.utils.ToastUtils;

/**
 * 输入设备号页
 */
public class InputMachineNumberActivity extends BaseActivity {

    private static final String TAG = "InputMachineNumberActivity";
    @BindView(R.id.et_input_num)
    EditText etInputNum;
    @BindView(R.id.btn_boot)
    Button btnBoot;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    private BLEService bleService;
    /**
     * Holds the last trimmed text from the boot button press.
     */
    private String macAddress;
    private BootPresenter bootPresenter;
    private int flag = 0;  //代表是否是扫描

    @Override
    protected void initData() {
        // Scanning starts as soon as the page loads, runs while it is shown (onPause stops it,
        // onResume starts it again) and stops on a successful boot; a failed boot leaves it running.
        bleService = BLEService.getInstance();
        // The shared service is initialized with this activity before any scan is started.
        bleService.initialize(this);
        bleService.startScan();
        bootPresenter = new BootPresenter(this);
        bootPresenter.setOnBootListener(new BootPresenter.OnBootListener() {
            @Override
            public void bootFailed(int code, String msg) {
                // Only the progress dialog is closed here.
                dismissProgress();
            }

            @Override
            public void bootSuccess() {
                dismissProgress();
                bleService.stopScan();
            }
        });
        // Read under the ScannerActivity.scanner key; passed unchanged to findPidByEid on each
        // boot.
        flag = getIntent().getExtras().getInt(ScannerActivity.scanner);
    }
    /**
     * 获取服务于指定的单个帮助文档
     */
    private void getWeb(String position){
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.10/app/getHelpDocument")
                .tag(this)
                .params("POSITION", position)
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Only a body code of 1 leads anywhere; other codes are ignored without a
                        // message.
                        if (response.body().code == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean",response.body().data);
                            // With a null URL the method returns and no page opens, even though
                            // the bundle was already filled.
                            if (response.body().data.URL == null){
                                return;
                            }

                            startActivity(WebViewActivity.class,bundle);
                        }


                    }

                    @Override
                    public void onError(Response<MyResponse<WebBean>> response) {
                        // Failures are only logged; the user sees no feedback.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    @OnClick({R.id.tv_help, R.id.btn_boot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                //请求网络
                getWeb("60102");
                break;
            case R.id.btn_boot:
                // Trimming makes whitespace-only input, such as "  ", become "" and hit the
                // empty-input toast.
                macAddress = etInputNum.getText().toString().trim();
                if (TextUtils.isEmpty(macAddress)) {
                    ToastUtils.showToast("输入编号不能为空");
                } else {
                    // Only input accepted by RegularUtils.validateIsMac reaches the presenter;
                    // anything else shows a format toast.
                    if (RegularUtils.validateIsMac(macAddress)) {
                        bootPresenter.findPidByEid(getUserID(), macAddress, btnBoot,flag);
                    } else {
                        ToastUtils.showToast("输入编号格式不正确");
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts scanning that onPause stopped.
        bleService.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bleService.stopScan();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_machine_number;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
