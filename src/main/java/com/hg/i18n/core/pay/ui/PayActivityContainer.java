/*
 * Hosts the payment screens as fragments in one activity and implements IGooglePay on top of an
 * IabHelper. invokeAction stores the caller's callback in a static field and starts the activity
 * with a TYPE and a parameter bundle. onCreate maps TYPE to a fragment id, and onFragmentChange
 * swaps that fragment into the main frame. The billing methods need initGooglePay first, since
 * each uses mHelper. Their results come back as Message objects on the caller's Handler; purchase
 * and consume results go through listeners that read the handler stored by the latest buyIntent or
 * consumeInventor. isPayUIShowed tracks, across all instances, whether a payment fragment is on
 * screen.
 */
package com.hg.i18n.core.pay.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.appevents.AppEventsLogger;
import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.iapi.ICallback;
import com.hg.i18n.core.pay.google.util.IabException;
import com.hg.i18n.core.pay.google.util.IabHelper;
import com.hg.i18n.core.pay.google.util.IabResult;
import com.hg.i18n.core.pay.google.util.Inventory;
import com.hg.i18n.core.pay.google.util.Purchase;
import com.hg.i18n.core.pay.product.google.IGooglePay;
import com.hg.i18n.core.ui.BaseActivity;
import com.hg.i18n.core.ui.iapi.IBackPress;
import com.hg.i18n.core.ui.iapi.IFragmentChange;
import com.hg.i18n.core.ui.iapi.IShowFloatWidget;
import com.hg.i18n.core.ui.res.UI;

import java.util.Arrays;
import java.util.List;

public class PayActivityContainer extends BaseActivity implements
		View.OnClickListener, IGooglePay, IBackPress, IFragmentChange, IShowFloatWidget {
	/**
	 * Extra key for the caller's bundle; onCreate forwards it to the pay list for type 38.
	 */
	private static final String ACTION_PARAMS = "ACTION_PARAMS";
	/**
	 * Only the callback and the shown flag are static, shared by all instances; fragments, views and
	 * the helper belong to one instance. A later invokeAction overwrites payCallback.
	 */
	private MimoPayFragment mimoPayFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private WebPayFragment mWebPayFragment;
	private ImageView backImage;
	private static ICallback payCallback;
	/**
	 * Handler from the latest buyIntent; the purchase listener drops its message while this is
	 * null.
	 */
	private Handler googleHandler;
	/**
	 * Handler from the latest consumeInventor, read the same way by the consume listener.
	 */
	private Handler consumeHadler;
	private PayListFragment payListFragment;
	private static boolean isPayUIShowed = false;

	private IabHelper mHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("jh_activity_container",
				"layout", getPackageName()));
		backImage = (ImageView) findViewById(getResources().getIdentifier(
				"hg_title_bar_back_image", "id", getPackageName()));
		backImage.setOnClickListener(this);
		
		getWindow().setGravity(Gravity.CENTER);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing TYPE defaults to 48, which falls to default and shows no fragment. Type 35
			// asks for id 19, which onFragmentChange has no case for, so it only makes the back
			// image visible. Type 38 shows the pay list with the ACTION_PARAMS bundle, and 39
			// shows the web pay fragment with the whole extras bundle.
			int type = bundle.getInt("TYPE", 48);
			switch (type) {
			case 35:
				onFragmentChange(19, null);
				break;

			case 38:
				onFragmentChange(20, getIntent().getBundleExtra(ACTION_PARAMS));
				break;

			case 39:
				onFragmentChange(22, bundle);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Facebook app-event activation here is paired with deactivation in onStop.
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppEventsLogger.deactivateApp(this);
	}

	public static void invokeAction(Context context, int type, Bundle bundle,
			ICallback callback) {
		// Stored before the activity starts so onFragmentChange can hand it to the fragment
		// classes; the intent itself carries no callback.
		payCallback = callback;
		Intent intent = new Intent();
		intent.setClass(context, PayActivityContainer.class);
		intent.putExtra("TYPE", type);
		intent.putExtra(ACTION_PARAMS, bundle);
		context.startActivity(intent);
	}

	// 切换到对应的fragment
	@Override
	public void onFragmentChange(int actionId, Bundle params) {
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		backImage.setVisibility(View.VISIBLE);
		// Each case pushes the callback and params into static setters of the fragment class and
		// reuses this instance's fragment if one exists. It then replaces the main frame content
		// and adds the step to the back stack, so Back can return to the previous fragment.
		switch (actionId) {
		case 20:
			Log.d("change to Pay ListFragment");
			PayListFragment.setCallback(payCallback);
			if (payListFragment == null) {
				payListFragment = new PayListFragment();
			}
			PayListFragment.setExtra(params);
			payListFragment.setGooglePay(this);

			fragmentTransaction.replace(getResources().getIdentifier(
					UI.id.jh_container_layout_main_frame, "id", getPackageName()),
					payListFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;

		case 22:
			Log.d("change to third pay fragment");
			WebPayFragment.setCallback(payCallback);
			WebPayFragment.setExtra(params);
			if (mWebPayFragment == null) {
				mWebPayFragment = new WebPayFragment();
			}
			fragmentTransaction.replace(getResources().getIdentifier(
					UI.id.jh_container_layout_main_frame, "id", getPackageName()),
					mWebPayFragment);
			fragmentTransaction.addToBackStack("third pay");
			fragmentTransaction.commit();
			break;
			
		case 33:
			Log.d("change to mino pay fragment");
			MimoPayFragment.setCallback(payCallback);
			if (mimoPayFragment == null) {
				mimoPayFragment = new MimoPayFragment();
			}
			MimoPayFragment.setExtra(params);

			fragmentTransaction.replace(getResources().getIdentifier(
					UI.id.jh_container_layout_main_frame, "id", getPackageName()),
					mimoPayFragment);
			fragmentTransaction.addToBackStack("minopay pay");
			fragmentTransaction.commit();
			break;

		default:
			// Unknown ids return before the flag below is set.
			return;
		}
		
		// Set only when a fragment was shown.
		isPayUIShowed = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int screenWidth = getWindow().getDecorView().getWidth();
		int screenHeight = getWindow().getDecorView().getHeight();
		int tx = (int) event.getX();
		int ty = (int) event.getY();

		// Coordinates outside the decor view, edges included, are consumed here and never reach
		// the base handler. Example: in a 600-pixel-wide window, tx 600 or tx 0 returns true,
		// while tx 300 within the height passes through.
		if (tx > 0 && ty > 0 && tx < screenWidth && ty < screenHeight) {
			return super.onTouchEvent(event);
		}

		return true;
	}
	
	
	@Override
	public void onBackPressed() {
		isPayUIShowed = false;
		// From the pay list or web pay fragment, Back closes the whole activity; from another
		// fragment, such as the Mimopay one, it pops the back stack as usual.
		if ((payListFragment != null && payListFragment.isVisible())
				|| (mWebPayFragment != null && mWebPayFragment.isVisible())) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isPayUIShowed = false;
		// Releases the billing helper; onDispose also copes with a helper that was never created.
		onDispose();
	}

	@Override
	public void onBackPress() {
		// Entry point for fragments through IBackPress; it follows the same path as the hardware
		// Back key.
		isPayUIShowed = false;
		onBackPressed();		
	}

	@Override
	public void onShowFloatWidget() {
	}
	
	public static boolean isPayUIShowed(){
		return isPayUIShowed;
	}
	
	public static void setPayUIStatus(boolean status){
		isPayUIShowed = status;
	}
	
	public static ICallback getPayCallback() {
		return payCallback;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mHelper must have been set by initGooglePay before any activity result arrives. The
		// helper claims the results of its own purchase flow, and all other results go to the base
		// class.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.e("onActivityResult handled by IABUtil.");
		}
	}

	// 购买完成的Listener
	private IabHelper.OnIabPurchaseFinishedListener onPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			Message msg = Message.obtain();
			// On success msg.obj carries the Purchase; any failure other than the -1005 response
			// becomes BUY_FIAL with no obj.
			if (result.isSuccess()) {
				msg.what = Constants.Pay.BUY_SUCCESS;
				msg.obj = info;
			} else if (result.getResponse() == -1005) { // 用户取消
				msg.what = Constants.Pay.BUY_CANCEL;
			} else {
				msg.what = Constants.Pay.BUY_FIAL;
			}

			// 向主UI回调更新参数.
			if (googleHandler != null) {
				googleHandler.sendMessage(msg);
			}
		}
	};

	// 消耗完成的Listener
	private IabHelper.OnConsumeFinishedListener onConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Message msg = Message.obtain();
			// On success obj carries the consumed Purchase and on failure the result's message
			// string, so the receiver must check what before casting obj.
			if (result.isSuccess()) {
				msg.what = Constants.Pay.CONSUME_SUCCESS;
				msg.obj = purchase;
			} else {
				msg.what = Constants.Pay.CONSUME_FAIL;
				msg.obj = result.getMessage();
			}

			if (consumeHadler != null) {
				consumeHadler.sendMessage(msg);
			}
		}
	};

	@Override
	public void initGooglePay(final Handler handler) {
		 // Each call replaces this instance's helper. The setup outcome is sent as 40 or 41 to the
		 // given handler.
		 mHelper = new IabHelper(this);
		 mHelper.enableDebugLogging(true);

		 // 开始初始化支付平台参数
		 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					handler.sendEmptyMessage(Constants.Pay.GOOGLE_PAY_SETUP_SUCCESS);
				} else {
					handler.sendEmptyMessage(Constants.Pay.GOOGLE_PAY_SETUP_FAIL);
				}
			}
		});
	}

	@Override
	public void buyIntent(Handler handler, final String sku, String orderId) {
		googleHandler = handler;
		// Request code 10000 identifies this flow when its result returns through
		// onActivityResult; orderId is passed along as the flow's extra data string.
		mHelper.launchPurchaseFlow(this, sku, 10000, onPurchaseFinishedListener, orderId);
	}

	@Override
	public void queryInventor(final Handler handler, final String sku) {
		// queryInventory blocks, so it runs on a new thread, and the Handler delivers the message
		// on its own thread. QUERY_SUCCESS requires a purchase for this exact sku; anything else,
		// including an IabException, gives QUERY_FAIL.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					Inventory inverntory = mHelper.queryInventory(true,
							Arrays.asList(sku));

					if (inverntory != null && inverntory.hasPurchase(sku)) {
						msg.what = Constants.Pay.QUERY_SUCCESS;
						msg.obj = inverntory.getPurchase(sku);
					} else {
						msg.what = Constants.Pay.QUERY_FAIL;
					}
				} catch (IabException e) {
					e.printStackTrace();
					msg.what = Constants.Pay.QUERY_FAIL;
				}
				handler.sendMessage(msg);
			}
		};
		new Thread(runnable).start();
	}

	@Override
	public void queryInventors(final Handler handler) {
		mHelper.queryInventoryAsync(true,
				new IabHelper.QueryInventoryFinishedListener() {

					@Override
					public void onQueryInventoryFinished(IabResult result,
							Inventory inv) {
						// A null or empty purchase list is reported as QUERY_LIST_FAIL, the same
						// as a failed query, so receivers cannot tell "no purchases" from an
						// error. A non-empty list travels in obj.
						if (result.isSuccess()) {
							List<Purchase> purchaseList = inv
									.getAllPurchases();
							if (purchaseList == null
									|| purchaseList.size() <= 0) {
								handler.sendEmptyMessage(Constants.Pay.QUERY_LIST_FAIL);
							} else {
								Message msg = Message.obtain();
								msg.obj = purchaseList;
								msg.what = Constants.Pay.QUERY_LIST_SUCESS;
								handler.sendMessage(msg);
							}
							
						}else{
							handler.sendEmptyMessage(Constants.Pay.QUERY_LIST_FAIL);
						}
					}
				});
	}

	@Override
	public void consumeInventor(Handler handler, Purchase purchase) {
		// The newest handler wins: a second consumeInventor before the first finishes sends both
		// results to that newer handler.
		consumeHadler = handler;
		mHelper.consumeAsync(purchase, onConsumeFinishedListener);
	}

	@Override
	public void onDispose() {
		try {
			// If initGooglePay never ran, mHelper is null, and the resulting exception is caught
			// and printed like any other.
			mHelper.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, in onCreate.
		if (v.getId() == backImage.getId()) {
			onBackPressed();
		}
	}
}
