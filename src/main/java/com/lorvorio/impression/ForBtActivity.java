/*
 * Unity activity that creates the Bluetooth service on start and forwards connect and read calls
 * to it.
 */
package com.lorvorio.impression;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class ForBtActivity extends UnityPlayerActivity {
	
	private BluetoothService btService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if(btService == null)
			btService = new BluetoothService(this);
	}

	String bluetoothDataRead()
	{
		return BluetoothService.BTR.read();
	}

	String bluetoothConnection(String address)
	{
		// An empty address falls back to a fixed default device address.
		if("".equals(address))
			address = "98:D3:31:40:08:84"; 
		
		return btService.enableBluetooth(address);
	}

}
