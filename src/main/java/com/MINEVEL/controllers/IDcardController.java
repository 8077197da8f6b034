/*
 * Reads ID cards over a serial port through a singleton. IDcardController_Open sets the Ioctl
 * switch and port, opens the serial port, and wires its streams into a MultiReader and
 * IDcardReader. IDcardController_Read then blocks until a card arrives, and IDcardController_Close
 * takes the chain down. Read returns null unless Open has succeeded and Close has not run since.
 */
package com.MINEVEL.controllers;

import android.content.Context;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.MINEVEL.util.MachineVersion;
import com.MINEVEL.util.ReaderSerialPort;
import com.ctrl.gpio.Ioctl;
import com.synjones.idcard.IDCard;
import com.synjones.idcard.IDcardReader;
import com.synjones.multireaderlib.MultiReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class IDcardController {
	private static IDcardController idcardController = null;
	private static Context context;
	private static String TAG = "IDcardController";
	private String PORT = "/dev/ttyS1";
	private SerialPort mSerialPort = null;
	protected OutputStream mOutputStream;
	protected InputStream mInputStream;
	private ReaderSerialPort rsp;
	private MultiReader reader;
	private IDcardReader idreader;
	private IDCard idcard = null;
	private String version = MachineVersion.getMachineVersion();
	
	
	/**
	 * Opens PORT at 115200 baud only when no port is cached, so a PORT changed by Open takes
	 * effect only after closeSerialPort clears the cached port.
	 */
	private SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException {
		if (mSerialPort == null) {
			int baudrate = 115200;
			if (PORT.length() == 0 || baudrate == -1) {
				throw new InvalidParameterException();
			}
			mSerialPort = new SerialPort(new File(PORT), baudrate, 0);
		}
		return mSerialPort;
	}
	
	private void closeSerialPort() {
		if (mSerialPort != null) {
			mSerialPort.close();
			mSerialPort = null;
		}
	}
	
	public static IDcardController getInstance(){
		Log.i(TAG, "getInstance");
		if(idcardController == null)
			idcardController = new IDcardController();
		return idcardController;
	}
	
	/**
	 * Port 1 selects /dev/ttyS1 with the scanner or RFID switch chosen by machine version, and any
	 * other value selects /dev/ttyS3. The finally block returns 0 on success and -1 if any step
	 * throws.
	 */
	@SuppressWarnings("finally")
	public int IDcardController_Open(Context contexts, int port){
		int i = 0;
		try {
			if(port == 1){
				if ("T001(Q)".equals(version)) {
					Ioctl.convertScanner();
				} else {
					Ioctl.convertRfid();
				}
				PORT = "/dev/ttyS1";
			}else{
				Ioctl.convertIdReader();
				PORT = "/dev/ttyS3";
			}
			context = contexts;
			mSerialPort = getSerialPort();
			mOutputStream = mSerialPort.getOutputStream();
			mInputStream = mSerialPort.getInputStream();
			rsp = new ReaderSerialPort(context, mOutputStream, mInputStream);
			reader = MultiReader.getReader();
			reader.setDataTransInterface(rsp);
			idreader = new IDcardReader(reader);
			idreader.open(context);
			i = 0;
			
	
		}
		catch (Exception e) {
			e.printStackTrace();
			i = -1;
		}
		finally{
			return i;
		}
	}
	
	
	public IDCard IDcardController_Read(){
		IDCard idcard = null;
		if(idreader != null){
			idcard = idreader.getIDcardBlocking();
			this.idcard = idcard;
			return this.idcard;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Closes the card reader before the serial port it reads from. The null checks make repeated
	 * calls harmless, and the result is always 0.
	 */
	public int IDcardController_Close(){
		if(idreader != null){
			idreader.close();
			idreader = null;
		}
		if(reader != null){
			reader = null;
		}
		if(rsp != null){
			rsp.closeSerialPort();
			rsp = null;
		}
		closeSerialPort();
		return 0;
	}
}
