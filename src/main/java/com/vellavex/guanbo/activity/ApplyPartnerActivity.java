/*
 * Collects a user's application to become a partner: name, phone, WeChat, Alipay, ID number and
 * photos of both sides of the ID card. On start it fills the form from a cached ApplyPartnerBean
 * and the stored phone, then asks the server for any earlier application and for the user's bound
 * partner id. Tapping a card image opens the OCR camera; onActivityResult hands the photo to
 * recIDCard, whose result fills the form, shows the picture and triggers uploadFile, which stores
 * the returned image path in applyPartnerBean. submitApply validates the fields in order and posts
 * the whole bean, but onClick refuses to call it while partnerId is still "0".
 */
package com.vellavex.guanbo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.ApplyPartnerBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PartnerIdBean;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.CustomPopWarn;
import com.vellavex.guanbo.ui.PopImageHead;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.FileUtil;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.MapUtils;
import com.vellavex.guanbo.utils.PicassoUtil;
import com.vellavex.guanbo.utils.RegularUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.util.List;

/**
 * 申请成为合伙人
 */

public class ApplyPartnerActivity extends BaseActivity {

    @BindView(R.id.ed_nikename)
    EditText edNikename;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_weixin)
    EditText edWeixin;
    @BindView(R.id.ed_ali_pay)
    EditText edAliPay;
    @BindView(R.id.ed_id_card_num)
    EditText edIdCardNum;
    @BindView(R.id.iv_id_card_positive)
    ImageView ivIdCardPositive;
    @BindView(R.id.iv_id_card_opositive)
    ImageView ivIdCardOPositive;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.view_agree)
    View viewAgree;
    @BindView(R.id.tv_buy_protocol)
    TextView tvBuyProtocol;
    private PopImageHead popImageHead;
    private PopWarn popWarn;
    private UserInfoBean userInfoBean;
    private static final String TAG = "ApplyPartnerActivity";
    /**
     * Set on each card-image tap and read later by the OCR and upload callbacks, so it reflects
     * the most recent tap when those callbacks run.
     */
    private boolean isPositive;//是否拍摄身份证正面
    /**
     * Shared by the camera activity result and the camera permission callbacks.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Never null once showView has run; it holds the typed values plus the uploaded image paths,
     * and submitApply posts it as the request parameters.
     */
    private ApplyPartnerBean applyPartnerBean;
    /**
     * "0" stands for no bound partner; getPIdByCId replaces it on a successful lookup.
     */
    private String partnerId = "0";//合伙人Id
    /**
     * Kept for getCAMERAYes, which passes it to the photo popup.
     */
    private Bundle savedInstanceState;
    /**
     * Toggled by view_agree; btnOk is enabled only while it is true.
     */
    private boolean isAgree = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_partner;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // The cached user info is keyed by the user name with a suffix; its phone is shown first
        // and is overwritten if showView finds a cached application.
        userInfoBean = SPUtils.getBean(this, getUserName() + "UserInfoBean", UserInfoBean.class);
        if (userInfoBean != null) {
            edPhone.setText(userInfoBean.PHONE);
        }
        // showView runs first so applyPartnerBean exists before any tap; the two requests that
        // follow are asynchronous and update the form and partnerId when they answer.
        showView();
        getInfo();
        getPIdByCId();
    }

    @Override
    protected void initData() {
        popWarn = new PopWarn(this);

    }

    @OnClick({R.id.btn_ok, R.id.iv_id_card_opositive, R.id.iv_id_card_positive, R.id.tv_buy_protocol, R.id.view_agree})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_ok:
                // partnerId is still "0" if the lookup has not answered yet, failed, or returned a
                // code other than 1.
                if ("0".equals(partnerId)) {
                    popWarn.showPopupWindow(btnOk, "您还没有绑定合伙人,请通过扫一扫合伙人二维码进行绑定");
                    return;
                }
                submitApply();
                break;
            case R.id.tv_buy_protocol:
                // Fetches the help document for this position and opens it only when the server
                // returns a URL.
                getWeb("60405");

                break;
            case R.id.iv_id_card_positive:
                isPositive = true;
                // Both sides are saved to the same file from FileUtil.getSaveFile, so a back photo
                // replaces the front one on disk; onActivityResult reads from this same path.
                intent = new Intent(this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);


                break;
            case R.id.iv_id_card_opositive:
                isPositive = false;
                intent = new Intent(this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);

                break;
            case R.id.view_agree:
                // Each tap flips the flag, swaps the checkbox image and enables or disables the
                // submit button to match.
                isAgree = !isAgree;
                viewAgree.setBackgroundResource(isAgree ? R.mipmap.unagree : R.mipmap.agree);
                btnOk.setEnabled(isAgree);
                break;

        }
    }

    /**
     * 通过照片解析身份证信息
     *
     * @param idCardSide 身份证正面还是反面
     * @param filePath   本地图片路径
     */
    private void recIDCard(String idCardSide, final String filePath) {
        // The OCR call is asynchronous; its callback updates the form, previews the image and
        // starts the upload.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));

        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);
        // The bitmap is decoded now, before the request, so the preview shows this capture even if
        // the shared file is overwritten later.
        final Bitmap bitMap = BitmapFactory.decodeFile(filePath);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // A front image fills the name and ID number and the front preview; a back
                    // image only sets the back preview. Adding "" turns each returned value into
                    // text through its toString.
                    if (isPositive) {
                        edNikename.setText(result.getName() + "");
                        edIdCardNum.setText(result.getIdNumber() + "");
                        ivIdCardPositive.setImageBitmap(bitMap);
                    } else {
                        ivIdCardOPositive.setImageBitmap(bitMap);
                    }
                    // The upload starts only after recognition returns a result; the empty onError
                    // means a failed recognition shows nothing and uploads nothing.
                    uploadFile(filePath);

                }
            }

            @Override
            public void onError(OCRError error) {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
            // The camera echoes the content type back, and that type picks the card side for
            // recognition; an empty or unknown type does nothing.
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                }
            }
        }
    }

    /**
     * 显示信息
     */
    private void showView() {

        // The cached application is keyed per user name, and getInfo refreshes it before calling
        // this method again.
        applyPartnerBean = SPUtils.getBean(this, getUserName() + "ApplyPartnerBean", ApplyPartnerBean.class);
        // With nothing cached, a blank bean is created and the form keeps whatever it already
        // shows, such as the prefilled phone.
        if (applyPartnerBean == null) {
            applyPartnerBean = new ApplyPartnerBean();
            return;
        }

        edNikename.setText(applyPartnerBean.NAME);
        edPhone.setText(applyPartnerBean.PHONE);
        edWeixin.setText(applyPartnerBean.WECHAT);
        edPhone.setText(applyPartnerBean.PHONE);
        edAliPay.setText(applyPartnerBean.ALIPAY);
        edIdCardNum.setText(applyPartnerBean.ID_NUMBER);
        // Local copies are displayed first; the server images requested next load into the same
        // views with card-shaped placeholders.
        PicassoUtil.displayImage(mContext, applyPartnerBean.ID_CARD_POSITIVE_IMG_LOCAL, R.mipmap.my_head, ivIdCardPositive);
        PicassoUtil.displayImage(mContext, applyPartnerBean.ID_CARD_OPOSITIVE_IMG_LOCAL, R.mipmap.my_head, ivIdCardOPositive);
        // The stored value is a server-relative path, so the host prefix is prepended.
        PicassoUtil.displayImage(mContext, "http://203.0.113.1/" + applyPartnerBean.ID_CARD_POSITIVE_IMG, R.drawable.bg_id_card_positive, ivIdCardPositive);
        PicassoUtil.displayImage(mContext, "http://203.0.113.1/" + applyPartnerBean.ID_CARD_OPOSITIVE_IMG, R.drawable.bg_id_card_oppsite, ivIdCardOPositive);
    }

    /**
     * 申请信息结果
     */
    private void getInfo() {
        // USER_ID is read from shared preferences and defaults to "" when missing.
        OkGo.<MyResponse<ApplyPartnerBean>>post("http://203.0.113.1/app/getApplyInfo").tag(this)
                .params("USER_ID", (String) SPUtils.get(mContext, "USER_ID", ""))

                .execute(new JsonCallBack<MyResponse<ApplyPartnerBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<ApplyPartnerBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // With code 1, non-null data means an application was already sent, so
                        // submitting is disabled; the data is cached and showView re-reads the
                        // cache to redraw the form.
                        if (response.body().code == 1) {
                            if (response.body().data != null) {//已提交过信息
                                btnOk.setEnabled(false);
                            }
                            SPUtils.putBean(mContext, getUserName() + "ApplyPartnerBean", response.body().data);
                            showView();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<ApplyPartnerBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * 获取帮助文档地址
     *
     * @param position
     */
    private void getWeb(String position) {
        Log.d(TAG, "getWeb: ");
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.1/app/getHelpDocument").tag(this)
                .params("POSITION", position)
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            Bundle bundle = new Bundle();
                            // WebViewActivity receives the returned WebBean under the key "bean".
                            bundle.putParcelable("bean", response.body().data);
                            if (response.body().data.URL != null) {
                                startActivity(WebViewActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * 提交申请信息
     */
    private void submitApply() {
        // The trimmed text of each field is written into the bean, so the uploaded image paths
        // already stored there are kept.
        applyPartnerBean.NAME = edNikename.getText().toString().trim();
        applyPartnerBean.PHONE = edPhone.getText().toString().trim();
        applyPartnerBean.WECHAT = edWeixin.getText().toString().trim();
        applyPartnerBean.ALIPAY = edAliPay.getText().toString().trim();
        applyPartnerBean.ID_NUMBER = edIdCardNum.getText().toString().trim();

        // Re-applies the agreement state before validation, so a failed check leaves the button
        // matching isAgree.
        btnOk.setEnabled(isAgree);
        // Checks run in order and the first failure shows its message and stops; WeChat and Alipay
        // are not checked, and the image paths are filled only by successful uploads.
        if (TextUtils.isEmpty(applyPartnerBean.NAME)) {
            popWarn.showPopupWindow(edNikename, "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(applyPartnerBean.PHONE)) {
            popWarn.showPopupWindow(edNikename, "手机号不能为空");
            return;
        }
        if (!RegularUtils.isMobile(applyPartnerBean.PHONE)) {
            popWarn.showPopupWindow(edNikename, "手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(applyPartnerBean.ID_NUMBER)) {
            popWarn.showPopupWindow(edNikename, "身份证号不能为空");
            return;
        }
        if (!RegularUtils.validateIdCard(applyPartnerBean.ID_NUMBER)) {
            popWarn.showPopupWindow(edNikename, "身份证号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(applyPartnerBean.ID_CARD_POSITIVE_IMG)) {
            popWarn.showPopupWindow(edNikename, "身份证正面图不能为空");
            return;
        }
        if (TextUtils.isEmpty(applyPartnerBean.ID_CARD_OPOSITIVE_IMG)) {
            popWarn.showPopupWindow(edNikename, "身份证反面图不能为空");
            return;
        }

        // Disabled while the request is in flight so repeated taps cannot send it twice.
        btnOk.setText("提交中...");
        btnOk.setEnabled(false);
        applyPartnerBean.USER_ID = getUserID();
        OkGo.<MyResponse<ApplyPartnerBean>>post("http://203.0.113.1/app/applyPartner").tag(this)
                .params(MapUtils.bean2Map(applyPartnerBean), true)
                .execute(new JsonCallBack<MyResponse<ApplyPartnerBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<ApplyPartnerBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // The button is reset first so a rejected submission can be retried; a
                        // code of 1 disables it for good and shows a popup whose OK button closes
                        // the activity.
                        btnOk.setText("提交申请");
                        btnOk.setEnabled(true);
                        if (response.body().code != 1) {
                            popWarn.showPopupWindow(btnOk, response.body().msg);
                            return;
                        }
                        btnOk.setText("提交成功");
                        btnOk.setEnabled(false);
                        CustomPopWarn customPopWarn = new CustomPopWarn(mContext);
                        customPopWarn.showPopupWindow(btnOk, "提交申请成功");
                        customPopWarn.setOkBtnClickListener(new CustomPopWarn.OkBtnClick() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onError(Response<MyResponse<ApplyPartnerBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        btnOk.setText("提交申请");
                        btnOk.setEnabled(true);
                    }
                });
    }

    /**
     * 上传身份证照片
     */
    private void uploadFile(String filePath) {

        File file = new File(filePath);

        // Sends the photo as a file parameter with a fixed position value; on code 1 the response
        // data is the stored image path.
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/file").tag(this)
                .params("position", "1001")
                .params("file", file)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        if (response.body().code == 1) {
                            // The side is read from isPositive when the answer arrives, so the
                            // returned path goes to whichever side was tapped last.
                            if (isPositive) {
                                LogUtil.d(TAG, "上传成功正面....");
                                applyPartnerBean.ID_CARD_POSITIVE_IMG = response.body().data;
                                popWarn.showPopupWindow(btnOk, "上传正面成功.");
                            } else {
                                LogUtil.d(TAG, "上传成功反面....");
                                applyPartnerBean.ID_CARD_OPOSITIVE_IMG = response.body().data;
                                popWarn.showPopupWindow(btnOk, "上传反面成功.");
                            }
                        } else {
                            if (isPositive) {
                                popWarn.showPopupWindow(btnOk, "上传正面失败,请重新上传.");
                            } else {
                                popWarn.showPopupWindow(btnOk, "上传反面失败,请重新上传.");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        // A network error is only logged; the image path stays unset, so
                        // submitApply will later refuse the empty side.
                        LogUtil.e(TAG, "onError" + response.body());
                    }
                });
    }

    /**
     * 允许权限,显示拍照弹窗
     */
    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCAMERAYes(@NonNull List<String> grantPermissions) {
        // Builds the photo popup, prepares its temporary camera file from the saved state, and
        // anchors the popup on the front card image.
        popImageHead = new PopImageHead(this, this);
        popImageHead.createCameraTempFile(savedInstanceState);
        popImageHead.showPopupWindow(ivIdCardPositive);
    }

    /**
     * 这个权限申请失败，会进入这个回调
     */
    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCAMERANo(@NonNull List<String> deniedPermissions) {
        // 是否有不再提示并拒绝的权限。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用AndPermission默认的设置对话框。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("提示")
                    .setMessage("我们需要的一些必要权限被禁止，请授权给我们。")
                    .setPositiveButton("好的")
                    .setNegativeButton("就不", null)
                    .show();


        }
    }

    /**
     * 根据用户ID获取合伙人ID
     */
    private void getPIdByCId() {
        // Uses the same stored USER_ID as getInfo.
        OkGo.<MyResponse<PartnerIdBean>>post("http://203.0.113.1/app/getPIdByCId").tag(this)
                .params("USER_ID", (String) SPUtils.get(mContext, "USER_ID", ""))
                .execute(new JsonCallBack<MyResponse<PartnerIdBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<PartnerIdBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            // A successful lookup replaces the "0" placeholder, which lets onClick
                            // go on to submitApply.
                            partnerId = response.body().data.PARTNER_ID;
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<PartnerIdBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }
}
