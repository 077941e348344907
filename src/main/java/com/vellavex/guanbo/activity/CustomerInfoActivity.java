/*
 * Shows and edits a user profile in one of two modes chosen in initData from intent extras: the
 * user's own info (the default), loaded from SPUtils and the server, or a customer's details
 * reached from a customer list, shown read-only. All screen state lives in the shared
 * userInfoBean: showView renders it, each row's popup callback in onClick writes one field into it
 * and calls haveChange to enable btnOk, and btn_ok posts the whole bean through editCustomerInfo.
 * The avatar path runs from the permission request in onClick through getCAMERAYes, the camera or
 * gallery result and the crop result in onActivityResult, to uploadFile, whose returned path lands
 * in HEAD_IMG and is only sent with the next confirm. getInfo and getAreaCenterInfo replace the
 * bean asynchronously and call showView again.
 */
package com.vellavex.guanbo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.base.TitleLayout;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.AreaCenterInfoBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.callback.OneTextCallBack;
import com.vellavex.guanbo.callback.SetTextCallBack;
import com.vellavex.guanbo.dao.AreaBeanDao;
import com.vellavex.guanbo.fragment.CustomerFragment;
import com.vellavex.guanbo.ui.CircleImageView;
import com.vellavex.guanbo.ui.ClipViewLayout;
import com.vellavex.guanbo.ui.PopGender;
import com.vellavex.guanbo.ui.PopImageHead;
import com.vellavex.guanbo.ui.PopModifyPhone;
import com.vellavex.guanbo.ui.PopOneText;
import com.vellavex.guanbo.ui.PopSelectAddress;
import com.vellavex.guanbo.ui.PopSelectDate;
import com.vellavex.guanbo.utils.GreenDaoManager;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.MapUtils;
import com.vellavex.guanbo.utils.PicassoUtil;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

/**
 *  首页/新增客户: 客户信息
 *  我的：我的信息
 */
public class CustomerInfoActivity extends BaseActivity {

    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "CustomerInfoActivity";
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.tl_title)
    TitleLayout tlTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_modify_username)
    LinearLayout llModifyUsername;
    @BindView(R.id.rl_nikename)
    RelativeLayout rlNikename;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.rl_detail_address)
    RelativeLayout rlDetailAddress;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_nikename)
    TextView tvNikename;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_detail_address)
    TextView tvDetailAddress;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    /**
     * view1 to view7 carry no data; they are hidden as a group in customer detail mode, and view1
     * also when the role check in initData fails.
     */
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.view_3)
    View view3;
    @BindView(R.id.view_4)
    View view4;
    @BindView(R.id.view_5)
    View view5;
    @BindView(R.id.view_6)
    View view6;
    @BindView(R.id.view_7)
    View view7;
    @BindView(R.id.tv_modify)
    TextView tvModify;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    /**
     * Mirrors btnOk's enabled state: false after noChange, true after haveChange.
     */
    private boolean isChange;
    /**
     * The logged-in user's id in "my" mode, or the CUSTOMER_INFO_ID extra in customer list mode;
     * getInfo sends it as USER_ID.
     */
    private String userId;
    /**
     * Only set in customer list mode, from the "TOKEN" value stored through SPUtils.
     */
    private String token;
    /**
     * Created in initView; it opens the avatar popup and launches the crop step for both camera
     * and gallery results.
     */
    private PopImageHead popImageHead;
    /**
     * Decoded cropped image, shown in ivHead before the upload finishes.
     */
    private Bitmap bitMap;
    /**
     * Used both as the AndPermission request code and as the camera result code handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    /**
     * Passed to the settings dialog shown when a needed permission is permanently denied.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * The single profile model for this screen: loaded from SPUtils or the server, changed by
     * popup callbacks and converted to request params by editCustomerInfo. After the first
     * showView it is never null.
     */
    private UserInfoBean userInfoBean;
    /**
     * Used by showView to turn the stored province, city and area ids into a readable area name.
     */
    private AreaBeanDao areaBeanDao;
    boolean isMy;          //是否是我的信息


    /**
     * The popup is built before any data arrives because onActivityResult relies on it for camera,
     * gallery and crop results.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        popImageHead = new PopImageHead(this, this);
        popImageHead.createCameraTempFile(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The intent must carry extras; when the identity extra is missing, identity_my is
        // assumed.
        Bundle bundle = getIntent().getExtras();
        //1.客户端UI部分:
        if (bundle.getString(identity, identity_my).equals(identity_my)) {  //判断是客户/我的信息, 默认为 "我的信息"
            //我的信息
            isMy = true;
            // In "my" mode the id comes from the logged-in session.
            userId = getUserID();
            // Asynchronous: the response replaces userInfoBean and calls showView again later.
            getInfo();
        } else {
            // Any identity value other than identity_my selects the customer view.
            isMy = false;
        }

        // Checked separately from identity; CUSTOMER_INFO_KEY equal to 1 makes the screen
        // read-only and loads the customer whose id was passed in.
        if (bundle.getInt("CUSTOMER_INFO_KEY", 0) == 1) {
            //客户列表
            hideView();
            userId = bundle.getString("CUSTOMER_INFO_ID", "");
            token = (String) SPUtils.get(MyApplication.getContext(), "TOKEN", "");
            getInfo();
        }

        // The DAO must be in place before showView below, which queries it once the bean has an
        // AREA_ID.
        GreenDaoManager.init();                         //使用GreenDao 做数据管理
        areaBeanDao = GreenDaoManager.getInstance().getSession().getAreaBeanDao();

        //让按钮变灰色, 当用户修改数据的时候恢复 btnOK.
        noChange();
        // In "my" mode this renders the cached copy right away, before getInfo's response renders
        // the server copy.
        showView();
        //区别: 角色不同,对应的ui不同:
        if (!"8b70a7e67f2841e7aaba8a4d92e5ff6f".equals(getRoleId())) {   //非客户角色不能修改昵称和手机号
            // For any role id other than this fixed one, the nickname and phone rows are disabled
            // and their markers hidden.
            rlNikename.setEnabled(false);
            view1.setVisibility(View.INVISIBLE);
            llModifyUsername.setEnabled(false);
            tvModify.setVisibility(View.INVISIBLE);
        }
        // For this fixed role id the bean is also replaced by getAreaCenterInfo's response; since
        // haveChange returns early for the same id, btnOk stays disabled for this role whatever is
        // edited.
        if ("115b386ff04f4352b060dffcd2b5d1da".equals(getRoleId())) {   //代理商中心角色
            getAreaCenterInfo();
        }
    }


    /**
     * Extra key and values that initData compares to pick "my" or customer mode.
     */
    public static final String identity = "customer";
    public static final String identity_my = "my";
    public static final String identity_other = "other";

    /**
     * Disables confirm; called at start-up and while an edit request is in flight.
     */
    private void noChange() {
        btnOk.setEnabled(false);
        isChange = false;

    }

    /**
     * Called by every popup callback and by the crop result, so any single change enables confirm.
     */
    private void haveChange() {
        if ("115b386ff04f4352b060dffcd2b5d1da".equals(getRoleId())) {
            return;    //  * 代理商中心角色用户中不可编辑，直接返回
        }
        btnOk.setEnabled(true);
        isChange = true;
    }

    /**
     * One handler for every clickable row; each editing case returns early unless isMy, in
     * addition to the rows that hideView disables.
     */
    @OnClick({R.id.rl_setting, R.id.ll_modify_username, R.id.rl_nikename, R.id.rl_gender, R.id.rl_birthday,
            R.id.rl_area, R.id.rl_detail_address, R.id.rl_weixin, R.id.rl_email, R.id.btn_ok, R.id.iv_head})
    public void onClick(View view) {
        switch (view.getId()) {
            // Camera and storage permissions are requested first; AndPermission then calls
            // getCAMERAYes or getCAMERANo, matched by REQUEST_CODE_CAMERA through their
            // annotations.
            case R.id.iv_head:
                if (!isMy) {
                    return;
                }
                //1.权限部分:
                AndPermission.with(this)
                        .requestCode(REQUEST_CODE_CAMERA)
                        .permission(Permission.CAMERA, Permission.STORAGE)
                        .callback(this)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                // Lets the user continue or cancel the request after a rationale
                                // explaining why it is needed.
                                AndPermission.rationaleDialog(mContext, rationale).show();
                            }
                        })
                        .start();

                break;
            case R.id.rl_setting:
                // The only case without an isMy check.
                startActivity(CustomerSettingActivity.class);     //设置 :点击跳转至设置页面
                break;
            case R.id.ll_modify_username:
                if (!isMy) {
                    return;
                }
                // The phone change skips btnOk: the popup's result is written to SPUtils straight
                // away instead of waiting for confirm.
                new PopModifyPhone(this).showPopupWindow(llModifyUsername, userInfoBean, new OneTextCallBack() {        //编辑手机号
                    @Override
                    public void onOneTextCallBack(String text) {
                        tvUserName.setText("" + text);
                        userInfoBean.NEWPHONE = text;                     //新电话
                        // the next phone change reads the password under the new name
                        SPUtils.putBean(mContext, text + "PASSWORD", SPUtils.getBean(mContext, getUserName() + "PASSWORD", UserInfoBean.class));
                        // Must come after the password copy: until this line getUserName() still
                        // returns the old phone, e.g. "A", so the copy reads the key "APASSWORD";
                        // after it, the save below writes the bean under the new phone, e.g.
                        // "BUserInfoBean".
                        setUserName(text);
                        userInfoBean.PHONE = text;
                        SPUtils.putBean(mContext, getUserName() + "UserInfoBean", userInfoBean);                            //SP储存用户信息
                    }
                });
                break;
            case R.id.rl_nikename:
                if (!isMy) {
                    return;
                }
                // Writes NAME into the bean; nothing is sent until btn_ok is pressed.
                new PopOneText(this).showPopupWindow(rlNikename, "请输入姓名", new OneTextCallBack() {
                    @Override
                    public void onOneTextCallBack(String text) {

                        tvNikename.setText("" + text);
                        haveChange();
                        userInfoBean.NAME = text;
                    }
                });
                break;
            case R.id.rl_gender:
                if (!isMy) {
                    return;
                }
                new PopGender(this).showPopupWindow(rlGender, new OneTextCallBack() {  //选择性别
                    @Override
                    public void onOneTextCallBack(String text) {
                        if ("0".equals(text)) {
                            tvGender.setText("男");
                        } else {
                            tvGender.setText("女");
                        }
                        userInfoBean.SEX = text;          //用户性别　0： 男  其他： 女
                        haveChange();
                    }
                });

                break;
            case R.id.rl_birthday:
                if (!isMy) {
                    return;
                }
                // The date text is stored exactly as the popup returns it.
                new PopSelectDate(this).showPopupWindow(rlBirthday, new OneTextCallBack() {        //选择出生日期
                    @Override
                    public void onOneTextCallBack(String text) {

                        tvBirthday.setText(text);
                        haveChange();
                        userInfoBean.BIRTHDAY = text;

                    }
                });
                break;
            case R.id.rl_area:
                if (!isMy) {
                    return;
                }
                // All three ids are stored because showView looks the area name up by matching all
                // three together.
                new PopSelectAddress(this).showPopupWindow(rlArea, new SetTextCallBack() {  //选择地址
                    @Override
                    public void listener(String areaText, String provinceId, String cityId, String areaId) {

                        tvArea.setText(areaText);
                        haveChange();
                        userInfoBean.PROVINCE_ID = provinceId;
                        userInfoBean.CITY_ID = cityId;
                        userInfoBean.AREA_ID = areaId;

                    }
                });
                break;
            case R.id.rl_detail_address:
                if (!isMy) {
                    return;
                }
                new PopOneText(this).showPopupWindow(rlDetailAddress, "请输入详细地址", new OneTextCallBack() {    //输入详细地址
                    @Override
                    public void onOneTextCallBack(String text) {

                        tvDetailAddress.setText("" + text);
                        haveChange();
                        userInfoBean.ADDRESS_DETAIL = text;

                    }
                });
                break;
            case R.id.rl_weixin:
                if (!isMy) {
                    return;
                }   //输入微信
                new PopOneText(this).showPopupWindow(rlWeixin, "请输入微信", new OneTextCallBack() {
                    @Override
                    public void onOneTextCallBack(String text) {

                        tvWeixin.setText("" + text);
                        haveChange();
                        userInfoBean.WECHAT = text;

                    }
                });
                break;

            case R.id.rl_email:
                //输入邮箱
                if (!isMy) {
                    return;
                }
                new PopOneText(this).showPopupWindow(rlEmail, "请输入邮箱", new OneTextCallBack() {
                    @Override
                    public void onOneTextCallBack(String text) {                  //输入邮箱
                        tvEmail.setText("" + text);
                        haveChange();
                        userInfoBean.EMAIL = text;
                    }
                });

                break;

            case R.id.btn_ok:
                if (!isMy) {
                    return;
                }                           //确定
                // The button is disabled before the request so it cannot be sent twice while in
                // flight; the response callbacks restore the label and re-enable it on failure.
                btnOk.setText("修改中...");
                noChange();
                //1. 编辑客户个人信息
                editCustomerInfo();
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with any other request code, or not RESULT_OK, are ignored.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Unlike the gallery case, no Uri from the result is passed on; PopImageHead
                    // starts the crop from its own capture.
                    popImageHead.gotoClipActivity(1);   //拍照返回后直接启动裁减
                }
                break;
            case 101:                                  //选择本地图片
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    popImageHead.gotoClipActivity(uri, 1);
                }
                break;

            case 102:                                    //剪裁
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // A crop result without a Uri is dropped before decoding.
                    if (uri == null) {
                        return;
                    }
                    String cropImagePath = ClipViewLayout.getRealFilePathFromUri(getApplicationContext(), uri);
                    bitMap = BitmapFactory.decodeFile(cropImagePath);
                    LogUtil.d(TAG, "cropImagePath " + cropImagePath);
                    ivHead.setImageBitmap(bitMap);
                    // Confirm is enabled now, but HEAD_IMG only changes when the upload succeeds,
                    // so confirming before that sends the previous HEAD_IMG.
                    haveChange();
                    uploadFile(cropImagePath);
                }
                break;
        }

    }

    /**
     * AndPermission permission callback
     */

    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCAMERAYes(@NonNull List<String> grantPermissions) {
        //权限已授予, 显示选择头像的PopWindow
        popImageHead.showPopupWindow(ivHead);
    }

    //权限回调
    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCAMERANo(@NonNull List<String> deniedPermissions) {
        // Only a permanently denied permission leads to the settings dialog; an ordinary denial
        // does nothing further.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("提示")
                    .setMessage("我们需要的一些必要权限被禁止，请授权给我们。")
                    .setPositiveButton("好的")
                    .setNegativeButton("就不", null)
                    .show();
        }
    }

    /**
     * 隐藏区域
     */
    private void hideView() {
        // INVISIBLE keeps each hidden view's space in the layout, so rows do not shift.
        tlTitle.setText("客户详情");
        rlSetting.setVisibility(View.INVISIBLE);
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);
        view6.setVisibility(View.INVISIBLE);
        view7.setVisibility(View.INVISIBLE);
        btnOk.setVisibility(View.INVISIBLE);
        tvModify.setVisibility(View.INVISIBLE);
        // Each clickable row is disabled so no popup can open in customer detail mode.
        ivHead.setEnabled(false);
        llModifyUsername.setEnabled(false);
        rlNikename.setEnabled(false);
        rlGender.setEnabled(false);
        rlBirthday.setEnabled(false);
        rlArea.setEnabled(false);
        rlDetailAddress.setEnabled(false);
        rlWeixin.setEnabled(false);
        rlEmail.setEnabled(false);
    }

    /**
     * 显示区域
     */
    private void showView() {
        // In "my" mode the bean is always reread from SPUtils, so getInfo's response reaches the
        // screen through the copy it has just saved.
        if (isMy) {
            //我的信息,从本地获取
            userInfoBean = SPUtils.getBean(this, getUserName() + "UserInfoBean", UserInfoBean.class);
        }

        // A missing bean is replaced by an empty one that popup callbacks can write into, and
        // nothing is rendered; in customer mode this happens on the first call, before getInfo has
        // answered.
        if (userInfoBean == null) {
            //如果没有，就初始化个新的
            userInfoBean = new UserInfoBean();
            return;
        }

        // The logged-in user's id is stamped into the bean, so editCustomerInfo later sends it.
        userInfoBean.USER_ID = getUserID();
        // An empty phone shows the placeholder "电话" instead of a blank.
        tvUserName.setText(TextUtils.isEmpty(userInfoBean.PHONE) ? "电话" : userInfoBean.PHONE);
        tvIntegral.setText("" + userInfoBean.INTEGRAL);
        tvNikename.setText(userInfoBean.NIKE_NAME);
        // Same mapping as the gender popup: "0" is 男, anything else, null included, is 女.
        tvGender.setText("0".equals(userInfoBean.SEX) ? "男" : "女");
        tvBirthday.setText(userInfoBean.BIRTHDAY);
        tvDetailAddress.setText(userInfoBean.ADDRESS_DETAIL);
        tvWeixin.setText(userInfoBean.WECHAT);
        tvEmail.setText(userInfoBean.EMAIL);

        // The local head image goes in first; a non-null HEAD_IMG below then replaces it.
        PicassoUtil.displayImage(mContext, userInfoBean.LOCAL_HEAD_IMG, R.mipmap.my_head, ivHead);
        LogUtil.d(TAG, "userInfoBean.HEAD_IMG" + "http://203.0.113.1/" + userInfoBean.HEAD_IMG);
        if (userInfoBean.HEAD_IMG != null) {
            // An absolute URL is used as is; a relative path gets the server prefix.
            if (userInfoBean.HEAD_IMG.startsWith("http")) {
                PicassoUtil.displayImage(mContext, userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
            } else {
                PicassoUtil.displayImage(mContext, "http://203.0.113.1/" + userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
            }
        }


        // Without an area id the lookup is skipped and tvArea keeps its current text.
        if (TextUtils.isEmpty(userInfoBean.AREA_ID)) {
            return;
        }
        // greenDAO's unique() returns null when no row matches all three ids.
        AreaBean areaBean = areaBeanDao.queryBuilder()
                .where(
                        AreaBeanDao.Properties.FID.eq(userInfoBean.AREA_ID),
                        AreaBeanDao.Properties.CFCITYIDID.eq(userInfoBean.CITY_ID),
                        AreaBeanDao.Properties.CFPROVINCEIDID.eq(userInfoBean.PROVINCE_ID)
                ).build().unique();
        if (areaBean != null) {
            // The stored long name separates levels with "--", e.g. "A--B--C" is shown as "A B C".
            tvArea.setText(areaBean.FLONGNAME.replace("--", " "));
        }
    }

    //Okgo  --- 1. 上传文件


    /**
     * 上传头像
     */
    private void uploadFile(String cropImagePath) {
        // The image is sent as a multipart post with a "position" field; on code 1 the returned
        // path becomes HEAD_IMG, which is sent with the next confirm.
        File file = new File(cropImagePath);
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/file")
                .tag(this)
                .params("position", "1002")
                .params("file", file)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        // Code 1 marks success in every response handled in this class.
                        if (response.body().code == 1) {
                            userInfoBean.HEAD_IMG = response.body().data;
                        } else {
                            ToastUtils.showToast("头像上传失败");
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                        ToastUtils.showToast("头像上传失败");
                    }
                });
    }
    //end 1.上传头像


    //okgo --- 2.编辑用userInfoBean 作为参数 -------------
    private void editCustomerInfo() {
        // A fixed role id picks the customer edit endpoint and every other role the partner one; a
        // stored IS_WEIXIN flag overrides both and adds the stored UNIONID to the bean.
        String url = "8b70a7e67f2841e7aaba8a4d92e5ff6f".equals(getRoleId()) ? "http://203.0.113.1/app/editCustomerInfo" : "http://203.0.113.1/app/editPartnerInfo";
        if ((Boolean)SPUtils.get(mContext, "IS_WEIXIN",false)){
            url = "http://203.0.113.1/app/otherLoginUpdatePhone";
            userInfoBean.UNIONID = (String) SPUtils.get(mContext, "UNIONID","");
        }

        OkGo.<MyResponse<String>>post(url)
                .tag(this)
                .params(MapUtils.bean2Map(userInfoBean), true)   //将类直接转化为Map方法
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        if (response.body().code == 1) {
                            ToastUtils.showToast("修改成功");
                            // On success the static flag on CustomerFragment is raised and the
                            // button stays disabled until the next edit.
                            CustomerFragment.isChanged = true;
                            btnOk.setText("确定");
                        } else {
                            ToastUtils.showToast("修改失败");
                            btnOk.setText("确定");
                            // On failure confirm is re-enabled so the same edits can be sent again
                            // without redoing them.
                            haveChange();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                        ToastUtils.showToast("修改失败");
                        btnOk.setText("确定");
                        haveChange();
                    }
                });

    }

    /**
     * 获取信息
     */
    private void getInfo() {
        // One fixed role id selects the partner info endpoint; every other role gets the customer
        // info endpoint.
        String url = "1b67fc82ce89457a8347ae53e43a347e".equals(getRoleId()) ? "http://203.0.113.1/app/getPartnerInfo" : "http://203.0.113.1/app/getCustomerInfo";

        OkGo.<MyResponse<UserInfoBean>>post(url)
                .tag(this)
                .params("USER_ID", userId)
                .execute(new JsonCallBack<MyResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            // The bean is replaced wholesale, so edits made before the response
                            // arrives are lost.
                            userInfoBean = response.body().data;
                            // Only the user's own info is cached, under the user name followed by
                            // "UserInfoBean", which showView reads back in "my" mode.
                            if (isMy) SPUtils.putBean(mContext, getUserName() + "UserInfoBean", response.body().data);
                            showView();    //保存到SP后显示
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<UserInfoBean>> response) {
                        // Errors are only logged; the screen keeps whatever showView last
                        // rendered.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * 获取代理商中心的信息
     */

    private void getAreaCenterInfo() {
        // The request params come from this bean, which carries the user id and token.
        AreaCenterInfoBean areaCenterInfoBean = new AreaCenterInfoBean();
        areaCenterInfoBean.USER_ID = getUserID();
        areaCenterInfoBean.TOKEN = getTOKEN();

        OkGo.<MyResponse<UserInfoBean>>post("http://203.0.113.1/app/getAreaCenterInfo")
                .tag(this)
                .params(MapUtils.bean2Map(areaCenterInfoBean), true)
                .execute(new JsonCallBack<MyResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            // Handled like getInfo: the bean is replaced, cached in "my" mode and
                            // rendered again.
                            userInfoBean = response.body().data;
                            if (isMy){
                                SPUtils.putBean(mContext, getUserName() + "UserInfoBean", response.body().data);
                            }
                            showView();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }
}
