/*
 * Scans for BLE advertisements and keeps one record per MAC address in a static list. It reports
 * devices to one listener through three self-rescheduling Handler timers on the looper of the
 * thread that built the manager: new devices every 3 seconds, devices silent over 10 seconds every
 * second, and devices seen within 10 seconds every second. getInstance must run first to set the
 * context and list. startService binds ConnectService, and connect and disconnect delegate to that
 * service.
 */
package com.melrelix.minewmodule;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.melrelix.minewmodule.parser.AdvertisementParser;
import com.melrelix.minewmodule.enums.BluetoothState;
import com.melrelix.minewmodule.service.ConnectService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MinewModuleManager {
    private ConnectService mService;
    /**
     * Lets startScan stop a running scan before starting again, so the timers are not posted
     * twice.
     */
    private boolean isScanning;
    /**
     * Devices first seen since the last appear tick. The list is cleared every tick, even when no
     * listener is set.
     */
    private ArrayList<MinewModule> mNewMinewModuleList = new ArrayList<>();
    /**
     * Every device seen since getInstance, never trimmed. All entries are InMinewModule, which the
     * timers and addDevice rely on when casting.
     */
    public static List<MinewModule> scannedDevices;

    private static MinewModuleManager single = null;
    private static Context mContext = null;
    public ScanCallback mScanCallback;
    private MinewModuleManagerListener listener;

    Handler appearHandler = new Handler();
    Runnable appearRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null && mNewMinewModuleList.size() > 0) {
                listener.onAppearDevices(mNewMinewModuleList);
            }
            mNewMinewModuleList.clear();
            // Reschedules itself every 3 seconds; only removeCallbacks in stopScan ends the loop.
            appearHandler.postDelayed(this, 3000);
        }
    };

    Handler disappearHandler = new Handler();

    Runnable disappearRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                long currentTime = System.currentTimeMillis();
                ArrayList<MinewModule> minewModules = new ArrayList<>();
                // Double cast because the list is declared as MinewModule while addDevice stores
                // only InMinewModule.
                for (InMinewModule minewModule : (List<InMinewModule>) (List<?>) scannedDevices) {
                    // A device is reported once per absence: present is cleared here and set again
                    // by addDevice on its next advertisement. With 1 second ticks, a device last
                    // seen at 0 ms is reported at the first tick after 10 000 ms.
                    if (currentTime - minewModule.getLastSeenTime() > 10000 && minewModule.isPresent()) {
                        minewModules.add(minewModule);
                        minewModule.setPresent(false);
                    }
                }
                if (minewModules.size() > 0) {
                    listener.onDisappearDevices(minewModules);
                }
            }
            disappearHandler.postDelayed(this, 1000);
        }
    };

    Handler rangeHandler = new Handler();
    Runnable rangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                long currentTime = System.currentTimeMillis();
                ArrayList<MinewModule> minewModuleArrayList = new ArrayList<>();
                for (MinewModule minewModule : scannedDevices) {
                    // Strictly under 10 seconds, while disappear needs strictly over, so a device
                    // at exactly 10 000 ms is in neither list. The list goes out every tick, even
                    // when empty.
                    if (currentTime - ((InMinewModule) minewModule).getLastSeenTime() < 10000) {
                        minewModuleArrayList.add(minewModule);
                    }
                }
                listener.onRangeDevices(minewModuleArrayList);
            }
            rangeHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The first caller's context is kept for the process lifetime. Later calls ignore their
     * argument and reuse the same list.
     */
    public static MinewModuleManager getInstance(Context context) {
        if (single == null) {
            synchronized (MinewModuleManager.class) {
                if (single == null) {
                    single = new MinewModuleManager();
                    mContext = context;
                    scannedDevices = new ArrayList<>();
                }
            }
        }
        return single;
    }

    public BluetoothState checkBluetoothState() {
        // The BLE feature check comes first, so unsupported hardware reports NotSupported whatever
        // the adapter state.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return BluetoothState.BluetoothStateNotSupported;
        }
        if (null == mContext) {
            return BluetoothState.BluetoothStatePowerOff;
        } else {
            boolean bluetoothEnabled =
                    ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled();
            if (bluetoothEnabled) {
                return BluetoothState.BluetoothStatePowerOn;
            } else {
                return BluetoothState.BluetoothStatePowerOff;
            }
        }

    }

    /**
     * Scanning stops before connecting; mService is null until startService has bound the service,
     * and until then connect and disconnect do nothing.
     */
    public void connect(MinewModule minewModule) {
        if (mService == null) {
            return;
        }
        stopScan();
        mService.connect(minewModule);
    }

    public void disconnect(MinewModule minewModule) {
        if (mService == null) {
            return;
        }
        mService.disConnect(minewModule);
    }

    public MinewModuleManagerListener getMinewModuleManagerListener() {
        return listener;
    }

    public void setMinewModuleManagerListener(MinewModuleManagerListener listener) {
        this.listener = listener;
    }

    public void startScan() {

        // Stopping first removes the pending timer runnables, so a repeated startScan does not
        // post a second copy of each.
        if (isScanning) {
            stopScan();
        }
        isScanning = true;
        // Below API 21 the adapter's LeScanCallback is used. From 21 on, the BluetoothLeScanner is
        // used with an empty filter list, so every advertisement is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (adapter != null) {
                adapter.startLeScan(mLeScanCallback);
            }
        } else {
            BluetoothLeScanner scanner = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
            List<ScanFilter> filters = new ArrayList<>();
            // Low-latency mode and a report delay of 0 deliver each result through onScanResult at
            // once rather than in batches.
            ScanSettings setting = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(0).build();
            // A fresh callback is made for every scan, and stopScan hands the latest one to the
            // scanner.
            mScanCallback = new ScanCallback() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    try {
                        // The parse result is discarded here. Any exception from it or from
                        // addDevice drops just this result.
                        AdvertisementParser.parse(result.getScanRecord().getBytes());
                        addDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                    } catch (Exception e) {
                    }
                }
            };
            if (scanner != null) {
                scanner.startScan(filters, setting, mScanCallback);
            }
        }
        // Each timer ticks immediately and then reschedules itself until stopScan.
        appearHandler.post(appearRunnable);
        disappearHandler.post(disappearRunnable);
        rangeHandler.post(rangeRunnable);
    }

    public void startService() {
        Intent intent = new Intent(mContext, ConnectService.class);
        // BIND_AUTO_CREATE creates the service if needed, and the binder arrives later through
        // mServiceConnection.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stopScan() {
        isScanning = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (adapter != null && mLeScanCallback != null) {
                adapter.stopLeScan(mLeScanCallback);
            }
        } else {
            BluetoothLeScanner scanner = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
            if (scanner != null && mLeScanCallback != null) {
                scanner.stopScan(mScanCallback);
            }
        }
        appearHandler.removeCallbacks(appearRunnable);
        disappearHandler.removeCallbacks(disappearRunnable);
        rangeHandler.removeCallbacks(rangeRunnable);
    }

    public void stopService() {
        // mService is set only in onServiceConnected, so nothing is unbound before that callback
        // arrives.
        if (mService != null) {
            mContext.unbindService(mServiceConnection);
        }
    }

    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            try {
                AdvertisementParser.parse(scanRecord);
                addDevice(device, rssi, scanRecord);
            } catch (Exception e) {
            }
        }
    };

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the binder is ConnectService's own ConnectBinder, as from a local bound
            // service.
            mService = ((ConnectService.ConnectBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Matches by MAC address against every stored record. A known device gets a fresh name, RSSI,
     * presence and time; a new one is built from the parsed advertisement.
     */
    private void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {

        Log.e("tag", device.getAddress());
        boolean deviceFound = false;

        for (MinewModule deviceStored : scannedDevices) {
            if (deviceStored.getMacAddress().equals(device.getAddress())) {
                ((InMinewModule) deviceStored).setName(device.getName());
                try {
                    ((InMinewModule) deviceStored).setRssi(rssi);
                    ((InMinewModule) deviceStored).setPresent(true);
                    ((InMinewModule) deviceStored).setLastSeenTime(System.currentTimeMillis());
                } catch (Exception e) {
                }
                deviceFound = true;
                break;
            }
        }

        if (!deviceFound) {
            JSONObject advertisement = AdvertisementParser.parse(scanRecord);
            InMinewModule minewModule = new InMinewModule();
            minewModule.setRssi(rssi);
            String name = device.getName();
            // Only new records get the N/A fallback. Refreshes of known records store the raw
            // name, which may be null.
            if (name == null || "".equals(name)) {
                name = "N/A";
            }
            minewModule.setName(name);
            minewModule.setLastSeenTime(System.currentTimeMillis());
            minewModule.setMacAddress(device.getAddress());
            minewModule.setPresent(true);
            try {
                // A missing key throws JSONException and leaves manufacturer data null. A missing
                // serviceData key likewise leaves battery at 0.
                minewModule.setManufacturerdata(advertisement.getString("manufacturerData"));
            } catch (JSONException e) {
            }

            try {
                String serviceData = advertisement.getString("serviceData");
                if (serviceData != null && serviceData.length() >= 6) {
                    // Battery is the third byte of the service data hex string; for "0a1b64"
                    // characters 4 to 6 give "64", which is 100. Shorter data carries no battery.
                    int battery = Integer.parseInt(serviceData.substring(4, 6), 16);
                    minewModule.setBattery(battery);
                }
            } catch (JSONException e) {
            }
            // Goes into both lists: the buffer for the next appear report, and the permanent list
            // read by the disappear and range checks.
            mNewMinewModuleList.add(minewModule);
            scannedDevices.add(minewModule);
        }
    }
}
