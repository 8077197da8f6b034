/*
 * Drives output 16 through Ioctl from a lazily created singleton: one call switches it on, waits
 * 300 ms, then switches it off.
 */
package com.MINEVEL.controllers;

import android.util.Log;

import com.ctrl.gpio.Ioctl;

public class CashboxController {
	
	private static final String TAG = "CashboxController";
	private static CashboxController cashboxController = null;

	
	public static CashboxController getInstance(){
		Log.i(TAG, "getInstance");
		if(cashboxController == null)
			cashboxController = new CashboxController();
		return cashboxController;
	}

	/**
	 * Returns 0 when the first activate call returns 0, and -1 for any other result or an
	 * exception; a result of 1 also logs that no device is present.
	 */
	public int CashboxController_Controller(){
		int i = 0;
		int flag = 0;

		try {

			flag = Ioctl.activate(16, 1);		
			if (0 == flag) {
				Log.i(TAG, "CashboxController_Controller_Success");
				// pulse the cash drawer line, then release it
				Thread.sleep(300);
				flag = Ioctl.activate(16, 0);		
			} else if (1 == flag) {
				Log.i(TAG, "CashboxController_Controller_Have_No_Device");
				i = -1;
			} else {
				i =-1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "CashboxController_Controller_Failure");
			i = -1;
		}
		return i;
	}
}
