/*
 * Holds the default Bluetooth adapter for an activity and runs connection attempts through one
 * static BlueToothReader shared by all instances. enableBluetooth() records its outcome in the
 * static bluetoothStatus and returns it.
 */
package com.lorvorio.impression;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothService {
	/**
	 * Shared by all instances and replaced on each attempt made with an enabled adapter, which
	 * first closes the previous socket.
	 */
	static BlueToothReader BTR;
	static String bluetoothStatus = "";
	
	private BluetoothAdapter btAdapter;
	private Activity mActivity;
	
	public BluetoothService(Activity activity){
		mActivity = activity;
		
		// This is null on devices without Bluetooth, which getDeviceState() tests.
		btAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public boolean getDeviceState(){
		if(btAdapter == null){
			return false;
		}else{
			return true;
		}
	}
	
	public String enableBluetooth(String address){		
		bluetoothStatus = "\uc5f0\uacb0 \uc2e4\ud328";
		if(getDeviceState()){
			if(btAdapter.isEnabled()){
				if(BTR != null && BTR.socket != null)
					BTR.close();
				BTR = new BlueToothReader(address, btAdapter);
				bluetoothStatus = BTR.connect();
			}else{
				Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// No connection is attempted in this branch, so the caller has to call again once
				// the user has turned Bluetooth on.
				mActivity.startActivityForResult(intent, 0);
				
				bluetoothStatus = "\uc5f0\uacb0 \uc2dc\ub3c4\ub97c \ub2e4\uc2dc \ud574\uc8fc\uc2dc\uae30 \ubc14\ub9bd\ub2c8\ub2e4.";
			}
		}else{
			bluetoothStatus = "\ube14\ub8e8\ud22c\uc2a4\ub97c \uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \uae30\uc885\uc785\ub2c8\ub2e4.";
		}
		
		return bluetoothStatus;
	}
}
