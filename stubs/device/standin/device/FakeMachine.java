/*
 * Stand-in for the machine (a device), for tests only: a Bluetooth LE peripheral on Robolectric's
 * Bluetooth shadows. It advertises its name and 16-bit service data (UUID 0xFFF0, then the battery
 * level) to every running scan once a second, accepts GATT connections to its MAC address, offers
 * service 0xFFF0 with 0xFFF1 (read, notify, client config 0x2902) and 0xFFF2 (write), and answers
 * each 5-byte frame FF cmd param cmd+1 sum it accepts with the confirming frame on 0xFFF1, once the
 * client has switched notifications on: activation 0x20 on a home machine (10101), 0x10 on a shared
 * one (10102), start 0x30 with a programme 1..5. Other frames get no answer.
 *
 * FakeMachine m = FakeMachine.install(context, "C8:FD:19:00:00:01", FakeMachine.SHARED);
 * ... the app connects and writes ...; shadowOf(getMainLooper()).idle(); m.frames, m.mode
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FakeMachine {
    public static final String HOME = "10101";
    public static final String SHARED = "10102";

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final String type;
    public final String name;
    public int battery = 100;
    public int rssi = -60;
    /** Every frame written to 0xFFF2, in order. */
    public final List<byte[]> frames = new ArrayList<>();
    public boolean activated;
    /** Running programme 1..5, 0 until a start frame came. */
    public int mode;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler air = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ);

    public static FakeMachine install(Context context, String mac, String type) {
        return new FakeMachine(context, mac, type);
    }

    private FakeMachine(Context context, String mac, String type) {
        this.mac = mac;
        this.type = type;
        this.name = "Machine-" + mac.substring(12).replace(":", "");
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        air.post(advertiser);
    }

    /** Flags, complete local name, then service data: 0xFFF0 little-endian and the battery level. */
    private final Runnable advertiser = new Runnable() {
        @Override
        public void run() {
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            record.write(new byte[]{2, 0x01, 0x06}, 0, 3);
            record.write(name.length() + 1);
            record.write(0x09);
            record.write(name.getBytes(), 0, name.length());
            record.write(new byte[]{4, 0x16, (byte) 0xF0, (byte) 0xFF, (byte) battery}, 0, 5);
            byte[] bytes = record.toByteArray();
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(bytes), rssi, SystemClock.elapsedRealtimeNanos());
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                callback.onLeScan(device, rssi, bytes);
            }
            air.postDelayed(this, 1000);
        }
    };

    /** A client called connectGatt: the link comes up a moment later, as over the air. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notify);
        link.setGattCallback(new Link(gatt, link.getGattCallback()));
        air.post(() -> link.notifyConnection(mac));
    }

    private void receive(Link link, byte[] frame) {
        frames.add(frame);
        if (frame.length != 5 || (frame[0] & 0xFF) != 0xFF) {
            return;
        }
        int cmd = frame[1] & 0xFF;
        int param = frame[2] & 0xFF;
        if ((frame[3] & 0xFF) != cmd + 1 || (frame[4] & 0xFF) != ((cmd + param + cmd + 1) & 0xFF)) {
            return;
        }
        if (cmd == 0x20 && HOME.equals(type) || cmd == 0x10 && SHARED.equals(type)) {
            activated = true;
        } else if (cmd == 0x30 && param >= 1 && param <= 5) {
            mode = param;
        } else {
            return;
        }
        byte[] reply = {(byte) 0xFF, (byte) cmd, (byte) param, (byte) (cmd + 1), (byte) (cmd + param + cmd + 1)};
        air.post(() -> {
            if (link.notifying && shadowOf(link.gatt).isConnected()) {
                notify.setValue(reply);
                link.app.onCharacteristicChanged(link.gatt, notify, reply);
            }
        });
    }

    /** Sits between the shadow GATT and the app's callback: sees what the client writes. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid())) {
                receive(this, c.getValue().clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCCD.equals(d.getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }
    }
}
