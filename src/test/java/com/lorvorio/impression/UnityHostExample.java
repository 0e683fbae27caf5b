/*
 * Plays the host's part: connects once with the adapter off, turns it on, and connects again. If
 * the reader streams, it feeds the "data" property to the socket and prints what the activity
 * reads back.
 */
package com.lorvorio.impression;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * Does Unity's part: starts ForBtActivity and calls its methods as a Unity script would.
 * Robolectric's Bluetooth socket stands in for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        ForBtActivity activity = Robolectric.buildActivity(ForBtActivity.class).setup().get();
        // An empty address, the default, makes the activity connect to its fixed default device.
        String address = System.getProperty("address", "");

        // The adapter is not yet enabled, so this prints the refusal.
        System.out.println(activity.bluetoothConnection(address));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        System.out.println(activity.bluetoothConnection(address));

        // Only a successful second connect leaves a streaming reader with a socket to feed.
        if (BluetoothService.BTR.streaming()) {
            shadowOf(BluetoothService.BTR.socket).getInputStreamFeeder()
                    .write(System.getProperty("data", "").getBytes(StandardCharsets.US_ASCII));
            System.out.println(activity.bluetoothDataRead());
        }
    }
}
