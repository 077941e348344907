/*
 * Client for a wristband that speaks a byte-opcode protocol over one BLE GATT service. initialize
 * fetches the adapter, connect opens a GATT link, and mGattCallback then discovers the service,
 * turns on notifications for the 0xFFF1 characteristic and passes every incoming value as raw
 * bytes to the registered Callback. Commands are byte arrays whose first byte is an opcode,
 * written to 0xFFF2 through writeData; text notifications are cut into 20-byte packets. The
 * analysis and get*Data helpers decode returned frames into JSON strings or byte arrays, using a
 * big-endian 32-bit reader and a little-endian 16-bit reader. Calls must run in the order
 * initialize, setDataChangeListener, connect, and commands only work once services have been
 * discovered.
 */
package com.vellavex.blejar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.vellavex.blejar.interfaces.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务 uuid                  0xFFF0
 * 红灯 uuid                  0xFFF1 读、通知
 * 数据中心 uuid              0xFFF2 写
 * 
 *         0x01今日睡眠数据
 *         0x03历史睡眠数据
 *         0x05今日运动数据
 *         0x07历史运动数据
 *         0x09心率测量数据
 *         0x11历史心率数据
 *         0x13设置闹钟
 *         0x14运动提醒设置
 *         0x15设置系统时间
 *         0x16获取电量
 *         0x18获取硬件版本
 *         0x22来电通知
 *         0x23短信通知
 *         0xAA开始血压测试
 *         0xBB结束血压测试
 *         0xA1开始心电图测试
 *         0xB1结束心电图测试
 *         0xA2心跳数据
 *         0xA3血压数据
 *         0x62进入ota模式
 *         0xDF定制数据通道
 * 
 *         0x02睡眠数据返回
 *         0x04历史睡眠数据返回
 *         0x06今日运动数据返回
 *         0x08历史运动数据返回
 *         0x10心率测量返回数据
 *         0x12历史心率返回数据
 *         0x19硬件版本返回
 *         0x82血压数据返回
 *         0x81心电图数据返回
 *         0xDD定制数据返回
 */
public class BLEService {

	/* ----------------------------服务接口--------------------------- */
	public final static UUID SERVIE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	
	/* ----------------------------接收信道--------------------------- */
	public final static UUID RED_LIGHT_CONTROL_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	
	/* ----------------------------发送信道--------------------------- */
	public final static UUID RED_LIGHT_CONTROL_UUID_TWO = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

	/* --------------------------通知开启UUID------------------------- */
	public final static UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	/* -----------------手环数据返回标签定义------------------ */	
	// 今日睡眠数据返回标签
	public final static byte TODAY_SLEEP = 0x2;

	// 历史睡眠数据返回标签
	public final static byte HISTORICAL_SLEEP = 0x4;

	// 今日运动数据返回标签
	public final static byte TODAY_STEP = 0x6;

	// 历史运动数据返回标签
	public final static byte HISTORICAL_STEP = 0x8;

	// 持续心率数据返回标签
	public final static byte TODAY_HEART_RATE = 0x10;

	// 历史心率数据返回标签
	public final static byte HISTORICAL_HEART_RATE = 0x12;

	// 电量数据返回标签
	public final static byte BATTERY_POWER = 0x17;

	// 硬件版本号返回标签
	public final static byte HARDWARE_VERSION = 0x19;

	// 血压返回标签
	public final static byte BP_DATA = -126;

	// 心电图返回标签
	public final static byte ECG_DATA = -127;

	// 软件版本号返回标签
	public final static byte SOFTWARE_VERSION = 0x21;

	// 定制数据返回标签
	public final static byte CUSTOMIZE_RECEIVE = -35;
	private static final String TAG = "BLEService";

	/**
	 * Address of the last device for which connect created a new GATT connection.
	 */
	private String mBluetoothDeviceAddress;
	/**
	 * The one live GATT handle, shared by writeData and the callbacks; connect replaces it and
	 * close releases it and sets it to null.
	 */
	private BluetoothGatt mBluetoothGatt;
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private Context context;
	private Callback callback;
	/** The link state last reported by onConnectionStateChange. */
	private boolean connected;
	/**
	 * Shared instance, built lazily on the first getInstance call; the field is public and can be
	 * reassigned from outside.
	 */
	public static BLEService bleService;

	public static BLEService getInstance() {
		if (bleService == null) {
			bleService = new BLEService();
		}
		return bleService;
	}
	/**
	 * Stores the context for later connectGatt calls and caches the manager and adapter; returns
	 * false if either is unavailable, and every later method depends on this having succeeded.
	 */
	public boolean initialize(Context context) {
		this.context = context;
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			// Only asks the adapter to switch on; true is returned straight away, while the radio
			// may still be turning on.
			mBluetoothAdapter.enable();
		}
		return true;
	}

	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG, "蓝牙没有初始化或地址未指明");
			return false;
		}
		// Releases any previous GATT first, so every call ends with a fresh connectGatt on the
		// device at this address.
		close();
		if (mBluetoothDeviceAddress != null
				&& address.equals(mBluetoothDeviceAddress)
				&& mBluetoothGatt != null) {
			Log.d(TAG, "尝试使用一个现有mBluetoothGatt连接.");
			if (mBluetoothGatt.connect()) {
				return true;
			} else {
				return false;
			}
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "设备没有找到,无法连接!");
			return false;
		}
		// directly connect to the device, so autoConnect is false here
		mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
		Log.d(TAG, "尝试去生成一个新的连接.");
		// Recorded only once connectGatt has returned; true here means the attempt started, and
		// the real outcome arrives later in onConnectionStateChange.
		mBluetoothDeviceAddress = address;
		Log.d(TAG, "device.getBondState==" + device.getBondState());
		return true;
	}
	
	/**
	 * Looks up service 0xFFF0 and characteristic 0xFFF2 on every call and returns false if either
	 * is missing, for example before discovery has finished, or if no handle is held; otherwise
	 * returns whether the stack accepted the write.
	 */
	public boolean writeData(byte[] data){
		if (mBluetoothGatt == null) {
			return false;
		}
		BluetoothGattService service = mBluetoothGatt.getService(SERVIE_UUID);
		if (service == null) {
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(RED_LIGHT_CONTROL_UUID_TWO);
		if (characteristic == null) {
			return false;
		}   
		Log.d(TAG, "storedLevel() - storedLevel="+characteristic.getWriteType());
		characteristic.setValue(data);
		// With no response asked for, a true result means the write was queued, not that the
		// device received it.
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		boolean status = mBluetoothGatt.writeCharacteristic(characteristic);
		Log.d(TAG, "writeLlsAlertLevel() - status=" + status);
		return status;
	}
	
	/**
	 * Must be set before connect, because every GATT callback calls it without a null check.
	 */
	public void setDataChangeListener(Callback callback){
		this.callback = callback;
	}
	
	/**
	 * 断开蓝牙
	 */
	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Only requests a disconnect; the handle stays open until close, and the outcome is
		// reported through onConnectionStateChange(false).
		mBluetoothGatt.disconnect();
	}
	
	/**
	 * 关闭
	 */
	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		// Clearing the field after close keeps a released handle from being reused by writeData or
		// isConnect; no state change is reported after close, so the link counts as down.
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		connected = false;
	}
	
	/**
	 * 本地监听
	 */
	BluetoothGattCharacteristic blegattCharacteristic = null;

	/**
	 * Runs on a Binder thread, not the caller's, so Callback methods are invoked from that thread.
	 */
	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			connected = newState == BluetoothProfile.STATE_CONNECTED;
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "GATT设备已连接.");
				// Discovery runs asynchronously and finishes in onServicesDiscovered, so the
				// connected event reaches the callback before any command can be written.
				Log.i(TAG, "扫描服务开始: " + mBluetoothGatt.discoverServices());
				callback.onConnectionStateChange(true);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "GATT设备已断开.");
				callback.onConnectionStateChange(false);
			}
		}
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.i(TAG, "有数据返回");
				// Only successful reads are forwarded; failed reads are dropped without notifying
				// the callback.
				final byte[] data = characteristic.getValue();
				callback.getData(data);
			}
		}
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic) {
			Log.i(TAG, "数据改变");
			// Notifications from 0xFFF1 arrive here once onServicesDiscovered has written the
			// CCCD; the first byte is a reply tag such as TODAY_SLEEP or BP_DATA.
			final byte[] data = characteristic.getValue();
			callback.getData(data);
		}
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.w(TAG, "发现服务");
				if (mBluetoothGatt == null)
					return;
				
				// Both the local notification switch and the CCCD write are needed: the first lets
				// Android deliver notifications, the second tells the device to send them.
				BluetoothGattService service = mBluetoothGatt.getService(SERVIE_UUID);
				if(service == null){
					Log.i(TAG, "服务不存在");
					return;
				}
				blegattCharacteristic  = service.getCharacteristic(RED_LIGHT_CONTROL_UUID);
				if(blegattCharacteristic == null){
					Log.i(TAG, "通知特征不存在");
					return;
				}else{
					boolean isEnableNotification =  mBluetoothGatt.setCharacteristicNotification(blegattCharacteristic,true);
					Log.d(TAG, "设置通知结果: " + isEnableNotification);
				}
				BluetoothGattDescriptor descriptor = blegattCharacteristic.getDescriptor(CCCD);
				if (descriptor != null) {
					// ENABLE_NOTIFICATION_VALUE selects notifications rather than indications; if
					// the descriptor is missing, no notifications arrive.
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);  
		            mBluetoothGatt.writeDescriptor(descriptor); 
				}
	            
	            // Leaves the shared field on the write characteristic 0xFFF2, but writeData looks
	            // that characteristic up itself.
	            blegattCharacteristic = service.getCharacteristic(RED_LIGHT_CONTROL_UUID_TWO);
				if(blegattCharacteristic == null){
					Log.i(TAG, "读写特征不存在");
					return;
				}
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}
		
	};

	/**
	 * Scan results are ignored here; DeviceScan is the class that passes found devices on.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {

		}
	};

	/**
	 * Requires a successful initialize, since it uses mBluetoothAdapter directly.
	 */
	public void startScan(){
		mBluetoothAdapter.startLeScan(mLeScanCallback);
	}
	
	public void stopScan(){
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}
	
	//获取今日睡眠数据
	public boolean getTodaySleepData(){
		return writeData(new byte[] {0x01});
	}

	//历史睡眠数据
	public boolean getHistoricalSleepData(){
		return writeData(new byte[] {0x03});
	}
	
	//今日运动数据
	public boolean getTodayStepData(){
		return writeData(new byte[] {0x5});
	}

	//历史运动数据
	public boolean getHistoricalStepData(){
		return writeData(new byte[] {0x07});
	}
	
	//持续测量心率数据
	public boolean getTodayHeartRateData(){
		return writeData(new byte[] {0x09});
	}

	//历史测量心率数据
	public boolean getHistoricalHeartRateData(){
		return writeData(new byte[] {0x11});
	}
	
	//设置久坐提醒
	public boolean setSedentaryReminder(int time, boolean on){
		// Frame is 0x14, time, on flag; time is cut to one byte, so 300 is sent as 44 (300 &
		// 0xFF).
		return writeData(new byte[] {0x14, (byte)time, (byte)(on?1:0)});
	}
	
	//闹钟设置
	public boolean setAlarmClock(int hour, int minute, int second, boolean on, int day, int day1){
		// Frame is 0x13, hour, minute, second, on flag, then day and day1, each one byte.
		return writeData(new byte[] {0x13, (byte)hour, (byte)minute, (byte)second, (byte)(on?1:0), (byte)day, (byte)day1});
	}
	
	//设置手表时间   年 月 日 时 分 秒
	public boolean setTime(int year, int month, int day, int hour, int minute, int second){
		// The year goes on the wire as an offset from 2000 in one byte, so 2000 + N is sent as N;
		// analysisSleepData adds 2000 back.
		return writeData(new byte[] {0x15, (byte)(year-2000), (byte)month, (byte)day, (byte)hour, (byte)minute, (byte)second});
	}
	
	//电量数据
	public boolean getBatteryPower(){
		return writeData(new byte[] {0x16});
	}
	
	//硬件版本数据
	public boolean getHardwareVersion(){
		return writeData(new byte[] {0x18});
	}
	
	//软件版本
	public boolean getSoftwareVersion(){
		// Request opcode 0x20; the reply arrives tagged SOFTWARE_VERSION (0x21).
		return writeData(new byte[] {0x20});
	}
	
	public boolean otaMode(){
		return writeData(new byte[] {0x62});
	}
	
	/**
	 * 定制
	 */
	public boolean customizeWrite(byte[] data){
		// Prepends opcode 0xDF to the caller's bytes; replies come tagged CUSTOMIZE_RECEIVE, which
		// is -35, the signed byte form of 0xDD.
		byte []frame = new byte[data.length + 1];
		frame[0] = (byte)0xdf;
		for(int i=0;i<data.length;i++){
			frame[i+1] = data[i];
		}
		
		return writeData(frame);
	}
	
	//来电通知
	public void incomingCall(String callName){
		if(callName == null){
    		callName = "";
    	}
		byte[] opcode = new byte[1];
		// Payload is the name bytes in the platform default charset followed by CR LF; a null name
		// sends CR LF alone.
		byte[] data = new byte[callName.getBytes().length + 2];
		opcode[0] = 0x22;
		System.arraycopy(callName.getBytes(), 0, data, 0,  callName.getBytes().length);
		System.arraycopy("\r\n".getBytes(), 0, data, callName.getBytes().length,2);
		int i = 0;
		// Each packet is the opcode plus up to 19 payload bytes. For a 32-byte payload: i=0 sends
		// 20 bytes (opcode + bytes 0-18); i=1 has 13 left, fewer than 20, so it sends 14 bytes
		// (opcode + bytes 19-31) and stops. A remainder of exactly 19 also goes out as a final
		// 20-byte packet.
		while(i >= 0){
			if(data.length - i*19 >=20){
				byte []packet = new byte[20];
				packet[0] = opcode[0];
				System.arraycopy(data, 19*i, packet, 1, 19);
				// The writeData result is ignored, so a rejected packet does not stop the loop and
				// the caller gets no status.
				writeData(packet);
				i++;
			}else{
				// The last packet is sized to the leftover bytes plus one for the opcode.
				byte []packet = new byte[data.length + 1 - 19*i];
				packet[0] = opcode[0];
				System.arraycopy(data, 19*i, packet, 1, data.length - 19*i);
				writeData(packet);
				break;
			}
		}
	}
	
	//应用通知
	public void appMessage(String appName, String content){
  		if(appName == null){
    		appName = "";
    	}
  		if(content == null){
    		content = "";
    	}
  		byte[] opcode = new byte[1];
  		// Payload is app name, a comma, content, then CR LF, hence the +3; opcode 0x24, split into
  		// packets like incomingCall.
  		byte[] data = new byte[appName.getBytes().length + content.getBytes().length + 3];
  		opcode[0] = 0x24;
  		System.arraycopy(appName.getBytes(), 0, data, 0, appName.getBytes().length);
  		System.arraycopy(",".getBytes(), 0, data, appName.getBytes().length,1);
  		System.arraycopy(content.getBytes(), 0, data, appName.getBytes().length + 1, content.getBytes().length);
  		System.arraycopy("\r\n".getBytes(), 0, data, appName.getBytes().length + content.getBytes().length + 1,2);
  		int i = 0;
		while(i >= 0){
			if(data.length - i*19 >=20){
				byte []packet = new byte[20];
				packet[0] = opcode[0];
				System.arraycopy(data, 19*i, packet, 1, 19);
				writeData(packet);
				i++;
			}else{
				byte []packet = new byte[data.length + 1 - 19*i];
				packet[0] = opcode[0];
				System.arraycopy(data, 19*i, packet, 1, data.length - 19*i);
				writeData(packet);
				break;
			}
		}
	}
	
	//短信通知
	public void smsMessage(String smsName, String content){
		if(smsName == null){
    		smsName = "";
    	}
  		if(content == null){
    		content = "";
    	}
		byte[] opcode = new byte[1];
		// Same layout as appMessage (sender, comma, content, CR LF) but with opcode 0x23.
		byte[] data = new byte[smsName.getBytes().length + content.getBytes().length + 3];
		opcode[0] = 0x23;
		System.arraycopy(smsName.getBytes(), 0, data, 0, smsName.getBytes().length);
		System.arraycopy(",".getBytes(), 0, data, smsName.getBytes().length,1);
		System.arraycopy(content.getBytes(), 0, data, smsName.getBytes().length + 1, content.getBytes().length);
		System.arraycopy("\r\n".getBytes(), 0, data, smsName.getBytes().length + content.getBytes().length + 1,2);
		int i = 0;
		while(i >= 0){
			if(data.length - i*19 >=20){
				byte []packet = new byte[20];
				packet[0] = opcode[0];
				System.arraycopy(data, 19*i, packet, 1, 19);
				writeData(packet);
				i++;
			}else{
				byte []packet = new byte[data.length + 1 - 19*i];
				packet[0] = opcode[0];
				System.arraycopy(data, 19*i, packet, 1, data.length - 19*i);
				writeData(packet);
				break;
			}
		}
	}
	
	/**
	 * 解析图表数据
	 */
	public String analysisSleepData(byte[] bytes) {
		JSONObject jsonObject = new JSONObject();
		try {

			// Frame layout: tag, type, year offset from 2000, month, day, hour, minute, second,
			// then a big-endian 32-bit duration at offset 8, so at least 12 bytes are needed or an
			// ArrayIndexOutOfBoundsException is thrown.
			int type = bytes[1];
			int year = bytes[2] + 2000;
			int month = bytes[3];
			int day = bytes[4];
			int hour = bytes[5];
			int min = bytes[6];
			int sec = bytes[7];
			long sleepTime = byteArrayToInt(bytes, 8);
			
			jsonObject.put("sleepType", type);
			// Fields are joined without zero padding, so 5 minutes appears as ":5:".
			jsonObject.put("startTime", year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
			jsonObject.put("sleepTime", sleepTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	public String analysisHeartRateData(byte[] bytes) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Layout: tag, year offset, month, day, hour, minute, second, then a little-endian
			// 16-bit rate at offset 7, so 9 bytes are needed.
			int year = bytes[1] + 2000;
			int month = bytes[2];
			int day = bytes[3];
			int hour = bytes[4];
			int min = bytes[5];
			int sec = bytes[6];
			short heartRate = getShort(bytes, 7);

			jsonObject.put("date", year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
			jsonObject.put("heartRate", heartRate);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	public String analysisStepData(byte[] bytes) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Layout: tag, type, start hour/min/sec, 32-bit activity time at 5, 32-bit step count
			// at 9, calorie short at 13 with hundredths at 15, distance short at 16 with
			// hundredths at 18, so 19 bytes are needed.
			int type = bytes[1];
			int startHour = bytes[2];
			int startMin = bytes[3];
			int startSec = bytes[4];
			long startActivityTime = byteArrayToInt(bytes, 5);

			long stepCount = byteArrayToInt(bytes, 9);
			
			short calorieInteger = getShort(bytes, 13);
			int calorieDecimal = bytes[15];
			// Whole part plus hundredths, then rounded to two places: integer 12 and decimal 34
			// give 12.34.
			float calorie = (float) (calorieInteger + calorieDecimal / 100.0);
			float _calorie = Math.round(calorie * 100) /100f;
			
			short distanceInteger  = getShort(bytes, 16);
			int distanceDecimal = bytes[18];
			float distance = (float) (distanceInteger + distanceDecimal / 100.0);
			float _distance = Math.round(distance * 100) /100f;
			
			jsonObject.put("sportType", type);
			jsonObject.put("startTime", startHour + ":" + startMin + ":" + startSec);
			jsonObject.put("activityTime", startActivityTime);
			jsonObject.put("step", stepCount);
			jsonObject.put("calorie", _calorie);
			jsonObject.put("distance", _distance);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	public String analysisStepHistoricalData(byte[] bytes) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Like analysisStepData but with a full date and no separate step field, so every
			// later offset is one lower than in the single-day layout.
			int type = bytes[1];
			int year = bytes[2] + 2000;
			int month = bytes[3];
			int day = bytes[4];
			int hour = bytes[5];
			int min = bytes[6];
			int sec = bytes[7];

			long startActivityTime = byteArrayToInt(bytes, 8);
			
			short calorieInteger = getShort(bytes, 12);
			int calorieDecimal = bytes[14];
			float calorie = (float) (calorieInteger + calorieDecimal / 100.0);
			float _calorie = Math.round(calorie * 100) /100f;
			
			short distanceInteger  = getShort(bytes, 15);
			int distanceDecimal = bytes[17];
			float distance = (float) (distanceInteger + distanceDecimal / 100.0);
			float _distance = Math.round(distance * 100) /100f;
			
			jsonObject.put("sportType", type);
			jsonObject.put("date", year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
			// The 32-bit value at offset 8 is what gets reported under the step key.
			jsonObject.put("step", startActivityTime);
			jsonObject.put("calorie", _calorie);
			jsonObject.put("distance", _distance);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	//开始血压测试
	public boolean startBP(){
		// -86, -69, -95 and -79 are the signed byte forms of 0xAA, 0xBB, 0xA1 and 0xB1, the
		// opcodes listed in the class comment.
		return writeData(new byte[] {-86});
	}
	//结束血压测试
	public boolean stopBP(){
		return writeData(new byte[] {-69});
	}
	//开始ECG测试
	public boolean startECG(){
		return writeData(new byte[] {-95});
	}
	//结束ECG测试
	public boolean stopECG(){
		return writeData(new byte[] {-79});
	}
	//解析血压数据
	public List<byte[]> getBpData(byte[] bytes){
		// Skips the tag at index 0; indexes that are multiples of 3 go to header (3 to header[0],
		// up to 18 to header[5]), all others fill ff in order. With a 20-byte frame, i runs 1..18,
		// giving 6 header and 12 ff bytes; shorter frames leave trailing zeros.
		List<byte[]> dataList = new ArrayList<byte[]>();
		byte[] header = new byte[6];
		byte[] ff = new byte[12];
		int m = 0;
		// The bound of 19 matches the 6 + 12 slots, and subtracting one from the length means the
		// last byte of a short frame is never copied.
		int end = Math.min(bytes.length - 1, header.length + ff.length + 1);
		for(int i=1;i<end;i++){
			if(i%3==0){
				header[i/3-1] = bytes[i];
			}else{
				ff[m] = bytes[i];
				m++;
			}
		}
		dataList.add(header);
		dataList.add(ff);
		return dataList;
	}
	//解析心跳数据
	public byte[] getECGData(byte[] bytes){
		byte[] ecgData = new byte[6*3];
		// Copies bytes 1 to 18 at most into an 18-byte array; a shorter frame leaves zeros at the
		// end, and its last byte is left out as well.
		int end = Math.min(bytes.length - 1, ecgData.length + 1);
		for(int i=1;i<end;i++){
			ecgData[i-1] = bytes[i];
		}

		return ecgData;
	}
	//发送心跳
	public boolean sendHeartRateData(int heart){
		// Opcode 0xA2 followed by the rate cut to one byte.
		return writeData(new byte[] {(byte)(0xa2), (byte)heart});
	}
	//发送血压数据
	public boolean sendBPData(int one, int two){
		// Opcode 0xA3 followed by two one-byte values.
		return writeData(new byte[] {(byte)(0xa3), (byte)one, (byte)two});
	}
	/**
	 * byte to int
	 */
	private long byteArrayToInt(byte[] bytes, int offset) {
		// Reads four bytes big-endian starting at offset: 00 00 01 2C gives 300. The final mask
		// widens the result without sign, so FF FF FF FF gives 4294967295, not -1.
		int value = 0;
		// 由高位到低位
		for (int i = offset; i < 4 + offset; i++) {
			int shift = (4 - 1 - (i - offset)) * 8;
			value += (bytes[i] & 0x000000FF) << shift;// 往高位游
		}
		// 防止负数
		return value & 0xffffffffl;
	}

	/**
	 * Little-endian: bytes[offset] is the low byte and bytes[offset+1] the high byte, so 2C 01
	 * gives 300; a high byte of 0x80 or more gives a negative short.
	 */
	private short getShort(byte[] bytes, int offset) {
		int value = 0;
		// 由高位到低位
		value = (bytes[1 + offset] << 8);
		value |= bytes[0 + offset]&0xff;
		return (short) value;
	}
	public List<BluetoothGattService> getSupportedGattServices() {
		// Null before the first connect or after close; otherwise the list that service discovery
		// filled in.
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

	/**
	 * Whether the link is up, as the last connection state change reported; false when no handle
	 * is held.
	 */
	public boolean isConnect(){
		if(mBluetoothGatt == null){
			return false;
		}
		return connected;
	}

}
