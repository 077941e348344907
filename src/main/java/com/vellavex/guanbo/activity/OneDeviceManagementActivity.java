/*
 * Shows one device's details, a QR code of its equipment id, an editable contact phone and
 * address, and a paged list of its daily records. initData reads the device id from the intent,
 * then requests the device info and the first records page; both answers arrive through OkGo
 * callbacks. The loaded info stays in oneDeviceInfoBean, which the text watchers and area picker
 * update in place and editInfo posts back. haveChange and noChange enable and disable the save
 * button to track unsaved edits. Scrolling to the end fetches more pages, tracked by currentPage
 * and totalPage.
 */
package com.vellavex.guanbo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.client.result.ParsedResultType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.OneDeviceMangementAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.OneDeviceBean;
import com.vellavex.guanbo.bean.OneDeviceInfoBean;
import com.vellavex.guanbo.bean.PageBean1;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.callback.SetTextCallBack;
import com.vellavex.guanbo.dao.AreaBeanDao;
import com.vellavex.guanbo.ui.PopSelectAddress;
import com.vellavex.guanbo.utils.GreenDaoManager;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单设备管理
 */
public class OneDeviceManagementActivity extends BaseActivity {
	private static final String TAG = "OneDeviceManagementActivity";
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.iv_qr_code)
	ImageView ivQrCode;
	@BindView(R.id.tv_device_num)
	TextView tvDeviceNum;
	@BindView(R.id.tv_product_id)
	TextView tvProductId;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.ed_phone)
	EditText edPhone;
	@BindView(R.id.tv_area)
	TextView tvArea;
	@BindView(R.id.ed_detial_address)
	EditText edDetialAddress;
	@BindView(R.id.iv_phone)
	ImageView ivPhone;
	@BindView(R.id.ll_area)
	LinearLayout llArea;
	@BindView(R.id.iv_detail_address)
	ImageView ivDetailAddress;
	@BindView(R.id.btn_save)
	Button btnSave;
	@BindView(R.id.iv_status)
	ImageView ivStatus;
	private OneDeviceMangementAdapter mangementAdapter;
	private List<OneDeviceBean> deviceBeanList;
	private String deviceId;
	private OneDeviceInfoBean oneDeviceInfoBean;
	/**
	 * Page number of the daily records to request next or last received; addData sends it and
	 * replaces it with the page the server reports.
	 */
	private int currentPage = 1;
	/**
	 * Starts at 2 so a load-more can run before any page has answered; each successful page
	 * replaces it with the server's TotalPage.
	 */
	private int totalPage = 2;
	/**
	 * Mirrors the save button's enabled state; only noChange and haveChange set it.
	 */
	private boolean isChange;
	private boolean isErr = false;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		
		deviceBeanList = new ArrayList<>();
		mangementAdapter = new OneDeviceMangementAdapter(R.layout.item_one_device_management, deviceBeanList);
		recyclerView.setAdapter(mangementAdapter);
		// Runs when the list is scrolled to its end. The page number is raised before the check:
		// with totalPage 2, page 1 becomes 2 and is fetched, and the next request makes it 3,
		// which ends loading.
		mangementAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				currentPage++;
				// Posting defers the adapter calls to a later message on the UI thread, outside
				// the adapter's own load-more callback.
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						if (currentPage > totalPage) {
							mangementAdapter.loadMoreEnd();
						} else {
							if (!isErr) {
								addData();
								mangementAdapter.loadMoreComplete();
							} else {
								isErr = true;
								LogUtil.e(TAG, "加载失败........");
								mangementAdapter.loadMoreFail();
							}
						}
					}
				});
			}
		}, recyclerView);
		
		edPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Edits made before the device info has loaded are ignored, since there is no bean
				// to write into.
				if (oneDeviceInfoBean == null) {
					return;
				}
				// The bean holds the current edit, so editInfo sends what is on screen; the clear
				// icon is shown only while the field has text.
				oneDeviceInfoBean.RESERVE_PHONE = s.toString();
				haveChange();
				if (TextUtils.isEmpty(s)) {
					ivPhone.setVisibility(View.INVISIBLE);
				} else {
					ivPhone.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		edDetialAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (oneDeviceInfoBean == null) {
					return;
				}
				// Same as the phone watcher: the text goes into ADDRESS, and the clear icon is
				// shown only while the field is not empty.
				haveChange();
				oneDeviceInfoBean.ADDRESS = s.toString();
				if (TextUtils.isEmpty(s)) {
					ivDetailAddress.setVisibility(View.INVISIBLE);
				} else {
					ivDetailAddress.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_one_device_management;
	}
	
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// A missing device_id key yields an empty string.
		deviceId = bundle.getString("device_id", "");
		getInfo();
		// Keeps save disabled until the user makes an edit; showView repeats this once the info
		// arrives.
		noChange();
		
		addData();
	}
	
	private void deCode() {
		// Renders EQUIPMENT_ID as a black QR bitmap with no margin; it reads oneDeviceInfoBean, so
		// it runs only after getInfo has stored a bean.
		Bitmap bitmap = new QREncode.Builder(mContext)
				.setColor(getResources().getColor(R.color.black))
				.setMargin(0)
				.setParsedResultType(ParsedResultType.TEXT)
				.setContents(oneDeviceInfoBean.EQUIPMENT_ID)
				.build()
				.encodeAsBitmap(); //生成 Bitmap 类型的二维码
		ivQrCode.setImageBitmap(bitmap); //显示二维码
		
	}
	
	private void showView() {
		tvDeviceNum.setText(oneDeviceInfoBean.DEVICE_NUM);
		tvProductId.setText(oneDeviceInfoBean.EQUIPMENT_ID);
		tvName.setText(oneDeviceInfoBean.NAME);
		// setText fires the text watchers, which call haveChange, so the noChange below must come
		// after these calls to leave save disabled for freshly loaded data.
		edPhone.setText(oneDeviceInfoBean.RESERVE_PHONE);
		edDetialAddress.setText(oneDeviceInfoBean.ADDRESS);
		// Status "0", "1" and "2" pick the idle, in-use and repair icons; any other value leaves
		// the icon as it was.
		if ("0".equals(oneDeviceInfoBean.STATUS)) {
			ivStatus.setBackgroundResource(R.mipmap.one_device_status_idle);
		} else if ("1".equals(oneDeviceInfoBean.STATUS)) {
			ivStatus.setBackgroundResource(R.mipmap.one_device_status_used);
		} else if ("2".equals(oneDeviceInfoBean.STATUS)) {
			ivStatus.setBackgroundResource(R.mipmap.one_device_status_repair);
		}
		noChange();
		
		// Without an area id the area label keeps its current text.
		if (TextUtils.isEmpty(oneDeviceInfoBean.AREA_ID)) {
			return;
		}
		
		
		// Looks up the area in the local database by area, city and province id together; when no
		// row matches, the result is null and the label is left unchanged.
		AreaBean areaBean = GreenDaoManager.getInstance().getSession().getAreaBeanDao()
				.queryBuilder()
				.where(AreaBeanDao.Properties.FID.eq(oneDeviceInfoBean.AREA_ID),
						AreaBeanDao.Properties.CFCITYIDID.eq(oneDeviceInfoBean.CITY_ID),
						AreaBeanDao.Properties.CFPROVINCEIDID.eq(oneDeviceInfoBean.PROVINCE_ID))
				.build()
				.unique();
		if (areaBean != null) {
			// Each "--" in the stored name becomes a space, so "A--B--C" shows as "A B C".
			tvArea.setText(areaBean.FLONGNAME.replace("--", " "));
		}
		
	}
	
	@OnClick({R.id.iv_phone, R.id.ll_area, R.id.iv_detail_address, R.id.btn_save, R.id.iv_qr_code})
	public void onClick(View view) {
		// Every handled view needs the loaded bean, so clicks before getInfo succeeds do nothing.
		if (oneDeviceInfoBean == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.iv_phone:
				edPhone.setText("");
				break;
			case R.id.ll_area:
				PopSelectAddress popSelectAddress = new PopSelectAddress(this);
				// The picker's callback stores the label and all three ids; editInfo sends the
				// ids, not the label.
				popSelectAddress.showPopupWindow(llArea, new SetTextCallBack() {
					@Override
					public void listener(String areaText, String provinceId, String cityId, String areaId) {
						tvArea.setText(areaText);
						oneDeviceInfoBean.PROVINCE_ID = provinceId;
						oneDeviceInfoBean.CITY_ID = cityId;
						oneDeviceInfoBean.AREA_ID = areaId;
						haveChange();
					}
				});
				
				break;
			case R.id.iv_detail_address:
				edDetialAddress.setText("");
				break;
			case R.id.btn_save:
				// Disabling save before the request blocks a second submit while it runs; the
				// failure paths enable it again through haveChange.
				btnSave.setText("保存中...");
				noChange();
				editInfo();
				break;
			
			case R.id.iv_qr_code:
				Bundle bundle = new Bundle();
				bundle.putString("title", "设备二维码");
				bundle.putString("content", "扫一扫连接设备");
				// DeCodeActivity receives the equipment id as the content to show as a QR code,
				// the same content deCode draws here.
				bundle.putString("decode_content", oneDeviceInfoBean.EQUIPMENT_ID);
				startActivity(DeCodeActivity.class, bundle);
				break;
		}
	}
	
	private void getInfo() {
		OkGo.<MyResponse<OneDeviceInfoBean>>post("http://203.0.113.10/app/findDeviceById")
				.tag(this)
				.params("USER_ID", getUserID())
				.params("DEVICE_ID", deviceId)
				.params("ROLE_ID", getRoleId())
				.execute(new JsonCallBack<MyResponse<OneDeviceInfoBean>>() {
					
					
					@Override
					public void onSuccess(Response<MyResponse<OneDeviceInfoBean>> response) {
						LogUtil.d(TAG, "onSuccess: " + response.body());
						// Any code other than 1 counts as failure; the bean stays null, so clicks
						// and edits are still ignored.
						if (response.body().code != 1) {
							ToastUtils.showToast("获取设备信息失败");
							return;
						}
						// deCode and showView both read the bean, so it must be assigned before
						// either runs.
						oneDeviceInfoBean = response.body().data;
						deCode();
						showView();
					}
					
					@Override
					public void onError(Response<MyResponse<OneDeviceInfoBean>> response) {
						LogUtil.d(TAG, "onError: " + response.body());
						ToastUtils.showToast("获取设备信息失败");
					}
				});
		
	}
	
	private void editInfo() {
		OkGo.<MyResponse<OneDeviceInfoBean>>post("http://203.0.113.10/app/editDeviceById")
				.tag(this)
				.params("DEVICE_ID", deviceId)
				.params("RESERVE_PHONE", oneDeviceInfoBean.RESERVE_PHONE)
				.params("PROVINCE_ID", oneDeviceInfoBean.PROVINCE_ID)
				.params("CITY_ID", oneDeviceInfoBean.CITY_ID)
				.params("AREA_ID", oneDeviceInfoBean.AREA_ID)
				.params("ADDRESS", oneDeviceInfoBean.ADDRESS)
				.execute(new JsonCallBack<MyResponse<OneDeviceInfoBean>>() {
					@Override
					public void onSuccess(Response<MyResponse<OneDeviceInfoBean>> response) {
						LogUtil.d(TAG, "onSuccess: " + response.body());
						// The button label is restored on both outcomes; only failure turns save
						// back on, so the same edits can be sent again.
						btnSave.setText("保存");
						if (response.body().code != 1) {
							ToastUtils.showToast("保存失败");
							haveChange();
							return;
						}
						
						ToastUtils.showToast("保存成功");
					}
					
					@Override
					public void onError(Response<MyResponse<OneDeviceInfoBean>> response) {
						LogUtil.d(TAG, "onError: " + response.body());
						ToastUtils.showToast("保存失败");
						btnSave.setText("保存");
						haveChange();
					}
				});
	}
	
	/**
	 * Button state and isChange always change together, so isChange matches whether save is
	 * enabled.
	 */
	private void noChange() {
		btnSave.setEnabled(false);
		isChange = false;
	}
	
	private void haveChange() {
		btnSave.setEnabled(true);
		isChange = true;
	}
	
	private void addData() {
		// Asks for ten records of currentPage; each successful answer is appended to the list,
		// never replacing earlier pages.
		OkGo.<MyResponse<PageBean1<List<OneDeviceBean>>>>post("http://203.0.113.10/app/listPageDailyRecordByD")
				.tag(this)
				.params("DEVICE_ID", deviceId)
				.params("CurrentPage", currentPage)
				.params("showCount", 10)
				.execute(new JsonCallBack<MyResponse<PageBean1<List<OneDeviceBean>>>>() {
					@Override
					public void onSuccess(Response<MyResponse<PageBean1<List<OneDeviceBean>>>> response) {
						LogUtil.d(TAG, "onSuccess: " + response.body());
						// On a code other than 1 nothing is added and both page counters stay as
						// they were.
						if (response.body().code != 1) {
							return;
						}
						// The server's page numbers replace the local ones, so the load-more check
						// compares against what the server reports.
						totalPage = response.body().data.TotalPage;
						currentPage = response.body().data.CurrentPage;//当前页
						deviceBeanList.addAll(response.body().data.list);
						mangementAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void onError(Response<MyResponse<PageBean1<List<OneDeviceBean>>>> response) {
						LogUtil.d(TAG, "onError: " + response.body());
						// Steps the page counter back so the next load-more asks for the failed
						// page again, and tells the adapter the load failed.
						currentPage--;
						mangementAdapter.loadMoreFail();
					}
				});
		
	}
}
