/*
 * Robolectric tests that call ForBtActivity's bluetoothConnection and bluetoothDataRead against
 * the shadowed default adapter, then inspect the reader left in the static BluetoothService.BTR.
 * Each successful connection replaces that shared reader, so its socket is read only after the
 * call under test. Tests build their activity through start, and the last test drives
 * BlueToothReader directly.
 */
package com.lorvorio.impression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginTest {
    /**
     * The message expected from every successful connect, whether returned by the activity or by
     * the reader itself.
     */
    static final String SUCCESS = "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc131\uacf5";

    /**
     * The adapter state is set only after setup, so the activity is created before Bluetooth is
     * turned on or off.
     */
    private ForBtActivity start(boolean enabled) {
        ForBtActivity activity = Robolectric.buildActivity(ForBtActivity.class).setup().get();
        // Skipped when no default adapter exists, as after setIsBluetoothSupported(false) at the
        // end of refusals.
        if (BluetoothAdapter.getDefaultAdapter() != null)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
        return activity;
    }

    @Test
    public void connectsAndReadsWhatTheDeviceSends() throws Exception {
        ForBtActivity activity = start(true);

        assertEquals(SUCCESS, activity.bluetoothConnection("00:11:22:aa:bb:cc"));
        // The address was passed in lower case but is expected back in upper case.
        assertEquals("00:11:22:AA:BB:CC", BluetoothService.BTR.remoteDevice.getAddress());

        // Bytes written to this feeder show up on the connected socket's input stream, standing in
        // for the device.
        OutputStream device = shadowOf(BluetoothService.BTR.socket).getInputStreamFeeder();
        device.write("A1".getBytes("ASCII"));
        assertEquals("A1", activity.bluetoothDataRead());
        // A read with nothing new returns the empty string rather than repeating "A1".
        assertEquals("", activity.bluetoothDataRead());
        device.write("B2;C3".getBytes("ASCII"));
        // The separator is not split on; "B2;C3" comes back as one string.
        assertEquals("B2;C3", activity.bluetoothDataRead());
    }

    @Test
    public void emptyAddressConnectsToTheDefaultDevice() {
        assertEquals(SUCCESS, start(true).bluetoothConnection(""));
        assertEquals("98:D3:31:40:08:84", BluetoothService.BTR.remoteDevice.getAddress());
    }

    @Test
    public void reconnectingClosesThePreviousConnection() {
        ForBtActivity activity = start(true);
        // "12:34" is refused as a bad address, so the connects that follow start with no reader to
        // close.
        activity.bluetoothConnection("12:34");
        assertEquals(SUCCESS, activity.bluetoothConnection("00:11:22:AA:BB:CC"));
        BlueToothReader first = BluetoothService.BTR;
        assertEquals(SUCCESS, activity.bluetoothConnection("00:11:22:AA:BB:CC"));
        // The second connect must close the first reader's socket.
        assertFalse(first.socket.isConnected());
        assertTrue(BluetoothService.BTR.socket.isConnected());
    }

    @Test
    public void refusals() {
        // With the adapter off, the call returns a retry message and starts an enable request for
        // a result.
        ForBtActivity activity = start(false);
        assertEquals("\uc5f0\uacb0 \uc2dc\ub3c4\ub97c \ub2e4\uc2dc \ud574\uc8fc\uc2dc\uae30 \ubc14\ub9bd\ub2c8\ub2e4.",
                activity.bluetoothConnection("00:11:22:AA:BB:CC"));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity = start(true);
        // A malformed address gives the address-failure message, and later reads return empty.
        assertEquals("\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc8fc\uc18c", activity.bluetoothConnection("12:34"));
        assertEquals("", activity.bluetoothDataRead());

        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("\ube14\ub8e8\ud22c\uc2a4\ub97c \uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \uae30\uc885\uc785\ub2c8\ub2e4.",
                start(false).bluetoothConnection("00:11:22:AA:BB:CC"));
    }

    @Test
    public void readerConnectsOnlyWithTheAdapterOnAndCloses() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is still off here, so connect fails at socket setup and nothing streams.
        BlueToothReader reader = new BlueToothReader("00:11:22:AA:BB:CC", adapter);
        assertEquals("\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc18c\ucf13 \ucd08\uae30\ud654", reader.connect());
        assertFalse(reader.streaming());

        shadowOf(adapter).setEnabled(true);
        assertEquals(SUCCESS, reader.connect());
        assertTrue(reader.socket.isConnected());
        reader.close();
        assertFalse(reader.socket.isConnected());
    }
}
