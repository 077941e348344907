/*
 * Lists the current user's unfinished BootBean records and switches a chosen device on over BLE.
 * Tapping start connects to that row's MAC address after 500 ms and arms a 20 s timeout. Once the
 * connection is reported up, the command for the row's model is written a second later. A reply
 * whose fifth byte matches a start code marks the record started, saves it and reloads the list.
 * The shared index field ties the tap, the connect callback and the reply together, and isBoot
 * tells the timeout whether a reply came. While resumed, the list also reloads every 60 s.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellavex.blejar.BLEService;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.BootAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.BootBean;
import com.vellavex.guanbo.dao.BootBeanDao;
import com.vellavex.guanbo.ui.PopEvaluation;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.GreenDaoManager;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BootActivity extends BaseActivity {
    private static final String TAG = "BootActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Position of the most recently tapped row, read later by the connect and reply callbacks; -1
     * until the first tap.
     */
    private int index = -1;
    /**
     * Reset to false on each start tap and set true by a start reply; the timeout shows the
     * failure popup only while it is still false.
     */
    private boolean isBoot = false;
    /**
     * The pending 20 s timeout, kept so that a later tap or a start reply can cancel it.
     */
    private Runnable timeoutTask;
    private BootAdapter bootAdapter;
    private List<BootBean> bootBeanList;
    private BootBeanDao bootBeanDao;
    private Handler handler;
    private boolean isRun = false;
    private BLEService bleService;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_boot;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Bound to the looper of the thread running initView, so every runnable posted here runs
        // on that thread.
        handler=new Handler();
        bleService=BLEService.getInstance();
        bleService.initialize(this);
        bleService.startScan();
        bleService.setDataChangeListener(new com.vellavex.blejar.interfaces.Callback() {
            @Override
            public void onConnectionStateChange(boolean isConnected) {
                Log.d(TAG, "蓝牙 连接状态 " + isConnected);
                if (isConnected) {
                    isRun = true;
                    // The start command for the row at index goes out 1 s after the link is
                    // reported up; sendCommd writes nothing if the service no longer reports a
                    // connection.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            sendCommd(bootBeanList.get(index).getMODEL());
                        }
                    },1000);
                }
            }

            @Override
            public void getData(byte[] data) {
                // data must hold at least five bytes. Values 0x62 to 0x66 are the same last bytes
                // sendCommd puts in the commands for models 20201 to 20205; any other value is
                // ignored.
                switch (data[4]) {
                    case 0x62:
                    case 0x63:
                    case 0x64:
                    case 0x65:
                    case 0x66:
                        Log.d(TAG, "接收到数据");//开机成功
                        Log.d(TAG, "断开蓝牙");
                        // The link is dropped and the timeout cancelled before the row at index is
                        // marked started, time-stamped and written back.
                        bleService.disconnect();
                        isBoot = true;
                        handler.removeCallbacks(timeoutTask);
                        bootBeanList.get(index).setIS_START(true);
                        bootBeanList.get(index).setTIMESTAMP(System.currentTimeMillis());
                        bootBeanDao.update(bootBeanList.get(index));
                        // The reload is posted so it runs on the handler's thread rather than
                        // inside this callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                addData();
                            }
                        });
                        break;
                }

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this same list object; addData refills it in place so that
        // notifyDataSetChanged shows the new rows.
        bootBeanList = new ArrayList<>();
        bootAdapter = new BootAdapter(R.layout.item_boot, bootBeanList);
        bootAdapter.setonFinishListener(new BootAdapter.SaunaFinishListener() {
            @Override
            public void onFinish() {

            }
        });
        recyclerView.setAdapter(bootAdapter);
        bootAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stored for the delayed connect and the later callbacks, which read index when
                // they run, not when they were posted.
                index = position;
                switch (view.getId()) {
                    case R.id.iv_start:
                        showProgress("开机中");
                        isBoot = false;
                        // Connecting waits 500 ms and reads index only then, so a newer tap within
                        // that time decides which MAC address is used.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleService.connect(bootBeanList.get(index).getDEVICE_MAC_ADDRESS());
                            }
                        }, 500);
                        if (isRun) {
                        } else {
                        }
                        //开始监听定时，最多时间；上一次点击的定时作废
                        handler.removeCallbacks(timeoutTask);
                        // Re-armed on every tap. After 20 s the service is closed and the progress
                        // dialog dismissed whether or not the start worked, and the warning popup
                        // appears only if no reply set isBoot.
                        handler.postDelayed(timeoutTask = new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bleService.close();
                                        dismissProgress();
                                        if (!isBoot) {
                                            new PopWarn(mContext).showPopupWindow(recyclerView, "开机失败,请靠近设备重试");
                                        }
                                    }
                                });

                            }
                        }, 20000);

                        break;
                    case R.id.tv_evaluation://弹窗评价
                        // The popup's answer is saved as IS_END; since addData loads only rows
                        // with IS_END false, a true answer removes the row from the list.
                        new PopEvaluation(mContext).showPopupWindow(recyclerView, bootBeanList.get(position).getDEVICE_MAC_ADDRESS(), new PopEvaluation.Callback() {
                            @Override
                            public void onCallback(boolean evaluate) {
                                //结束
                                bootBeanList.get(position).setIS_END(evaluate);
                                bootBeanDao.update(bootBeanList.get(position));
                                addData();
                            }
                        });
                        break;
                }

            }
        });
    }

    @Override
    protected void initData() {
        //处理数据
        bootBeanDao = GreenDaoManager.getInstance().getSession().getBootBeanDao();
    }

    /**
     * Clears the list, queries this user's rows with IS_END false, newest TIMESTAMP first, and
     * notifies the adapter; it relies on bootBeanDao, which initData sets.
     */
    private void addData() {
        bootBeanList.clear();
        List<BootBean> tempBeanList = bootBeanDao.queryBuilder().where(BootBeanDao.Properties.USER_ID.eq(getUserID()), BootBeanDao.Properties.IS_END.eq(false)).orderDesc(BootBeanDao.Properties.TIMESTAMP).build().list();
        LogUtil.d(TAG, "tempBeanList " + tempBeanList);
        bootBeanList.addAll(tempBeanList);
        bootAdapter.notifyDataSetChanged();
        LogUtil.d(TAG,"更新数据");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads at once and queues the first 60 s refresh, which onPause removes.
        addData();
        startTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts it again.
        stopTask();
    }

    /**
     * Builds a five-byte frame of 0xFF, 0x30, the model's last digit, 0x31, then 0x61 plus that
     * digit; for example "20203" gives FF 30 03 31 64. For any other model only the first byte is
     * set and the others stay 0.
     */
    private void sendCommd(String model) {
        //根据型号组装开机命令
        byte[] data = new byte[5];
        data[0]=(byte)0xFF;
        if ("20201".equals(model)) {
            data[1]=0x30;
            data[2]=0x01;
            data[3]=0x31;
            data[4]=0x62;
        } else if ("20202".equals(model)) {
            data[1]=0x30;
            data[2]=0x02;
            data[3]=0x31;
            data[4]=0x63;
        } else if ("20203".equals(model)) {
            data[1]=0x30;
            data[2]=0x03;
            data[3]=0x31;
            data[4]=0x64;
        } else if ("20204".equals(model)) {
            data[1]=0x30;
            data[2]=0x04;
            data[3]=0x31;
            data[4]=0x65;
        } else if ("20205".equals(model)) {
            data[1]=0x30;
            data[2]=0x05;
            data[3]=0x31;
            data[4]=0x66;
        }
        // Nothing is written unless the service reports a connection.
        if (bleService.isConnect()) {
            bleService.writeData(data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending connects and timeouts go, and the shared BLEService lets go of this screen.
        handler.removeCallbacksAndMessages(null);
        bleService.stopScan();
        bleService.close();
        bleService.setDataChangeListener(null);
    }

    private void stopTask() {
        // 关闭定时器
        handler.removeCallbacks(task);
    }

    /**
     * postDelayed queues a new copy on each call, so callers remove earlier copies through
     * stopTask first where duplicates matter.
     */
    private void startTask() {
        handler.postDelayed(task, 60000);
    }

    /**
     * Each run removes any other queued copy, queues the next one 60 s ahead and then reloads, so
     * the refresh repeats once a minute until onPause or onDestroy removes it.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            stopTask();  //禁止先后建立定时器执行顺序差错
            startTask();
            addData();
        }
    };
    

}
