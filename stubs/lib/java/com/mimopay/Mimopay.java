/**
 * Stand-in for the Mimopay SDK: there is no Mimopay service here. Every execute* answers on the
 * main thread through MimopayInterface.onReturn with "ERROR" (unpaid, no codes). Only a test's own
 * call (payNext) makes the next one answer "SUCCESS" with the transaction id.
 */
package com.mimopay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Mimopay {
	private static boolean		payNext	= false;
	private String				transactionId;
	private MimopayInterface	callback;

	/** Test call: the next payment is paid. */
	public static synchronized void payNext() {
		payNext = true;
	}

	public Mimopay(Context context, String emailOrUserId, String merchantCode, String productName,
			String transactionId, String secretKeyStaging, String secretKeyGateway, String currency,
			MimopayInterface callback) {
		this.transactionId = transactionId;
		this.callback = callback;
	}

	public void enableLog(boolean enable) {
	}

	public void enableGateway(boolean enable) {
	}

	private void answer() {
		final ArrayList<String> codes = new ArrayList<String>();
		final String type;
		synchronized (Mimopay.class) {
			type = payNext ? "SUCCESS" : "ERROR";
			payNext = false;
		}
		if (type.equals("SUCCESS")) {
			codes.add(transactionId);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onReturn(type, codes);
			}
		});
	}

	public void executeTopup(String channel) {
		answer();
	}

	public void executeATMs(String channel, String amount) {
		answer();
	}

	public void executeUPointAirtime(String amount) {
		answer();
	}

	public void executeUPointHrn() {
		answer();
	}

	public void executeXLAirtime(String amount) {
		answer();
	}

	public void executeXLHrn() {
		answer();
	}

	public void executeMPointAirtime(String amount) {
		answer();
	}

	public void executeDPointAirtime(String amount) {
		answer();
	}

	public void executeCelcomAirtime(String amount) {
		answer();
	}

	public void executeVnTelco() {
		answer();
	}

	public void executeIndosatAirtime(String amount) {
		answer();
	}

	public void executeTriAirtime(String amount) {
		answer();
	}
}
