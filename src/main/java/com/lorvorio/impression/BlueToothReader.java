/*
 * Wraps a Bluetooth link to one remote device given by address. The constructor stores the
 * upper-cased address and the adapter. connect() resolves the device, opens a socket, stops
 * discovery, connects and captures the input stream, returning a status string either at the step
 * that failed or on success. read() then polls that stream without waiting when nothing is
 * buffered, streaming() reports whether connect() got as far as the stream, and close() releases
 * the socket that connect() created.
 */
package com.lorvorio.impression;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BlueToothReader {
    String address = null;
    String TAG = "BTR";
    BluetoothAdapter btAdapter = null;
    BluetoothDevice remoteDevice = null;
    BluetoothSocket socket = null;

    public InputStream inStream = null;

    public BlueToothReader(String fAddress, BluetoothAdapter fBluetoothAdapter)
    {                
        // Upper-casing lets lower-case hex input pass the adapter's address check, which expects
        // upper-case digits.
        address = fAddress.toUpperCase();
        btAdapter = fBluetoothAdapter;
    }
    public String connect()
    {
        Method m;
        try
        {
            // A malformed address throws IllegalArgumentException here, which is turned into an
            // address-failure status rather than propagated.
            remoteDevice = btAdapter.getRemoteDevice(address);
        }
        catch (IllegalArgumentException e)
        {
        	return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc8fc\uc18c";
        }
        try
        {
            // Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
            m = remoteDevice.getClass().getMethod("createRfcommSocket", int.class);
            socket = (BluetoothSocket)m.invoke(remoteDevice, 1);
        }
        catch (NoSuchMethodException e)
        {
        	return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc18c\ucf13 \ucd08\uae30\ud654";
        }
        catch (IllegalArgumentException e)
        {
        	return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc18c\ucf13 \ucd08\uae30\ud654";
        }
        catch (IllegalAccessException e)
        {
        	return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc18c\ucf13 \ucd08\uae30\ud654";
        }
        catch (InvocationTargetException e)
        {
        	return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc18c\ucf13 \ucd08\uae30\ud654";
        }

        // Discovery is cancelled before connecting because an ongoing scan slows socket
        // connection.
        btAdapter.cancelDiscovery();

        try
        {
            socket.connect();
        }
        catch (IOException e)
        {
            // A failed connect closes the socket, and the same status comes back whether or not
            // that close succeeds.
            try
            {
                socket.close();                
                return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc18c\ucf13 \uc5f0\uacb0";
            }
            catch (IOException e2)
            {
            	return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc18c\ucf13 \uc5f0\uacb0";
            }
        }

        try{
			// inStream is set only after a successful connect, and streaming() tests exactly this.
			inStream = socket.getInputStream();
		}catch(IOException e){
			return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc2e4\ud328 : \uc2a4\ud2b8\ub9bc \ub4f1\ub85d";
		}
        

        return "\ube14\ub8e8 \ud22c\uc2a4 \uc5f0\uacb0 \uc131\uacf5";
    }

    public boolean streaming()
    {
    	if(inStream != null){
    		return true;
    	}else{
    		return false;
    	}
    }

    public String read()
    {
    	String strReturn = "";
    	
        if(streaming() == false){
        	return "";
        }
    	
        try
        {
        	// Checking available() first makes a call with nothing buffered return an empty string
        	// instead of blocking in read().
        	if(inStream.available() > 0)
        	{   
	        	byte[] buffer = new byte[1024];
	            int size = inStream.read(buffer);
	        	
	        	// At most 1024 bytes are taken per call; the whole buffer is decoded as ASCII, one
	        	// char per byte, then cut to the count read, so 5 bytes received give a
	        	// 5-character string.
	        	strReturn = new String(buffer, "ASCII");
	        	strReturn = strReturn.substring(0, size);
        	}
        }catch (IOException e) {}
        
        // Read errors are swallowed, so they also yield the empty string.
        return strReturn;
    }

    public void close()
    {
        try
        {
            // Any IOException from closing is ignored.
            socket.close();
        }
        catch (IOException e)
        {
        }
    }
}
