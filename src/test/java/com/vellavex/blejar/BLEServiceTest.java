/*
 * Robolectric tests of BLEService against a FakeMachine. The first test connects through the
 * singleton, sends two frames with the looper idled after each, and checks that the machine got
 * both in order, replied to each and changed its state. The second test uses a fresh instance to
 * show that a second connect drops the link until the new one is up, and that a battery request
 * after close returns false.
 */
package com.vellavex.blejar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.vellavex.blejar.interfaces.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.device.FakeMachine;

/** Over BLEService: the machine confirms the activation and the start frames it is sent. */
@RunWith(RobolectricTestRunner.class)
public class BLEServiceTest {

    @Test
    public void machineConfirmsActivationAndStartFrames() {
        Context context = RuntimeEnvironment.getApplication();
        FakeMachine machine = FakeMachine.install(context, "C8:FD:19:00:00:01", FakeMachine.HOME);
        List<byte[]> replies = new ArrayList<>();
        // Held in an array so the anonymous Callback can update it from inside.
        boolean[] connected = {false};

        // Clearing the static instance makes getInstance build a new service, so no link or
        // listener from another test carries over.
        BLEService.bleService = null;
        BLEService ble = BLEService.getInstance();
        assertTrue(ble.initialize(context));
        ble.setDataChangeListener(new Callback() {
            @Override
            public void getData(byte[] data) {
                replies.add(data);
            }

            @Override
            public void onConnectionStateChange(boolean status) {
                connected[0] = status;
            }
        });
        assertTrue(ble.connect(machine.mac));
        // Connection callbacks are posted; connected[0] turns true only once they run.
        shadowOf(getMainLooper()).idle();
        assertTrue(connected[0]);

        byte[] activation = {(byte) 0xFF, 0x20, 0x00, 0x21, 0x41};
        byte[] start = {(byte) 0xFF, 0x30, 0x03, 0x31, 0x64};
        assertTrue(ble.writeData(activation));
        // Each write gets its reply before the next one is sent, which keeps the order of replies
        // matching the order of frames.
        shadowOf(getMainLooper()).idle();
        assertTrue(ble.writeData(start));
        shadowOf(getMainLooper()).idle();

        assertArrayEquals(activation, machine.frames.get(0));
        assertArrayEquals(start, machine.frames.get(1));
        assertEquals(2, replies.size());
        // The reply's fifth byte is expected to equal the fifth byte of the frame just sent: 0x41
        // for activation, 0x64 for start.
        assertEquals(0x41, replies.get(0)[4] & 0xFF);
        assertEquals(0x64, replies.get(1)[4] & 0xFF);
        assertTrue(machine.activated);
        assertEquals(3, machine.mode);

        ble.disconnect();
        // No idle is needed here; the false state must be reported during disconnect itself.
        assertFalse(connected[0]);
        ble.close();
    }

    @Test
    public void commandsWithoutLinkFailAndReconnectStartsUnconnected() {
        Context context = RuntimeEnvironment.getApplication();
        FakeMachine machine = FakeMachine.install(context, "C8:FD:19:00:00:03", FakeMachine.HOME);
        // Built directly instead of through getInstance, so this test neither uses nor replaces
        // the singleton.
        BLEService ble = new BLEService();
        assertTrue(ble.initialize(context));
        ble.setDataChangeListener(new Callback() {
            @Override
            public void getData(byte[] data) {
            }

            @Override
            public void onConnectionStateChange(boolean status) {
            }
        });
        assertTrue(ble.connect(machine.mac));
        shadowOf(getMainLooper()).idle();
        assertTrue(ble.isConnect());
        // a second connect closes the live link and waits for the new one
        assertTrue(ble.connect(machine.mac));
        assertFalse(ble.isConnect());
        shadowOf(getMainLooper()).idle();
        assertTrue(ble.isConnect());
        ble.close();
        // After close, asking for the battery level returns false.
        assertFalse(ble.getBatteryPower());
    }
}
