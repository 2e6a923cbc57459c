/*
 * Forwards each payment request, with the activity held from construction, to the DorvafenSDK
 * singleton.
 */
package com.dorvafen.unisdk;

import android.app.Activity;

public class DorvafenPay implements IPay {

	private Activity context;
	public DorvafenPay(Activity context) {
		this.context = context;
	}

	@Override
	public void pay(PayParams data) {
		DorvafenSDK.getInstance().pay(context, data);
	}
}
