/*
 * Gives part of a card package to another customer. initData reads the card passed in the Intent
 * and shows its type, count, expiry and a background chosen by type code. The user picks a
 * recipient in one of two ways: by typing in the search box, which pages matching customers from
 * the server into a RecyclerView, or by scanning, which returns a TransferBean through
 * onActivityResult. Both ways set transferBean and write "NIKE_NAME PHONE" into the search box.
 * cardHandsel then checks that text and the count chosen with add/sub, and asks for confirmation
 * before cardTransfer posts the gift and lowers the shown count. currentPage, totalPage, keywords
 * and transferBean are shared by the text watcher, the load-more listener and the network
 * callbacks.
 */
package com.vellavex.guanbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.circledialog.CircleDialog;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.TransferAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PageBean1;
import com.vellavex.guanbo.bean.TransferBean;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.DateUtils;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class TransferActivity extends BaseActivity {

    private static final String TAG = "TransferActivity";
    /**
     * These are request codes for the camera permission request and for the settings dialog shown
     * when that permission is always denied.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    private static final int REQUEST_CODE_CAMERA = 100;
    @BindView(R.id.btn_scanner)
    ImageButton btnScanner;
    @BindView(R.id.btn_code)
    ImageButton btnCode;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.btn_sub)
    ImageButton btnSub;
    @BindView(R.id.tv_transfer_protocol)
    TextView tvTransferProtocol;
    @BindView(R.id.ll_agree)
    LinearLayout llAgree;
    @BindView(R.id.tv_transfer)
    TextView tvTransfer;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.ll_search_content)
    LinearLayout llSearchContent;
    @BindView(R.id.rl_card)
    RelativeLayout rlCard;
    @BindView(R.id.view_agree)
    View viewAgree;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    /**
     * The card comes from the starting Intent. NUMBER is held as a string and is parsed wherever a
     * count is compared or reduced.
     */
    private CustomerCardBean cardBean;
    /**
     * Paging cursor for getInfo. It is reset to 1 for each new keyword, overwritten from each
     * successful reply, and compared with totalPage by the load-more listener.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Load-more reads this flag to report a failed page instead of requesting the next one. It
     * starts as false.
     */
    private boolean isErr = false;
    /**
     * Stays within 1..card NUMBER through add/sub, which also write it into tvNum.
     */
    private int num = 1;//转让张数
    /**
     * Only while this is true is tvTransfer enabled.
     */
    private boolean isAgree = false;//是否同意《卡劵转让协议》

    /**
     * The adapter holds this same list, so getInfo changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<TransferBean> transferBeanList;
    private TransferAdapter transferAdapter;
    /**
     * Null until a list item or a scan result picks a recipient. It is reset to null when the
     * search box is cleared.
     */
    private TransferBean transferBean;
    /**
     * Page size, sent as showCount with each search.
     */
    private int showCount = 10;
    /**
     * Latest search text. cardHandsel compares it with the chosen recipient's "NIKE_NAME PHONE"
     * string.
     */
    private String keywords = "";
    private PopWarn popWarn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each non-empty edit searches again from page 1, and clearing the box drops the chosen
        // recipient. setText from an item click or a scan result also reaches this watcher, so
        // those paths search for the "NIKE_NAME PHONE" string as well.
        edSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                LogUtil.d(TAG, "beforeTextChanged " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                LogUtil.d(TAG, "onTextChanged " + s);
                keywords = s.toString();
                if (!TextUtils.isEmpty(keywords)) {
                    currentPage = 1;
                    getInfo(keywords);
                } else {
                    transferBean = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // A vertical list backed by transferBeanList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        transferBeanList = new ArrayList<>();
        transferAdapter = new TransferAdapter(R.layout.item_transfer, transferBeanList);
        recyclerView.setAdapter(transferAdapter);

        // The adapter calls this when the list scrolls to its end. The work is posted to the
        // RecyclerView's queue instead of running inside the callback.
        transferAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // With totalPage 3 and currentPage 3, loading ends. With currentPage 2,
                        // the page becomes 3 and is fetched.
                        if (currentPage >= totalPage) {
                            transferAdapter.loadMoreEnd();//将上拉加载更多布局隐藏
                        } else {
                            if (isErr) {
                                isErr = true;
                                LogUtil.e(TAG, "加载失败........");
                                transferAdapter.loadMoreFail();
                            } else {
                                currentPage++;
                                getInfo(keywords);
                                // loadMoreComplete runs right after the request is sent. The reply
                                // appends its rows on its own when it arrives.
                                transferAdapter.loadMoreComplete();
                            }
                        }
                    }
                });

            }
        }, recyclerView);

        // Picking a row makes that row the recipient and fills the box with "NIKE_NAME PHONE", the
        // exact form cardHandsel matches against keywords. It then hides the result panel.
        transferAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                transferBean = transferBeanList.get(position);
                edSearch.setText(transferBean.NIKE_NAME + " " + transferBean.PHONE);
                llSearchContent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // The starting Intent must carry a Parcelable CustomerCardBean under "cardBeanList". Every
        // later count check and the transfer request use this object.
        cardBean = getIntent().getExtras().getParcelable("cardBeanList");
        tvType.setText(cardBean.TYPE_NAME + "：" + cardBean.NUMBER + "张");
        Log.d(TAG, "cardBean.TYPE: " + cardBean.TYPE);
        tvDeadline.setText("有效期：" + DateUtils.longTimetoStr(cardBean.DEADLINE, "yyyy-MM-dd"));
        // The background defaults to one_card. TYPE codes 20101 to 20105 replace it with other
        // images, and 20104 and 20105 share one image; any other code keeps the default.
        int res = R.mipmap.one_card;
        if (cardBean.TYPE.equals("20101")) {
            res = R.mipmap.one_device_card;
        } else if (cardBean.TYPE.equals("20102")) {
            res = R.mipmap.month_card;
        } else if (cardBean.TYPE.equals("20103")) {
            res = R.mipmap.season_card;
        } else if (cardBean.TYPE.equals("20104")
                || cardBean.TYPE.equals("20105")) {
            res = R.mipmap.half_year_card;
        }
        rlCard.setBackgroundResource(res);
        // The transfer button starts disabled until the agreement toggle turns it on.
        tvTransfer.setEnabled(false);
        popWarn = new PopWarn(this);
    }


    /**
     * A single handler serves every id listed here, because the ViewBinder sends each of those
     * views' clicks to it.
     */
    @OnClick({R.id.btn_scanner, R.id.btn_code, R.id.btn_add, R.id.btn_sub, R.id.tv_transfer_protocol, R.id.ll_agree, R.id.tv_transfer, R.id.tv_cancel, R.id.recycler_view, R.id.ed_search,R.id.tv_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                // getWeb fetches the help document for this position code and opens it only if the
                // reply has a URL.
                getWeb("60106");
                break;
            case R.id.btn_scanner:
                // Requests the camera permission. callback(this) sends the result to the
                // @PermissionYes or @PermissionNo method for REQUEST_CODE_CAMERA, and a rationale
                // dialog is shown when the system asks for one.
                AndPermission.with(this).requestCode(REQUEST_CODE_CAMERA).
                        permission(Permission.CAMERA).callback(this).rationale(new
                        RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 此对话框可以自定义，调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(mContext, rationale).show();
                    }
                }).start();
                break;
            case R.id.btn_code:
                //跳转到我的二维码
                Bundle bundle = new Bundle();
                bundle.putString("title", "邀请好友");
                bundle.putString("content", "扫一扫二维码邀请好友");
                bundle.putString("decode_content", content());
                startActivity(DeCodeActivity.class, bundle);
                break;
            case R.id.btn_add:
                // With NUMBER "3", pressing add at 3 gives 4, which then clamps back to 3.
                num++;
                if (num > Integer.parseInt(cardBean.NUMBER)) {
                    num = Integer.parseInt(cardBean.NUMBER);
                }
                tvNum.setText("" + num);
                break;
            case R.id.btn_sub:
                // The count never drops below 1: sub at 1 gives 0, which resets to 1.
                num--;
                if (num <= 0) {
                    num = 1;
                }
                tvNum.setText("" + num);
                break;
            case R.id.tv_transfer_protocol:
                getWeb("60403");
                break;
            case R.id.ll_agree:
                // Each tap flips the flag, swaps viewAgree's image and sets whether tvTransfer can
                // be pressed.
                isAgree = !isAgree;
                if (isAgree){
                    viewAgree.setBackgroundResource(R.mipmap.unagree);
                    tvTransfer.setEnabled(true);
                }else {
                    viewAgree.setBackgroundResource(R.mipmap.agree);
                    tvTransfer.setEnabled(false);
                }
                break;
            case R.id.tv_transfer:
                cardHandsel();
                break;
            case R.id.tv_cancel:
                llSearchContent.setVisibility(View.GONE);
                break;
            case R.id.recycler_view:
                break;
            case R.id.ed_search:
                // Tapping the search box shows the result panel again, which item clicks and
                // tv_cancel hide.
                llSearchContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the text for DeCodeActivity from the base address, then ROLE_ID, USER_ID, PHONE and
     * NAME. For one fixed role id, USER_ID comes from the stored ENTERPRISE_ID instead of the user
     * id.
     */
    private String content() {
        String roleId = getRoleId();
        StringBuffer sb = new StringBuffer();
        sb.append("http://admin.example/weixin/goRegist");
        sb.append("?");
        sb.append("ROLE_ID=");
        sb.append(roleId);
        // The profile is read from SPUtils under the user name plus "UserInfoBean". Both branches
        // take PHONE and NIKE_NAME from it.
        UserInfoBean userInfoBean = SPUtils.getBean(mContext, getUserName() +
                "UserInfoBean", UserInfoBean.class);
        if (!"115b386ff04f4352b060dffcd2b5d1da".equals(roleId)) {
            sb.append("&USER_ID=");
            sb.append(getUserID());
            sb.append("&PHONE=");
            sb.append(userInfoBean.PHONE);
            sb.append("&NAME=");
            sb.append(userInfoBean.NIKE_NAME);
        } else {
            sb.append("&USER_ID=");
            String enterpriseID = (String) SPUtils.get(mContext, "ENTERPRISE_ID", "");
            sb.append(enterpriseID);
            sb.append("&PHONE=");
            sb.append(userInfoBean.PHONE);
            sb.append("&NAME=");
            sb.append(userInfoBean.NIKE_NAME);
        }
        return sb.toString();
    }

    private void getInfo(String keywords) {
        // Records the page at send time, so the reply can tell a fresh search (page 1, which
        // replaces the rows) from load-more (which appends).
        final int page = currentPage;
        OkGo.<MyResponse<PageBean1<List<TransferBean>>>>post("http://203.0.113.2/app/listAllHandselCustomer")//
                .tag(this)
                .params("CurrentPage", currentPage)//
                .params("showCount", showCount)//
                .params("KEYWORDS", keywords)
                .params("CUSTOMER_INFO_ID", getUserID())
                .execute(new JsonCallBack<MyResponse<PageBean1<List<TransferBean>>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<PageBean1<List<TransferBean>>>> response) {
                        if (page == 1) {// 新的搜索从空列表开始，后面的页追加
                            transferBeanList.clear();
                            transferAdapter.notifyDataSetChanged();
                        }
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        MyResponse<PageBean1<List<TransferBean>>> body = response.body();
                        // Only code 1 counts as success. In that case totalPage and currentPage
                        // come from the server, so a reply can move the cursor. Any other code
                        // leaves the list empty for page 1 and unchanged for later pages.
                        if (body.code == 1) {
                            //加载成功
                            totalPage = body.data.TotalPage;
                            currentPage = body.data.CurrentPage;
                            if (page == 1) {
                                transferBeanList.clear();
                            }
                            transferBeanList.addAll(body.data.list);
                            transferAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<PageBean1<List<TransferBean>>>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        // A failed first page empties the list, so matches from an earlier keyword
                        // do not stay on screen. A failed later page changes nothing.
                        if (page == 1) {
                            transferBeanList.clear();
                            transferAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 卡券转赠
     */
    private void cardHandsel() {
        // The count is read back from tvNum's text, not from num.
        String number = tvNum.getText().toString().trim();

        // Three checks each stop with a popup anchored at the search box. A recipient must be
        // chosen, and the box must still read exactly "NIKE_NAME PHONE" for that recipient, so
        // editing the text after picking is rejected. The count must also fit the card's NUMBER.
        if (transferBean == null) {
            popWarn.showPopupWindow(edSearch,"转赠人不能为空");
            return;
        }
        LogUtil.d(TAG, transferBean.PHONE + " " + transferBean.NIKE_NAME);
        LogUtil.d(TAG, keywords + "");
        if (!(transferBean.NIKE_NAME + " " + transferBean.PHONE).equals(keywords)) {
            popWarn.showPopupWindow(edSearch,"找不到该转赠人");
            return;
        }
        // NUMBER "2" with tvNum "3" is rejected as too many, while "2" with "2" passes.
        if (Integer.parseInt(cardBean.NUMBER) < Integer.parseInt(number)) {
            popWarn.showPopupWindow(edSearch,"没有这么多卡劵转让");
            return;
        }
        // Nothing is sent until the positive button is pressed. The negative button only closes
        // the dialog.
        new CircleDialog.Builder()
                .setTitle("卡劵转赠")
                .setText("您确定要将卡劵转赠给" + transferBean.NIKE_NAME + "?")
                .setNegative("取消", null)
                .setPositive("确定", v -> {
                    cardTransfer(number);
                })
                .show(getSupportFragmentManager());
    }

    private void cardTransfer(String number) {
        // The button is disabled and shows progress text while the request runs, and both
        // callbacks restore it.
        tvTransfer.setEnabled(false);
        tvTransfer.setText("转让中...");
        OkGo.<MyResponse<String>>post("http://203.0.113.2/app/cardHandsel")
                .tag(this)
                .params("USER_ID", getUserID())//
                .params("HANDSEL_USER_ID", transferBean.CUSTOMER_INFO_ID)//
                .params("CARD_PACKAGE_ID", cardBean.CARD_PACKAGE_ID)
                .params("NUMBER", number)
                .params("TOKEN", getTOKEN())
                .params("ROLE_ID", getRoleId())
                .params("HANDSEL_ROLE_ID", transferBean.ROLE_ID)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        tvTransfer.setEnabled(true);
                        tvTransfer.setText("转让");
                        MyResponse<String> body = response.body();
                        // On code 1 the local NUMBER drops by the count sent and the header is
                        // redrawn: 5 cards minus 2 shows 3. Any other code shows the server's msg.
                        if (body.code == 1) {
                            popWarn.showPopupWindow(edSearch,"转赠成功");
                            ToastUtils.showToast("转赠成功");
                            cardBean.NUMBER = Integer.parseInt(cardBean.NUMBER) - Integer.parseInt
                                    (number) + "";
                            tvType.setText(cardBean.TYPE_NAME + "：" + cardBean.NUMBER + "张");
                        } else {
                            popWarn.showPopupWindow(edSearch,body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        // A failed request only restores the button and shows no message.
                        tvTransfer.setEnabled(true);
                        tvTransfer.setText("转让");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the scanner started in getCAMERAYes. Its result carries the recipient
        // under "bean" and is applied the same way as an item click.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            transferBean = data.getParcelableExtra("bean");
            edSearch.setText(transferBean.NIKE_NAME + " " + transferBean.PHONE);
            llSearchContent.setVisibility(View.GONE);
        }
    }

    /**
     * Both the help and agreement buttons use this. Only a code-1 reply with a non-null URL opens
     * WebViewActivity, which receives the whole WebBean; any other reply is logged or ignored.
     */
    private void getWeb(String position) {
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.2/app/getHelpDocument")
                .tag(this)
                .params("POSITION", position)//
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        MyResponse<WebBean> body = response.body();
                        if (body.code == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean", body.data);
                            if (body.data.URL != null) {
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
     * 相机权限获取成功
     *
     * @param grantedPermissions 获取的权限
     */
    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCAMERAYes(@NonNull List<String> grantedPermissions) {
        Bundle bundle = new Bundle();
        // Tells ScannerActivity it was opened for a transfer and starts it with request code 1,
        // which onActivityResult handles.
        bundle.putInt(ScannerActivity.scanner, ScannerActivity.TRANSFER_TAG);
        startActivityForResult(ScannerActivity.class, 1, bundle);
    }

    /**
     * 相机权限被拒绝
     *
     * @param deniedPermissions 拒绝权限
     */
    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCAMERANo(@NonNull List<String> deniedPermissions) {
        // The settings dialog, under REQUEST_CODE_SETTING, appears only when the permission is
        // always denied. An ordinary denial does nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).
                    setTitle("提示").setMessage("我们需要的一些必要权限被禁止，请授权给我们。")
                    .setPositiveButton("好的").setNegativeButton("就不", null).show();
        }
    }
}
