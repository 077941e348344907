/*
 * Robolectric tests drive the Minew module stack the way an app would, against FakeMachine devices
 * at fixed MAC addresses: MinewModuleManager for scanning and connecting, ConnectService directly
 * for queued connects and writes, the LE scan callback, and BluetoothChangedReceiver. One listener
 * appends what the manager reports to the lists appeared, events and linked. JUnit builds a new
 * test instance, with these lists empty, for each test. The two link tests also subscribe to
 * EventBus, so any SubscriberExceptionEvent ends up in faults and is asserted absent. Posted
 * callbacks run only when a test idles the shadow main looper, which is how the tests choose when
 * they arrive.
 */
package com.melrelix.minewmodule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.melrelix.device.baseblelibaray.BaseBleManager;

import com.melrelix.minewmodule.enums.BluetoothState;
import com.melrelix.minewmodule.enums.DeviceLinkStatus;
import com.melrelix.minewmodule.receivers.BluetoothChangedReceiver;
import com.melrelix.minewmodule.service.ConnectService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.device.FakeMachine;

/** The module stack as a caller drives it, against the machine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MinewModuleManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gets every list passed to onAppearDevices, so a device reported twice shows up twice.
     */
    private final List<MinewModule> appeared = new ArrayList<>();
    /**
     * Holds BluetoothState and DeviceLinkStatus values together, in arrival order, so one
     * assertion fixes how both kinds interleave.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Gets one module per link-status change, so index i here matches the status that
     * onDeviceChangeStatus added to events.
     */
    private final List<MinewModule> linked = new ArrayList<>();
    private final List<Throwable> faults = new ArrayList<>();

    /**
     * Disappear and range reports are ignored; the tests check only appearance, adapter state and
     * link status.
     */
    private final MinewModuleManagerListener listener = new MinewModuleManagerListener() {
        @Override
        public void onUpdateBluetoothState(BluetoothState state) {
            events.add(state);
        }

        @Override
        public void onAppearDevices(List<MinewModule> minewModules) {
            appeared.addAll(minewModules);
        }

        @Override
        public void onDisappearDevices(List<MinewModule> minewModules) {
        }

        @Override
        public void onRangeDevices(List<MinewModule> minewModules) {
        }

        @Override
        public void onDeviceChangeStatus(MinewModule minewModule, DeviceLinkStatus status) {
            events.add(status);
            linked.add(minewModule);
        }
    };

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber throws, so an exception raised
     * inside a handler is recorded here instead of only being logged.
     */
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        faults.add(event.throwable);
    }

    @Test
    public void scanConnectWriteReceiveDisconnect() {
        // The shadow adapter reports Bluetooth as on before the manager starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FakeMachine machine = FakeMachine.install(app, "C8:FD:19:00:00:02", FakeMachine.HOME);
        // Set before scanning; the assertion on getBattery below expects the scan to report this
        // value.
        machine.battery = 87;
        // Android's part of bindService: it creates ConnectService and hands its binder over
        ServiceController<ConnectService> service = Robolectric.buildService(ConnectService.class).create();
        // The service is created before startService, so the bind the manager requests for this
        // component gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectService.class),
                service.get().onBind(null));
        // Registered before anything starts, so exceptions thrown during scan and connect are
        // collected too.
        EventBus.getDefault().register(this);

        MinewModuleManager manager = MinewModuleManager.getInstance(app);
        manager.setMinewModuleManagerListener(listener);
        manager.startService();
        manager.startScan();
        // Advances the main looper four simulated seconds and runs what the scan posted in that
        // time; exactly one appearance is expected.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, appeared.size());
        MinewModule module = appeared.get(0);
        assertEquals(machine.name, module.getName());
        assertEquals(machine.rssi, module.getRssi());
        assertEquals(87, module.getBattery());

        List<Object> data = new ArrayList<>();
        // Write results are added as Boolean and received frames as byte[], so one list records
        // the order of both.
        module.setMinewModuleListener(new MinewModuleListener() {
            @Override
            public void onReceiveData(byte[] bytes) {
                data.add(bytes);
            }

            @Override
            public void onWriteData(boolean writeSucess) {
                data.add(writeSucess);
            }
        });
        manager.connect(module);
        // Lets the posted connection callbacks run before the first write.
        shadowOf(getMainLooper()).idle();
        byte[] activation = {(byte) 0xFF, 0x20, 0x00, 0x21, 0x41};
        module.writeData(activation);
        shadowOf(getMainLooper()).idle();
        // The looper is not idled after this, so the Disconnect status expected below must be
        // reported during this call.
        manager.disconnect(module);

        // frames is expected to hold what the machine got; the first entry is the written frame.
        assertArrayEquals(activation, machine.frames.get(0));
        // The write acknowledgement comes first; the machine's reply with the same bytes comes
        // second.
        assertEquals(true, data.get(0));
        assertArrayEquals(activation, (byte[]) data.get(1));
        // Exactly three statuses and no BluetoothState, because the adapter state does not change
        // in this test.
        assertEquals(Arrays.asList(DeviceLinkStatus.DeviceLinkStatus_Connecting, DeviceLinkStatus.DeviceLinkStatus_Connected,
                DeviceLinkStatus.DeviceLinkStatus_Disconnect), events);
        assertTrue(faults.toString(), faults.isEmpty());
        // Unregistering and destroying the service keeps this test's subscriber and binding out of
        // later tests.
        EventBus.getDefault().unregister(this);
        service.destroy();
    }

    @Test
    public void threeModulesKeepTheirOwnEventsAndTheQueueMovesOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FakeMachine first = FakeMachine.install(app, "C8:FD:19:00:00:06", FakeMachine.HOME);
        FakeMachine second = FakeMachine.install(app, "C8:FD:19:00:00:07", FakeMachine.HOME);
        FakeMachine third = FakeMachine.install(app, "C8:FD:19:00:00:08", FakeMachine.HOME);
        ServiceController<ConnectService> service = Robolectric.buildService(ConnectService.class).create();
        EventBus.getDefault().register(this);
        List<Object> a = new ArrayList<>(), b = new ArrayList<>(), c = new ArrayList<>();
        // Each module gets its own list through module(), so a callback delivered to the wrong
        // module shows up as a list mismatch.
        InMinewModule moduleA = module(first.mac, a), moduleB = module(second.mac, b), moduleC = module(third.mac, c);

        // With no listener, A's Connecting status is not recorded; this is why linked starts with
        // B, not A.
        MinewModuleManager.getInstance(app).setMinewModuleManagerListener(null);
        service.get().connect(moduleA);
        MinewModuleManager.getInstance(app).setMinewModuleManagerListener(listener);
        // while the first connection is still pending
        service.get().connect(moduleB);
        service.get().connect(moduleC);
        shadowOf(getMainLooper()).idle();
        // Only B and C get delayed write completions; A's writes complete within the call, which
        // lets A's writes queue behind B's and C's writes in flight.
        overTheAir(BaseBleManager.gattByAddress.get(second.mac));
        BluetoothGatt gattC = BaseBleManager.gattByAddress.get(third.mac);
        // The original callback is kept, because the wrapper forwards only writes and the lost
        // link must be delivered to C directly.
        BluetoothGattCallback machineC = overTheAir(gattC);

        // two writes queued behind another machine's write in flight
        byte[] activation = {(byte) 0xFF, 0x20, 0x00, 0x21, 0x41};
        moduleB.writeData(new byte[]{1});
        moduleA.writeData(activation);
        moduleA.writeData(new byte[]{2});
        shadowOf(getMainLooper()).idle();
        // The next write on A's gatt reports busy, so [3] is expected to fail with
        // onWriteData(false) and never reach first.frames.
        shadowOf(BaseBleManager.gattByAddress.get(first.mac)).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        moduleA.writeData(new byte[]{3});
        // Success is restored at once, so only [3] meets the busy result.
        shadowOf(BaseBleManager.gattByAddress.get(first.mac)).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        // the second machine is disconnected with its write in flight and another queued
        moduleB.writeData(new byte[]{4});
        moduleB.writeData(new byte[]{5});
        moduleA.writeData(new byte[]{6});
        // B's write [4] is in flight and [5] is queued; the expected lists show neither reaches
        // the machine nor reports to b, while A's [6] still goes out.
        service.get().disConnect(moduleB);
        shadowOf(getMainLooper()).idle();
        // the third machine's link is lost while its write is in flight
        moduleC.writeData(new byte[]{7});
        moduleA.writeData(new byte[]{8});
        // Reports C's link as dropped through the original callback. C's write [7] in flight must
        // report nothing, and A's [8] must still be sent.
        machineC.onConnectionStateChange(gattC, 8, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(getMainLooper()).idle();

        // B, C, A, B, C, C pairs with the statuses below: B and C connecting, then A, B and C
        // connected, then C failed; B's disConnect adds no entry.
        assertEquals(Arrays.asList(moduleB, moduleC, moduleA, moduleB, moduleC, moduleC), linked);
        assertEquals(Arrays.asList(DeviceLinkStatus.DeviceLinkStatus_Connecting, DeviceLinkStatus.DeviceLinkStatus_Connecting,
                DeviceLinkStatus.DeviceLinkStatus_Connected, DeviceLinkStatus.DeviceLinkStatus_Connected,
                DeviceLinkStatus.DeviceLinkStatus_Connected, DeviceLinkStatus.DeviceLinkStatus_ConnectFailed), events);
        // Frames are compared as text, because List equality on byte[] compares references, not
        // contents.
        assertEquals(Arrays.asList(Arrays.toString(activation), "[2]", "[6]", "[8]"), texts(first.frames));
        assertEquals(Arrays.asList("[1]"), texts(second.frames));
        // Two acknowledgements, A's reply, false for the busy [3], then acknowledgements for [6]
        // and [8].
        assertEquals(Arrays.asList(true, true, Arrays.toString(activation), false, true, true), a);
        assertEquals(Arrays.asList(true), b);
        // C's write in flight was lost with its link and reported nothing.
        assertEquals(Arrays.asList(), c);
        assertTrue(faults.toString(), faults.isEmpty());
        EventBus.getDefault().unregister(this);
        service.destroy();
    }

    /** Writes complete a moment after they are sent, as over the air, not within the call. */
    private BluetoothGattCallback overTheAir(BluetoothGatt gatt) {
        // Kept so completions can be forwarded, and returned so the test can deliver other events
        // to it.
        BluetoothGattCallback machine = shadowOf(gatt).getGattCallback();
        // The wrapper overrides only onCharacteristicWrite; any other callback sent through this
        // gatt reaches BluetoothGattCallback's empty defaults.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Posting moves the completion to the next looper idle, after writeData has
                // returned and after any calls the test makes in between.
                new Handler(getMainLooper()).post(() -> {
                    // A gatt closed in the meantime drops the completion, so a write in flight on
                    // a disconnected link never reports.
                    if (!shadowOf(g).isClosed()) {
                        machine.onCharacteristicWrite(g, c, status);
                    }
                });
            }
        });
        return machine;
    }

    /**
     * Turns each frame into its Arrays.toString text, so frame lists can be compared by content.
     */
    private static List<String> texts(List<byte[]> frames) {
        List<String> texts = new ArrayList<>();
        for (byte[] frame : frames) {
            texts.add(Arrays.toString(frame));
        }
        return texts;
    }

    /**
     * Builds a module by MAC alone, without a scan; received frames are stored as text so one
     * assertEquals can compare them with Booleans.
     */
    private InMinewModule module(String mac, List<Object> data) {
        InMinewModule module = new InMinewModule();
        module.setMacAddress(mac);
        module.setMinewModuleListener(new MinewModuleListener() {
            @Override
            public void onReceiveData(byte[] bytes) {
                data.add(Arrays.toString(bytes));
            }

            @Override
            public void onWriteData(boolean writeSucess) {
                data.add(writeSucess);
            }
        });
        return module;
    }

    @Test
    public void deviceWithoutBatteryInItsServiceDataIsStored() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:FD:19:00:00:09");
        // service data holding its 16-bit UUID only
        MinewModuleManager.getInstance(app).mLeScanCallback.onLeScan(device, -70, new byte[]{3, 0x16, (byte) 0xF0, (byte) 0xFF});
        // scannedDevices is static, so entries stored earlier may come first; the test takes the
        // last entry as the one this call stored.
        MinewModule stored = MinewModuleManager.scannedDevices.get(MinewModuleManager.scannedDevices.size() - 1);
        assertEquals(device.getAddress(), stored.getMacAddress());
    }

    @Test
    public void receiverRelaysAdapterState() {
        // Only the listener is set; no service or scan is needed for adapter-state reports.
        MinewModuleManager.getInstance(app).setMinewModuleManagerListener(listener);
        // delivered as the system does for the manifest's receiver
        BluetoothChangedReceiver receiver = new BluetoothChangedReceiver();
        // The intents carry no state extra, so the expected states follow the adapter flag set
        // just before each delivery.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        receiver.onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        receiver.onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Exactly two entries: each broadcast gives one state, and nothing else is reported.
        assertEquals(Arrays.asList(BluetoothState.BluetoothStatePowerOff, BluetoothState.BluetoothStatePowerOn), events);
    }
}
