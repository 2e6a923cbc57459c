/*
 * Shows the payment channels for the current order and runs the Google purchase flow. onCreateView
 * asks PayAction for channels. SDK-type entries toggle the Google and MIMO PAY buttons, and every
 * other entry becomes a row in a list whose clicks pass a url to fragmentChange. Results from the
 * channel, order and billing calls all pass through the main-looper handler, which chains the
 * steps: inventory query, order number, buy, server check, then consume. setGooglePay must run
 * before the channel callback, any click or onDestroy, because every billing step goes through
 * googlePay.
 */
package com.hg.i18n.core.pay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.hg.i18n.ad.library.AdManager;
import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.pay.PayAction;
import com.hg.i18n.core.pay.PayManager;
import com.hg.i18n.core.pay.adapter.WebPayChannelAdapter;
import com.hg.i18n.core.pay.entity.PayChannelEntity;
import com.hg.i18n.core.pay.google.util.Base64;
import com.hg.i18n.core.pay.google.util.Base64DecoderException;
import com.hg.i18n.core.pay.google.util.Purchase;
import com.hg.i18n.core.pay.product.google.IGooglePay;
import com.hg.i18n.core.ui.BaseFragment;
import com.hg.i18n.core.ui.res.UI;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Order types are sent as payType to getOrderNo and come back in msg.arg1. That lets
	 * GET_ORDER_SUCCESS choose between starting a Google buy and switching fragments.
	 */
	private static final int			MIMO_PAY_ORDER_TYPE	= 12;
	private static final int			GOOGLE_ORDER_TYPE	= 1;
	/**
	 * Static, so all instances share it; onCreate sets it from the order params and both the
	 * inventory query and the buy use it.
	 */
	private static String				productId;
	private Button						btnGooglePay,
										btnMimoPay;
	/**
	 * Passed to consumePurchase: GOOGLE_PAY_TYPE reports to callback and finishes the activity,
	 * while GOOGLE_REPAY_TYPE only shows a toast.
	 */
	private static int					GOOGLE_PAY_TYPE		= 0;
	private static int					GOOGLE_REPAY_TYPE	= 1;
	private ListView					lvWebPay;
	/**
	 * The server callback in sendGooglePaySuccess consumes this field, not a captured copy, so it
	 * has to hold the same purchase from BUY_SUCCESS until that callback runs.
	 */
	private Purchase					purchase;
	private String						HG_TRADE_NO			= "hg_trade_no";
	private List<PayChannelEntity>		webPayEntities		= new ArrayList<PayChannelEntity>();
	private static final int			DISS_DIALOG			= 15;
	/**
	 * Trade number from the latest GET_ORDER_SUCCESS, reused as the buy payload and sent to the
	 * server in sendGooglePaySuccess.
	 */
	private String						orderId				= "";
	private IGooglePay					googlePay;
	/**
	 * initTime counts the channel entries handled so far; when it reaches channelCount, the
	 * loading dialog is dismissed.
	 */
	private int							initTime			= 0,
										channelCount		= 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Flags through PayActivityContainer that the pay UI is attached, before any view is
		// built.
		PayActivityContainer.setPayUIStatus(true);
	}

	/**
	 * Example: with 3 channels, the third call makes initTime 3, which equals channelCount. The
	 * dismissal is posted and the counter is reset to 0, so a later load counts from scratch.
	 */
	private void initTimeCount() {
		initTime++;
		if (initTime == channelCount) {
			handler.sendEmptyMessage(DISS_DIALOG);
			initTime = 0;
		}
	}

	/**
	 * Bound to the main looper so that results from the setup thread and from async callbacks can
	 * touch views safely on the UI thread.
	 */
	private Handler	handler	= new Handler(Looper.getMainLooper()) {

								@SuppressWarnings("unchecked")
								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
										case DISS_DIALOG:
											dissDialog();
											break;
										case Constants.Pay.GET_ORDER_SUCCESS:
											orderId = (String) msg.obj;
											if (msg.arg1 == GOOGLE_ORDER_TYPE) {
												buyItem(orderId);
											} else if (msg.arg1 == MIMO_PAY_ORDER_TYPE) {
												Bundle b = new Bundle();
												b.putString("order", orderId);
												fragmentChange.onFragmentChange(33, b);
											}
											break;
										case Constants.Pay.GOOGLE_PAY_SETUP_SUCCESS:
											btnGooglePay.setEnabled(true);
											break;
										case Constants.Pay.GOOGLE_PAY_SETUP_FAIL:
											showNoSupportGoogleDialog();
											break;
										// The inventory query returned a Purchase for productId,
										// so it is sent to the server as a repay instead of a new
										// buy. QUERY_FAIL goes on to request a new order.
										case Constants.Pay.QUERY_SUCCESS:
											enableViewClick(btnGooglePay);
											purchase = (Purchase) msg.obj;
											sendGooglePayRePay(purchase);
											break;
										case Constants.Pay.QUERY_FAIL:
											enableViewClick(btnGooglePay);
											getOrderNo(GOOGLE_ORDER_TYPE);
											break;
										case Constants.Pay.BUY_SUCCESS:
											purchase = (Purchase) msg.obj;
											// The server gets the raw purchase JSON and its
											// signature under the same keys the repay path uses.
											TreeMap<String, Object> params = new TreeMap<String, Object>();
											params.put("google_wallet_data", purchase.getOriginalJson());
											params.put("signature", purchase.getSignature());
											sendGooglePaySuccess(orderId, params);
											break;
										case Constants.Pay.BUY_FIAL:
											showToast(getStringForName("hg_dialog_pay_google_pay_buy_fail"));
											break;
										case Constants.Pay.QUERY_LIST_SUCESS:
											dissDialog();
											// Each purchase goes through the repay path on its
											// own, and each call shows and dismisses its own
											// dialog.
											List<Purchase> purchaseList = (List<Purchase>) msg.obj;
											for (Purchase purchase : purchaseList) {
												sendGooglePayRePay(purchase);
											}
											break;
										case Constants.Pay.QUERY_LIST_FAIL:
											dissDialog();
											break;
										default:
											break;
									}
								}

							};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here so that consumePurchase can report a finished payment to the caller.
		callback = PayActivityContainer.getPayCallback();
		// The layout and ids are looked up by name against packageName at run time, so those names
		// must exist in the app's resources.
		View view = inflater.inflate(getResources().getIdentifier("jh_fragment_pay_list", "layout", packageName), container, false);
		btnGooglePay = (Button) view.findViewById(getResources().getIdentifier(UI.id.jh_pay_list_button_google, "id", packageName));
		// Stays hidden until the channel list, or the fallback branch, shows it.
		btnGooglePay.setVisibility(View.GONE);
		btnMimoPay = (Button) view.findViewById(getResouceId("hg_pay_list_buttom_mimopay", "id"));
		lvWebPay = (ListView) view.findViewById(getResouceId("hg_pay_list_list_view", "id"));
		btnGooglePay.setOnClickListener(this);
		btnMimoPay.setOnClickListener(this);

		// Dismissed by initTimeCount once every entry is handled, or by the fallback branch.
		showDialog();

		PayAction.getInstance().getPayChannels(PayManager.getInstance().getUserParams(), new ICallback() {

			@Override
			public void onCallback(int code, JSONObject data) {
				if (code == Constants.Pay.PAY_CHANNEL_SUCCESS) {
					Log.e(data.toString());
					webPayEntities.clear();
					JSONArray array = data.optJSONArray("content");
					// Set before the loop so that initTimeCount compares against the full entry
					// count.
					channelCount = array.length();
					for (int i = 0; i < channelCount; i++) {
						JSONObject object = array.optJSONObject(i);
						PayChannelEntity entity = PayChannelEntity.jsonToEntity(object);
						// SDK channels only toggle the native buttons and are matched by exact
						// name; all other pay types become rows in the web list.
						if (entity.getPayType() == Constants.Pay.PAY_SDK_CHANEL_TYPE) {
							if (entity.getName().equals("GOOGLE PLAY")) {
								if (entity.getStatus() == Constants.Pay.PAY_STATUS_ON) {
									btnGooglePay.setVisibility(View.VISIBLE);
									// 初始化谷歌支付商
									initGooglePay();
								} else
									btnGooglePay.setVisibility(View.GONE);
							} else if (entity.getName().equals("MIMO PAY") && entity.getStatus() == Constants.Pay.PAY_STATUS_ON) {
								btnMimoPay.setVisibility(View.VISIBLE);
								btnMimoPay.setEnabled(true);
							}
						} else {
							webPayEntities.add(entity);
						}
						// Counted for every entry, whatever its type.
						initTimeCount();
					}
					if (webPayEntities.size() > 0) {
						WebPayChannelAdapter payAdapter = new WebPayChannelAdapter(activity, webPayEntities);
						lvWebPay.setAdapter(payAdapter);
						lvWebPay.setVisibility(View.VISIBLE);
						// Rows are read from webPayEntities by position, so the list must stay the
						// one given to the adapter. The row's url goes to fragmentChange under the
						// key "url".
						lvWebPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Bundle b = new Bundle();
								b.putString("url", webPayEntities.get(position).getUrl());
								fragmentChange.onFragmentChange(22, b);
							}
						});
					} else
						lvWebPay.setVisibility(View.GONE);
				} else {
					// 如果获取不到支付渠道接口，则使用默认支付渠道。
					btnMimoPay.setVisibility(View.GONE);
					btnGooglePay.setVisibility(View.VISIBLE);
					initGooglePay();
					// The fallback runs no per-entry loop, so the dialog is closed here directly.
					dissDialog();
				}
			}
		});

		return view;

	}

	/**
	 * Runs the billing setup on a new thread with the main handler, which is expected to get
	 * GOOGLE_PAY_SETUP_SUCCESS or GOOGLE_PAY_SETUP_FAIL. Any exception is turned into FAIL, which
	 * shows the no-support dialog.
	 */
	private void initGooglePay() {
		showDialog();
		btnGooglePay.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					googlePay.initGooglePay(handler);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(Constants.Pay.GOOGLE_PAY_SETUP_FAIL);
				}
			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productId = (String) PayManager.getInstance().getOrderParams().get("product_id");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Disables the button and queries inventory; QUERY_SUCCESS or QUERY_FAIL turns it back on.
		if (id == btnGooglePay.getId()) {
			showDialog();
			disableViewClick(btnGooglePay);
			googlePay.queryInventor(handler, productId);
		} else if (id == btnMimoPay.getId()) {
			showDialog();
			getOrderNo(MIMO_PAY_ORDER_TYPE);
		}
	}

	private void buyItem(String orderNo) {
		// The order number's bytes are Base64-encoded as the purchase payload. sendGooglePayRePay
		// decodes the payload back to the same order number, so a purchase that was never finished
		// can be matched to its order.
		String developerPayload = Base64.encode(orderNo.getBytes());
		googlePay.buyIntent(handler, productId, developerPayload);
	}

	private void sendGooglePaySuccess(String orderId, TreeMap<String, Object> googleParams) {
		showDialog();
		PayAction.getInstance().onGooglePlaySuccess(activity, orderId, PayManager.getInstance().getUserParams(),
				PayManager.getInstance().getOrderParams(), googleParams, new ICallback() {

					@Override
					public void onCallback(int code, JSONObject data) {
						// On PAY_SUCCESS the purchase is consumed as a new payment; otherwise the
						// server's msg is shown, or a generic failure text if data is null.
						dissDialog();
						if (code == Constants.Pay.PAY_SUCCESS) {
							consumePurchase(purchase, GOOGLE_PAY_TYPE, data);
						} else {
							if (data != null) {
								showToast(data.optString("msg"));
							} else
								showToast(getStringForName("hg_google_pay_pay_fail"));
						}
					}
				});

	}

	/**
	 * Recovers the order number from the purchase payload. PAY_OVER_SEND is consumed as a normal
	 * payment with null data, so the caller gets code 0 and the activity finishes, but nothing is
	 * reported to AdManager. A payload that fails to decode is only printed, and no request or
	 * dialog follows.
	 */
	private void sendGooglePayRePay(final Purchase purchase) {
		TreeMap<String, Object> googleParams = new TreeMap<String, Object>();
		googleParams.put("google_wallet_data", purchase.getOriginalJson());
		googleParams.put("signature", purchase.getSignature());
		try {
			String orderNo = new String(Base64.decode(purchase.getDeveloperPayload()));
			showDialog();
			PayAction.getInstance().googlePlayRepay(orderNo, PayManager.getInstance().getUserParams(),
					PayManager.getInstance().getOrderParams(), googleParams, new ICallback() {
						@Override
						public void onCallback(int code, JSONObject data) {
							dissDialog();
							if (code == Constants.Pay.PAY_SUCCESS) {
								consumePurchase(purchase, GOOGLE_REPAY_TYPE, data);
							} else if (code == Constants.Pay.PAY_OVER_SEND) {
								consumePurchase(purchase, GOOGLE_PAY_TYPE, null);
							} else if (data != null) {
								showToast(data.optString("msg"));
							} else {
								showToast(getStringForName("hg_google_pay_repay_fail"));
							}
						}
					});
		} catch (Base64DecoderException e) {
			e.printStackTrace();
		}

	}

	private void consumePurchase(final Purchase purchase, final int type, final JSONObject data) {
		showDialog();
		// Uses a fresh main-looper handler so that consume codes never reach the fragment's shared
		// handler. Only CONSUME_SUCCESS acts; any other code just closes the dialog.
		googlePay.consumeInventor(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dissDialog();
				switch (msg.what) {
					case Constants.Pay.CONSUME_SUCCESS:
						if (type == GOOGLE_PAY_TYPE) {
							showToast(getStringForName("hg_google_pay_pay_success"));
							callback.onCallback(0, data);
							activity.finish();
						} else {
							showToast(getStringForName("hg_google_pay_repay_success"));
						}
						// Reporting needs "content" with money, product_id and order_sn, plus the
						// "product" entry from the order params.
						if (data != null) {
							JSONObject jsonObject = data.optJSONObject("content");
							if (jsonObject != null) {
								AdManager.getInstante().onPay(activity, jsonObject.optString("money"));
								AdManager.getInstante().onGooglePay(activity, jsonObject.optString("product_id"),
										jsonObject.optString("order_sn"),
										(String) PayManager.getInstance().getOrderParams().get("product"), "google_pay",
										jsonObject.optDouble("money"), 1L);
							}
						}
						break;
					default:
						break;
				}

			}
		}, purchase);
	}

	/**
	 * The Google button stays disabled while the request runs and is turned back on whatever the
	 * result. On success, payType and hg_trade_no from content are handed to the handler.
	 */
	private void getOrderNo(final int payType) {
		disableViewClick(btnGooglePay);
		showDialog();
		PayAction.getInstance().getOrderNo(PayManager.getInstance().getUserParams(), PayManager.getInstance().getOrderParams(),
				payType + "", new ICallback() {

					@Override
					public void onCallback(int code, JSONObject data) {
						dissDialog();
						enableViewClick(btnGooglePay);
						if (code == Constants.Pay.GET_ORDER_SUCCESS) {
							Message msg = Message.obtain();
							msg.what = Constants.Pay.GET_ORDER_SUCCESS;
							msg.arg1 = payType;
							msg.obj = data.optJSONObject("content").optString(HG_TRADE_NO);
							handler.sendMessage(msg);
						} else {
							if (data == null) {
								showToast(getStringForName("hg_dialog_pay_get_order_no_fail"));
								return;
							} else {
								showToast(data.optString("msg"));
							}
						}
					}
				});

	}

	@Override
	public void onDestroy() {
		try {
			// Exceptions from disposal, including the NullPointerException when googlePay was
			// never set, are printed so that super.onDestroy still runs.
			googlePay.onDispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * The dialog cannot be cancelled; its only button closes it and leaves the Google button
	 * disabled.
	 */
	private void showNoSupportGoogleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false).setTitle(getStringForName("hg_dialog_pay_no_support_title"))
				.setMessage(getStringForName("hg_dialog_pay_no_support_text"))
				.setPositiveButton(getStringForName("hg_dialog_pay_no_support_button_text"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						btnGooglePay.setEnabled(false);
					}
				});
		builder.create().show();
	}

	/**
	 * Must be called before the channel callback, any click or onDestroy.
	 */
	public void setGooglePay(IGooglePay gp) {
		googlePay = gp;
	}
}
