/*
 * Finds nearby BLE devices and passes each result to an Add listener. The constructor gets the
 * adapter and, if Bluetooth is off, starts the system request-enable activity.
 * setAddDeviceListener must be called before startScan, because the scan callback uses the
 * listener without a null check.
 */
package com.vellavex.blejar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vellavex.blejar.interfaces.Add;

public class DeviceScan{
	
    private BluetoothAdapter mBluetoothAdapter;  
    private Add add;
    
    public DeviceScan(Context context) {
        final BluetoothManager bluetoothManager =(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // When the adapter is null the object is still built, but startScan and stopScan will then
        // fail.
        if (mBluetoothAdapter == null) {
            Log.w("TAG", "设备不支持蓝牙");
            return;
        }
        if(!mBluetoothAdapter.isEnabled()){
        	// The constructor returns without waiting for the user's answer.
        	context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }
    
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,byte[] scanRecord) {
        	// Called once per advertisement, so the same device may be reported many times with
        	// different rssi values.
        	add.addDevice(device, rssi);
        }
    }; 
    
    public void setAddDeviceListener(Add add){
    	this.add = add;
    }
    
    public void startScan(){
    	mBluetoothAdapter.startLeScan(mLeScanCallback);
    }
    
    public void stopScan(){
    	mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }
    
}
