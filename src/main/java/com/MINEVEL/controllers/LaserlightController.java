/*
 * Switches a numbered Ioctl output on or off from a lazily created singleton, mapping an activate
 * result of 0 to 0 and any other result to -1.
 */
package com.MINEVEL.controllers;

import android.util.Log;

import com.ctrl.gpio.Ioctl;

public class LaserlightController {
	
	private static final String TAG = "LaserlightController";
	private static LaserlightController laserlightController = null;
	
	public static LaserlightController getInstance(){
		Log.i(TAG, "getInstance");
		if (laserlightController == null) {
			laserlightController = new LaserlightController();
		}
		return laserlightController;
	}

	public int LaserlightController_Open(int num){
		Log.i(TAG, "LaserlightController_Open");
		int flag = Ioctl.activate(num, 1);
		if (0 == flag) {
			return 0;
		}
		return -1;
	}
	
	public int LaserlightController_Close(int num) {
		Log.i(TAG, "LaserlightController_Close");
		int flag = Ioctl.activate(num, 0);
		if (0 == flag) {
			return 0;
		} else if (1 == flag) {
			return -1;
		}
		return -1;
	}
}
