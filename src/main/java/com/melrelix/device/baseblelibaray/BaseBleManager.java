/*
 * Serializes GATT reads and writes for every connected BLE device through one FIFO queue, and
 * posts each GATT callback to the default EventBus as an event object. Only the queue head runs.
 * The four read and write completion callbacks remove it and start the next, so one operation is
 * outstanding at a time across all devices. connect must map an address to its gatt before
 * requests for it run, and disconnect closes the gatt and purges that address's requests.
 */
package com.melrelix.device.baseblelibaray;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.melrelix.device.baseblelibaray.events.CharacteristicChangedEvent;
import com.melrelix.device.baseblelibaray.events.CharacteristicReadEvent;
import com.melrelix.device.baseblelibaray.events.CharacteristicWriteEvent;
import com.melrelix.device.baseblelibaray.events.ConnectionStateEvent;
import com.melrelix.device.baseblelibaray.events.DescriptorReadEvent;
import com.melrelix.device.baseblelibaray.events.DescriptorWriteEvent;
import com.melrelix.device.baseblelibaray.events.RemoteRssiEvent;
import com.melrelix.device.baseblelibaray.events.ReliableWriteCompletedEvent;
import com.melrelix.device.baseblelibaray.events.ServicesDiscoveredEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BaseBleManager {
    /**
     * Filled by connect and emptied by disconnect, which also drops that address's requests; a
     * request whose address is absent here runs against a null gatt.
     */
    public static HashMap<String, BluetoothGatt> gattByAddress = new HashMap<>();
    private static BaseBleManager instance;
    /**
     * The head is the request in flight and the rest wait behind it. enqueue, processNext and
     * disconnect change the queue only while holding this manager's monitor.
     */
    private final Queue<GattRequest> requestQueue = new LinkedList<>();

    /**
     * One callback object serves every connectGatt call, so events from all devices arrive here
     * and the gatt argument tells them apart.
     */
    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e("tag", "onCharacteristicChanged");
            // Notifications are not answers to queued requests, so this posts the event without
            // advancing the queue.
            EventBus.getDefault().post(new CharacteristicChangedEvent(gatt, characteristic));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            EventBus.getDefault().post(new CharacteristicReadEvent(gatt, characteristic, status));
            // A read completion finishes the head request, and processNext dequeues it and starts
            // the next. execute also calls this directly when the stack refuses a read.
            processNext();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            EventBus.getDefault().post(new CharacteristicWriteEvent(gatt, characteristic, status));
            processNext();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Connection changes are not queued, so nothing is dequeued here. The same holds for
            // the RSSI, reliable-write and discovery callbacks below.
            EventBus.getDefault().post(new ConnectionStateEvent(gatt, status, newState));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            EventBus.getDefault().post(new DescriptorReadEvent(gatt, descriptor, status));
            processNext();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            EventBus.getDefault().post(new DescriptorWriteEvent(gatt, descriptor, status));
            // For a descriptor request with no descriptor set, execute lands here with a null
            // descriptor, which the posted event carries.
            processNext();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            EventBus.getDefault().post(new RemoteRssiEvent(gatt, rssi, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            EventBus.getDefault().post(new ReliableWriteCompletedEvent(gatt, status));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            EventBus.getDefault().post(new ServicesDiscoveredEvent(gatt, status));
        }
    };

    private BaseBleManager() {

    }

    public static BaseBleManager getInstance() {
        if (null == instance) {
            instance = new BaseBleManager();
        }

        return instance;
    }

    // Runs the request at once when no other request is pending
    private synchronized void enqueue(GattRequest request) {
        requestQueue.add(request);
        // A size of one means the queue was empty before this add, so nothing was in flight. If
        // execute fails at once, its failure callback re-enters processNext on this thread through
        // the reentrant monitor, which removes this request and starts the next.
        if (requestQueue.size() == 1) {
            String address = requestQueue.peek().address;
            requestQueue.peek().execute(gattByAddress.get(address));
        }
    }

    // Drops the finished request and starts the next queued one
    private synchronized void processNext() {
        if (requestQueue.isEmpty()) {
            // An empty queue means a completion arrived that no queued request started, and this
            // throws rather than ignoring it.
            throw new RuntimeException("No active request in processNext()");
        }
        // Completions are matched by position: the head is taken to be the operation whose
        // callback just ran, whatever its characteristic or address.
        requestQueue.remove();
        if (!requestQueue.isEmpty()) {
            String address = requestQueue.peek().address;
            requestQueue.peek().execute(gattByAddress.get(address));
        }
    }

    public void connect(Context context, String address) {
        // autoConnect is false, so this is a direct attempt. The handle is mapped at once, before
        // the link is up or services are discovered.
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(context, false, gattCallback);
        gattByAddress.put(address, gatt);
    }

    /**
     * For WRITE_CHARACTERISTIC the characteristic's current value is captured when the request is
     * built, so set the value before calling.
     */
    public void queueRequest(RequestType type, BluetoothGattCharacteristic characteristic, String address) {
        enqueue(new GattRequest(type, characteristic, address));
    }

    // Descriptor writes go through the queue too, since their completion dequeues a request
    public void writeDescriptor(String address, BluetoothGattDescriptor descriptor) {
        // Unlike characteristic writes, no value is captured here: the descriptor sends whatever
        // value it holds when the request reaches the head.
        GattRequest request = new GattRequest(RequestType.WRITE_DESCRIPTOR, descriptor.getCharacteristic(), address);
        request.descriptor = descriptor;
        enqueue(request);
    }

    public void disconnect(String address) {
        BluetoothGatt gatt = gattByAddress.get(address);
        if (gatt == null) {
            return;
        }
        gatt.disconnect();
        // close releases the handle, so later callbacks for this gatt are not delivered: this
        // device's requests are dropped, and if one was in flight the next request starts.
        gatt.close();
        gattByAddress.remove(address);
        synchronized (this) {
            // Checked before the purge. If the head belongs to this device its completion will not
            // arrive, so the next survivor must be started here. Example: queue [A read, B write,
            // A write]; disconnecting A leaves [B write], which runs now.
            boolean inFlight = !requestQueue.isEmpty() && address.equals(requestQueue.peek().address);
            for (Iterator<GattRequest> it = requestQueue.iterator(); it.hasNext(); ) {
                if (address.equals(it.next().address)) {
                    it.remove();
                }
            }
            if (inFlight && !requestQueue.isEmpty()) {
                requestQueue.peek().execute(gattByAddress.get(requestQueue.peek().address));
            }
        }
    }

    /**
     * Returns silently, posting no event, when the address was never connected or the gatt has no
     * such service or characteristic.
     */
    public void writeCharacteristic(String address, UUID service, UUID characteristic, byte[] data) {
        BluetoothGatt gatt = gattByAddress.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService gattService = gatt.getService(service);
        if (gattService == null) {
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristic);
        if (gattCharacteristic == null) {
            return;
        }
        // The value is stored on the shared characteristic object; the request keeps it and sets it
        // again when it runs, so each write queued to the same characteristic sends its own value.
        gattCharacteristic.setValue(data);
        queueRequest(RequestType.WRITE_CHARACTERISTIC, gattCharacteristic, address);
    }


    /**
     * Each type pairs with a completion callback that calls processNext, so a new type needs a
     * case in execute and a callback that dequeues.
     */
    public enum RequestType {
        READ_CHARACTERISTIC,
        READ_DESCRIPTOR,
        WRITE_CHARACTERISTIC,
        WRITE_DESCRIPTOR
    }

    /**
     * descriptor is never set by the constructor, so descriptor requests need it assigned before
     * they run; without it they fail. A request the stack rejects completes at once with
     * GATT_FAILURE, so the queue moves on.
     */
    public class GattRequest {
        BluetoothGattDescriptor descriptor;
        final RequestType type;
        BluetoothGattCharacteristic characteristic;
        private String address;
        /** For a write, the characteristic's value when the request was made. */
        private byte[] value;

        public GattRequest(RequestType type, BluetoothGattCharacteristic characteristic, String address) {
            this.type = type;
            this.characteristic = characteristic;
            this.address = address;
            if (type == RequestType.WRITE_CHARACTERISTIC) {
                this.value = characteristic.getValue();
            }
        }

        /**
         * 执行请求
         */
        public void execute(BluetoothGatt gatt) {
            // Must only run for the queue head, because the refusal path goes through processNext,
            // which removes the head.
            switch (type) {
                case READ_CHARACTERISTIC:
                    // 调用gatt读取特征值
                    if (!gatt.readCharacteristic(characteristic)) {
                        gattCallback.onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
                    }
                    break;
                case READ_DESCRIPTOR:
                    if (descriptor == null || !gatt.readDescriptor(descriptor)) {
                        gattCallback.onDescriptorRead(gatt, descriptor, BluetoothGatt.GATT_FAILURE);
                    }
                    break;
                case WRITE_CHARACTERISTIC:
                    characteristic.setValue(value);
                    if (!gatt.writeCharacteristic(characteristic)) {
                        gattCallback.onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
                    }
                    break;
                case WRITE_DESCRIPTOR:
                    if (descriptor == null || !gatt.writeDescriptor(descriptor)) {
                        gattCallback.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_FAILURE);
                    }
                    break;
            }
        }
    }
}
