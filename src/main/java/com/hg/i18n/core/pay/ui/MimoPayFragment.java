/*
 * Builds a screen of payment-channel buttons on top of the Mimopay SDK. onCreateView binds
 * fourteen buttons to this fragment as their click listener, then builds the Mimopay instance from
 * the user and order parameters held by PayManager and the order id in the fragment's extras. A
 * click opens a progress dialog and starts the matching channel. The SDK answers through
 * mimopayCallback, which closes the dialog, reports success to the callback taken from
 * PayActivityContainer, and finishes the host activity whatever the outcome.
 */
package com.hg.i18n.core.pay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.pay.PayManager;
import com.hg.i18n.core.ui.BaseFragment;
import com.mimopay.Mimopay;
import com.mimopay.MimopayInterface;
import com.mimopay.merchant.Merchant;

import java.util.ArrayList;

public class MimoPayFragment extends BaseFragment implements View.OnClickListener {
	private Button btnSmartfren, btnSevelin, btnAtmBca, btnAtmBersama;
	private Button btnUpoint, btnUpointHrn;
	private Button btnXlAirtime, btnXlHrn;
	private Button btnMpoint, btnDpoint;
	private Button btnCelcom, btnVnTelco;
	private Button btnIndosatAirtime, btnThreeAirtime;

	private ICallback callback;
	private Mimopay mimopay;
	/**
	 * Passed unchanged to the Mimopay constructor as the merchant code.
	 */
	String merchantCode = "YOUR_MERCHANT_CODE";
	/**
	 * Order amount as read from total_fee, kept as a string because the amount-taking execute
	 * calls in onClick receive it directly.
	 */
	String totalFee;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the static field that PayActivityContainer fills in invokeAction, so it
		// reflects the most recent invokeAction call.
		callback = PayActivityContainer.getPayCallback();
		View view = inflater.inflate(
				getResouceId("hg_fragment_minopay", "layout"), container,
				false);

		btnSmartfren = (Button) view
				.findViewById(getResouceId("hg_minopay_smartfren_button", "id"));
		btnSevelin = (Button) view
				.findViewById(getResouceId("hg_mimopay_sevelin_button", "id"));
		btnAtmBca = (Button) view
				.findViewById(getResouceId("hg_mimopay_atm_bca_button", "id"));
		btnAtmBersama = (Button) view
				.findViewById(getResouceId("hg_mimopay_atm_bersama_button", "id"));

		btnUpoint = (Button) view
				.findViewById(getResouceId("hg_mimopay_upoint_button", "id"));
		btnUpointHrn = (Button) view
				.findViewById(getResouceId("hg_mimopay_upoint_hrn_button", "id"));

		btnXlAirtime = (Button) view
				.findViewById(getResouceId("hg_mimopay_xl_airtime_button", "id"));
		btnXlHrn = (Button) view
				.findViewById(getResouceId("hg_mimopay_xl_hrn_button", "id"));

		btnMpoint = (Button) view
				.findViewById(getResouceId("hg_mimopay_mpoint_button", "id"));
		btnDpoint = (Button) view
				.findViewById(getResouceId("hg_minopay_dpoint_button", "id"));

		btnCelcom = (Button) view
				.findViewById(getResouceId("hg_mimopay_celcom_button", "id"));
		btnVnTelco = (Button) view
				.findViewById(getResouceId("hg_mimopay_vnt_button", "id"));

		btnIndosatAirtime = (Button) view
				.findViewById(getResouceId("hg_mimopay_indosat_airtime_button",
						"id"));
		btnThreeAirtime = (Button) view
				.findViewById(getResouceId("hg_mimopay_three_airtime_button", "id"));

		// One listener serves every button; onClick tells them apart by comparing the clicked View
		// reference against these fields.
		btnSmartfren.setOnClickListener(this);
		btnSevelin.setOnClickListener(this);
		btnAtmBca.setOnClickListener(this);
		btnAtmBersama.setOnClickListener(this);

		btnUpoint.setOnClickListener(this);
		btnUpointHrn.setOnClickListener(this);

		btnXlAirtime.setOnClickListener(this);
		btnXlHrn.setOnClickListener(this);

		btnMpoint.setOnClickListener(this);
		btnDpoint.setOnClickListener(this);

		btnCelcom.setOnClickListener(this);
		btnVnTelco.setOnClickListener(this);

		btnIndosatAirtime.setOnClickListener(this);
		btnThreeAirtime.setOnClickListener(this);

		// The SDK is built after inflation and before the view is returned; if construction fails,
		// the activity is finished instead.
		initMimoPay();
		return view;
	}

	private void initMimoPay() {
		// user_id, product and total_fee must be present in PayManager's maps. These toString
		// calls sit outside the try, so only failures in the Merchant.get calls and the Mimopay
		// constructor lead to the toast-and-finish path.
		String emailOrUserId = PayManager.getInstance().getUserParams()
				.get("user_id").toString();
		String productName = PayManager.getInstance().getOrderParams()
				.get("product").toString();
		String transactionId = getExtra().getString("order");
		totalFee = PayManager.getInstance().getOrderParams().get("total_fee")
				.toString();
		// Currency is fixed here and is not read from the order parameters, so every channel is
		// started with it.
		String currency = "IDR";

		try {
			// Merchant.get turns each encoded string into a key; the true call fills the staging
			// key and the false call the gateway key, matching the two key arguments of the
			// constructor.
			String secretKeyStaging = Merchant.get(true,
					"b8VZfNqiKNiGunKjpo/qGw==");
			String secretKeyGateway = Merchant.get(false,
					"nhpNcP8gAM+gI+imDw2PTg==");
			// mimopayCallback is a field initializer, so it is already set when this line runs,
			// even though it is declared further down.
			mimopay = new Mimopay(getActivity().getApplicationContext(),
					emailOrUserId, merchantCode, productName, transactionId,
					secretKeyStaging, secretKeyGateway, currency,
					mimopayCallback);
			mimopay.enableLog(true);
			mimopay.enableGateway(false); // false: sandboxed version
		} catch (Exception e) {
			// On failure mimopay is left unset, the user sees a toast and the host activity is
			// closed.
			e.printStackTrace();
			
			showToast("secretKey problem!");
			activity.finish();
		}
	}

	/**
	 * The dialog opened here is dismissed only in onReturn. Topup, Hrn and VnTelco channels take
	 * no amount; the rest take totalFee.
	 */
	@Override
	public void onClick(View v) {
		showDialog();
		if (v == btnSmartfren) {
			mimopay.executeTopup("smartfren");
		} else if (v == btnSevelin) {
			mimopay.executeTopup("sevelin");
		} else if (v == btnAtmBca) {
			mimopay.executeATMs("atm_bca", totalFee);
		} else if (v == btnAtmBersama) {
			mimopay.executeATMs("atm_bersama", totalFee);
		} else if (v == btnUpoint) {
			mimopay.executeUPointAirtime(totalFee);
		} else if (v == btnUpointHrn) {
			mimopay.executeUPointHrn();
		} else if (v == btnXlAirtime) {
			mimopay.executeXLAirtime(totalFee);
		} else if (v == btnXlHrn) {
			mimopay.executeXLHrn();
		} else if (v == btnMpoint) {
			mimopay.executeMPointAirtime(totalFee);
		} else if (v == btnDpoint) {
			mimopay.executeDPointAirtime(totalFee);
		} else if (v == btnCelcom) {
			mimopay.executeCelcomAirtime(totalFee);
		} else if (v == btnVnTelco) {
			mimopay.executeVnTelco();
		} else if (v == btnIndosatAirtime) {
			mimopay.executeIndosatAirtime(totalFee);
		} else if (v == btnThreeAirtime) {
			mimopay.executeTriAirtime(totalFee);
		}
	}

	private MimopayInterface mimopayCallback = new MimopayInterface() {

		@Override
		public void onReturn(String returnType, ArrayList<String> returnCode) {
			// The dialog is closed first so it does not outlive the finish call at the end.
			dissDialog();
			
			// Only SUCCESS reaches the callback, with code 0 and no data; ERROR and FATALERROR
			// only show a toast. Example: ERROR with returnCode ["msg"] toasts "msg", while an
			// empty list toasts the generic failure string.
			if (returnType.equals("SUCCESS")) {
				showToast(getStringForName("hg_google_pay_pay_success"));
				callback.onCallback(0, null);
			} else if (returnType.equals("ERROR")) {
				if (returnCode.size() > 0) {
					showToast(returnCode.get(0));
				} else {
					showToast(getStringForName("hg_dialog_pay_google_pay_buy_fail"));
				}
			} else if (returnType.equals("FATALERROR")) {
				if (returnCode.size() > 0) {
					showToast(returnCode.get(0));
				} else {
					showToast(getStringForName("hg_dialog_pay_google_pay_buy_fail"));
				}
			}
			
			// Any returnType closes the host activity, including one that matches none of the
			// three branches.
			activity.finish();
		}
	};
}
