/*
 * Hosts a web payment page in a WebView and passes its outcome to the pay caller. onCreateView
 * builds the start URL from the "url" extra, or from a default location-service path, and appends
 * app, user, order and extra data as query parameters. It also exposes this fragment to page
 * scripts under the name "pay". Script calls arrive off the main thread, so results and loading
 * toggles are posted to a main-looper handler. Success reports to callback and finishes the
 * activity; failure shows a toast and reloads the start URL.
 */
package com.hg.i18n.core.pay.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hg.i18n.ad.library.AdManager;
import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.pay.PayManager;
import com.hg.i18n.core.ui.BaseFragment;
import com.hg.i18n.core.ui.res.UI;
import com.hg.i18n.core.util.HttpParam;
import com.hg.i18n.core.util.Location;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebPayFragment extends BaseFragment {

	private WebView				webView;
	/**
	 * Static, so instances share it; it holds the full start URL with its query so that PAY_FAIL
	 * can reload it.
	 */
	private static String		url				= null;
	private final int			SHOW_LOAD		= 101, CLOSE_LOAD = 102;
	/**
	 * PAY_SUCCESS and PAY_FAIL come from onCallback, and SHOW_LOAD and CLOSE_LOAD from showLoading
	 * and hideLoading, all moved onto the UI thread.
	 */
	private Handler				handler			= new Handler(Looper.getMainLooper()) {
													@Override
													public void handleMessage(Message msg) {
														switch (msg.what) {
															case SHOW_LOAD:
																showDialog();
																break;
															case Constants.Pay.PAY_SUCCESS:
																showToast(getStringForName("hg_google_pay_pay_success"));
																if (msg.obj != null) {
																	JSONObject jsonObject = (JSONObject) msg.obj;
																	AdManager.getInstante().onPay(activity, jsonObject.optString("money"));
																}
																callback.onCallback(0, null);
																activity.finish();
																break;
															case Constants.Pay.PAY_FAIL:
																String error = (String) msg.obj;
																if (msg.obj != null) {
																	showToast(error);
																} else {
																	showToast(getStringForName("hg_third_pay_fail"));
																}
																// History is cleared and the start URL reloaded, so
																// the payment restarts from its first page.
																webView.clearHistory();
																webView.loadUrl(url);
																break;
															case CLOSE_LOAD:
																dissDialog();
																break;
															default:
																break;
														}
													}
												};
	private PayWebChromeClient	payWebChromeClient;
	private PayWebViewClient	payWebViewClient;

	public WebPayFragment() {
		super();
		// Both clients are built once per instance, before any view exists, and are attached in
		// onCreateView.
		payWebChromeClient = new PayWebChromeClient();
		payWebViewClient = new PayWebViewClient();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getResources().getIdentifier("jh_fragment_third_pay", "layout", packageName), container, false);
		webView = (WebView) view.findViewById(getResources().getIdentifier(UI.id.hg_third_pay_webview, "id", packageName));
		callback = PayActivityContainer.getPayCallback();

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
		webView.requestFocus(View.FOCUS_DOWN);
		webView.requestFocusFromTouch();
		// 是否支持缩放
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(payWebViewClient);
		webView.setWebChromeClient(payWebChromeClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Page scripts reach only the methods marked @JavascriptInterface, through the object
		// named "pay".
		webView.addJavascriptInterface(this, "pay");
		url = getExtra().getString("url");
		if (url != null && !url.equals(""))// 有渠道传下来的默认链接
		{
			Log.e("web pay url == " + url);
			// Example: an extra url P becomes P, then "?", then the encoded map from
			// getMapUserData.
			url += "?" + HttpParam.map2HttpURL(getMapUserData());
		} else {
			// With no extra, the base from the location service plus /userapi/payTotalView is
			// used.
			url = Location.getInstance().getLocationService() + "/userapi/payTotalView?" + HttpParam.map2HttpURL(getMapUserData());
		}
		webView.loadUrl(url);

		return view;
	}

	@JavascriptInterface
	public void isClose() {
		backPress.onBackPress();
	}

	@JavascriptInterface
	public String getUserData() {
		return HttpParam.map2JsonString(getMapUserData());
	}

	/**
	 * Each nested map is serialized to one JSON string, so it travels as a single parameter;
	 * setAppInfo fills in the app fields first.
	 */
	private Map getMapUserData() {
		HashMap<String, Object> userData = new HashMap<String, Object>();
		HttpParam.setAppInfo(userData);
		userData.put("user_data", HttpParam.map2JsonString(PayManager.getInstance().getUserParams()));
		userData.put("order_data", HttpParam.map2JsonString(PayManager.getInstance().getOrderParams()));
		userData.put("extra_data", HttpParam.map2JsonString(HttpParam.getExtraData()));
		return userData;
	}

	@JavascriptInterface
	public void onCallback(String result) {
		Log.e("web result == " + result);
		Message msg = Message.obtain();
		try {
			JSONObject js = new JSONObject(result);
			int ret = js.optInt("code");
			if (ret == Constants.Server.CODE_OK) {
				msg.what = Constants.Pay.PAY_SUCCESS;
				msg.obj = js.optJSONObject("content");
			} else {
				msg.what = Constants.Pay.PAY_FAIL;
				String message = js.optString("msg");
				if (message != null && !message.equals("")) {
					msg.obj = message;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = Constants.Pay.PAY_FAIL;
		}
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void back() {
		// Steps back in the page history first, and closes through backPress only when there is
		// nothing to go back to.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			backPress.onBackPress();
		}
	}

	@JavascriptInterface
	public void orderSuccess(int productNumber) {
	}

	@JavascriptInterface
	public void showLoading() {
		handler.sendEmptyMessage(SHOW_LOAD);
	}

	@JavascriptInterface
	public void hideLoading() {
		handler.sendEmptyMessage(CLOSE_LOAD);
	}

	class PayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// sms: links go to the system through ACTION_VIEW, and every other URL loads in this
			// WebView. The method returns true because the load is handled here.
			if (url != null && url.startsWith("sms:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown on every page start. It is dismissed by page finish, a load error, an SSL
			// error or progress reaching 100, whichever comes first.
			showDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dissDialog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dissDialog();
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The superclass default cancels the load, so only the dialog is handled here.
			super.onReceivedSslError(view, handler, error);
			dissDialog();
		}

	}

	class PayWebChromeClient extends WebChromeClient {

		/**
		 * 加载进度的回调函数
		 * @param view
		 * @param newProgress
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				dissDialog();
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle(getStringForName("hg_third_pay_alert_title")).setMessage(message)
					.setPositiveButton(getStringForName("hg_third_pay_button"), null);
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			result.confirm();
			return true;
		}
	}
}
