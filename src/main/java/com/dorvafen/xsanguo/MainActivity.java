/*
 * Hosts the Unity game and bridges it to the UniSDK channel layer. Public methods that the game
 * calls pass login, pay, share, push and account requests to the SDK plugins, and most of them are
 * posted to the main thread. SDK events come back through the listener that initSDK sets, which
 * turns them into UnitySendMessage calls. Login runs in two stages: the SDK login result goes to
 * YhtLoginTask, and the later onYhtResult encodes both results as JSON for the game, with
 * isSwitching deciding whether it counts as a login or an account switch. CheckUpdateComplete
 * needs both the game's init() call and a passed version check from initYht, in either order, and
 * the two share the activity's lock. Each overridden lifecycle method except onCreate forwards to
 * UniSDK before calling the superclass.
 */
package com.dorvafen.xsanguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvafen.unisdk.EnumCallback;
import com.dorvafen.unisdk.IUniSDKListener;
import com.dorvafen.unisdk.IUser;
import com.dorvafen.unisdk.LoginResult;
import com.dorvafen.unisdk.PayParams;
import com.dorvafen.unisdk.SDKTools;
import com.dorvafen.unisdk.ShareParams;
import com.dorvafen.unisdk.UniSDK;
import com.dorvafen.unisdk.UserExtraData;
import com.dorvafen.unisdk.plugin.UniPay;
import com.dorvafen.unisdk.plugin.UniPush;
import com.dorvafen.unisdk.plugin.UniShare;
import com.dorvafen.unisdk.plugin.UniUpdate;
import com.dorvafen.unisdk.plugin.UniUser;
import com.dorvafen.unisdk.tools.DebugTools;
import com.dorvafen.unisdk.yht.YhtLoginResult;
import com.dorvafen.unisdk.yht.YhtLoginTask;
import com.dorvafen.xsanguo.task.IVersionListener;
import com.dorvafen.xsanguo.task.IYhtResponseListener;
import com.dorvafen.xsanguo.task.VersionCheck;
import com.dorvafen.xsanguo.task.YhtResponse;
import com.dorvafen.xsanguo.task.YhtService;
import com.dorvafen.xsanguo.voice.ResVoice;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
	/**
	 * Holds the single loading dialog, or null when none is open; showProgressDialog and
	 * hideProgressDialog use the null check as their only flag.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * True while an account-switch login is waiting for its Yht result, so that onYhtResult
	 * reports a switch instead of a fresh login. onSwitchAccount sets it, and onLoginResult and
	 * every Yht result clear it.
	 */
	private boolean isSwitching = false;
	/**
	 * Set once the game calls init(); it is read together with isCheckUpdate under the activity's
	 * lock.
	 */
	private boolean isInited = false;
	/**
	 * Records that the version check passed before init() ran, so that init() can send the
	 * completion callback itself.
	 */
	private boolean isCheckUpdate = false;
	private static final String APP_ID = "45";
	private static final String OS_TYPE = "6";
	/**
	 * Instantiate a PayParams by a JSON string
	 * @param JSONPayParams the json string of PayParams
	 * @return the payparams, or null when the string can't be parsed
	 */
	private PayParams decodePayParams(String JSONPayParams) {
		// Each getter throws on a missing key or a wrong type, and the catch turns that into a
		// null result, so all thirteen keys are required for a payment to go ahead.
		try{
			JSONObject json = new JSONObject(JSONPayParams);
			PayParams mPayParams = new PayParams();
			mPayParams.setProductId(json.getString("productId"));
			mPayParams.setProductName(json.getString("productName"));
			mPayParams.setSdkUserID(json.getString("sdkUserID"));
			mPayParams.setPrice(json.getInt("price"));
			mPayParams.setBuyNum(json.getInt("buyNum"));
			mPayParams.setCoinNum(json.getInt("coinNum"));
			mPayParams.setServerId(json.getString("serverId"));
			mPayParams.setServerName(json.getString("serverName"));
			mPayParams.setRoleId(json.getString("roleId"));
			mPayParams.setRoleName(json.getString("roleName"));
			mPayParams.setRoleLevel(json.getInt("roleLevel"));
			mPayParams.setVip(json.getString("vip"));
			mPayParams.setExtension(json.getString("extension"));
			return mPayParams;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Hide the loading dialog
	 * @param activity the current activity
	 */
	private void hideProgressDialog(Activity activity) {
		// Clearing the field after dismissing lets the next showProgressDialog build a new dialog;
		// with no dialog open this does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Init the sdk and set listener and callback to SDK
	 */
	private void initSDK() {
		// The listener is registered first and init is called only afterwards, so the SDK already
		// has a listener when initialisation starts.
		UniSDK.getInstance().setSDKListener(new IUniSDKListener() {
			@Override
			public void onLoginResult(final LoginResult loginResult) {
				Log.e("UniSDK", "The result is " + loginResult.toJsonString());
				// The dialog must be built on the UI thread, and the Yht login is started from the
				// same runnable, so the login-wait dialog is up before the second login stage
				// begins. isSwitching is reset because this path is a plain login.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog(MainActivity.this, getResources().getString(
								ResourceHelper.getIdentifier(
										MainActivity.this, "R.string.login_wait")));
						isSwitching = false;
						YhtLoginTask.login(MainActivity.this, loginResult);
					}
				});
			}
			@Override
			public void onLogout() {
				sendCallback(EnumCallback.OnUserLogout, "");
			}
			@Override
			public void onResult(int resultCode, final String desc) {
				// Only codes 0, 2, 29, 30 and 31 are handled, and any other code is ignored. Codes
				// 0 and 2 show fixed string resources, 29 shows the SDK's own text, 30 is reported
				// to the game as a logout, and 31 passes desc to the game unchanged.
				switch (resultCode) {
				case 0:
					UniSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// This uses the int overload of makeText, so the text is looked up by
							// the resource id that getIdentifier returns.
							Toast.makeText(MainActivity.this, ResourceHelper.getIdentifier(MainActivity.this, "R.string.network_fail"), Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 2:
					UniSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
						Toast.makeText(MainActivity.this, ResourceHelper.getIdentifier(MainActivity.this, "R.string.SDK_init_fail"), Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 29:
					UniSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, desc, Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case 30:
					sendCallback(EnumCallback.OnUserLogout, "");
					break;
				case 31:
					sendCallback(EnumCallback.OnCallbackLua, desc);
					break;
				}
			}

			@Override
			public void onSwitchAccount() {
				sendCallback(EnumCallback.OnUserSwitchAccount, "");
			}

			@Override
			public void onSwitchAccount(LoginResult loginResult) {
				isSwitching = true;
				YhtLoginTask.login(MainActivity.this, loginResult);
			}

			@Override
			public void onYhtResult(LoginResult loginResult, YhtLoginResult yhtLoginResult) {
				// The branch only picks the toast text and the callback type, and both branches
				// send the same encoded JSON. The callback is sent from the calling thread, so it
				// may reach the game before the dialog is hidden on the UI thread.
				if (!isSwitching) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog(MainActivity.this);
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											ResourceHelper.getIdentifier(
													MainActivity.this, "R.string.login_success")),
													Toast.LENGTH_SHORT).show();
						}
					});
					// sendCallback here resolves to the listener's own method below, so the
					// message goes straight to Unity.
					sendCallback(EnumCallback.OnMFPlatformLoginSuc, encodeLoginResult(loginResult, yhtLoginResult));
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog(MainActivity.this);
							Toast.makeText(
									MainActivity.this,
									getResources()
									.getString(
											ResourceHelper.getIdentifier(
													MainActivity.this, "R.string.switch_success")),
													Toast.LENGTH_SHORT).show();
						}
					});
					sendCallback(EnumCallback.OnUserSwitchAccountSuc, encodeLoginResult(loginResult, yhtLoginResult));
				}
				// Cleared in both branches, so the next Yht result is treated as a plain login
				// unless onSwitchAccount sets the flag again.
				isSwitching = false;
			}

			@Override
			public void sendCallback(EnumCallback callbackType, String params) {
				// params may carry the login token, so only the type is logged
				Log.e("UniSDK", String.valueOf(callbackType));
				// The string form of the callback type is used as the name of the Unity method on
				// the target object, and params is its single string argument, which is empty for
				// logout and switch notices.
				UnityPlayer.UnitySendMessage("(singleton)", String.valueOf(callbackType), params);
			}
		});
		UniSDK.getInstance().init(this);
	}

	/**
	 * Show the loading dialog
	 * @param activity the current activity
	 * @param msg the message shows on the dialog
	 */
	private void showProgressDialog(Activity activity, String msg) {
		// Does nothing while a dialog is already showing, so the first message stays until
		// hideProgressDialog clears the field.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(msg);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			progressDialog.show();
		}
	}

	/**
	 * Check the app update through the SDK update plugin.
	 * @return the result of the update plugin
	 */
	public boolean CheckAppUpdate() {
		// Returns the update plugin's own result unchanged; the version check in initYht is a
		// separate path.
		return UniUpdate.getInstance().update();
	}

	/**
	 * Encode the LoginResult to JSON String.
	 * @param loginResult the LoginResult by SDK call back
	 * @param yhtLoginResult the Yht login result for the same login
	 * @return the JSON String of the two params, or "" on failure.
	 */
	public String encodeLoginResult(LoginResult loginResult, YhtLoginResult yhtLoginResult) {
		// Combines the SDK login (channel, logintype), the Yht result (username, channel_username,
		// time, and the token stored under the key sign) and device and feature data. A
		// JSONException, or an exception from a null argument, lands in the catch and yields an
		// empty string instead of partial JSON.
		try {
			JSONObject json = new JSONObject();
			json.put("appid", UniSDK.getInstance().getAppID());
			json.put("channel", loginResult.getChannel());
			json.put("logintype", loginResult.getLogintype());
			json.put("mac", SDKTools.getMacAddress(this));
			json.put("username", yhtLoginResult.getUsername());
			json.put("channel_username", yhtLoginResult.getChannel_username());
			json.put("sign", yhtLoginResult.getToken());
			json.put("time", yhtLoginResult.getTime());
			// These two flags carry the same answers as isSupportExit and isSupportUserCenter, so
			// the game gets them along with the login data.
			json.put("sdkExit", UniUser.getInstance().isSupport(IUser.FT_EXIT));
			json.put("sdkUserCenter", UniUser.getInstance().isSupport(IUser.FT_USER_CENTER));
			return json.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * enter the User Center
	 */
	public void enterUserCenter() {
		// User-plugin calls are posted through the SDK so that they run on the main thread,
		// whichever thread the game calls from; the same pattern is used by exitSDK, login, logout
		// and switchAccount.
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UniUser.getInstance().enterUserCenter();
			}
		});
	}

	/**
	 * Exit the game by SDK
	 */
	public void exitSDK() {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UniUser.getInstance().exit();
			}
		});
	}

	/**
	 * Get the Application Id from the SDK.
	 * @return the Application Id
	 */
	public int getAppId(){
		return UniSDK.getInstance().getAppID();
	}

	/**
	 * Get the Channel Id from the SDK.
	 * @return the channelId
	 */
	public int getChannel() {
		return UniSDK.getInstance().getSDKChannel();
	}

	/**
	 * Get the current ChannelName from the SDK.
	 */
	public String getChannelName() {
		return UniSDK.getInstance().getCurrChannelName();
	}

	/**
	 * Get the debug information of the device.
	 * @return the debug info of the device in JSON
	 */
	public String getDebugInfo() {
		// On failure this returns null, unlike encodeLoginResult, which returns an empty string,
		// so callers must check for both.
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("totalMemory", DebugTools.getTotalMemory());
			json.put("usedMemory", DebugTools.getUsedMemory());
			json.put("currAppMemory", DebugTools.getCurrAppTotalMemory(this));
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get the mac address of the device
	 * @return the mac address
	 */
	public String getMacAddr() {
		return SDKTools.getMacAddress(this);
	}

	/**
	 * Get the plugin by the plugin class name.
	 * @param pluginClassName the plugin class name
	 * @return null when fail to get the plugin
	 */
	public Object getPlugin(String pluginClassName) {
		// The named class needs an accessible constructor that takes exactly an Activity. A
		// missing class, a missing or inaccessible constructor, or a constructor that throws all
		// end in the catch, and the method then returns null.
		Object result = null;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName(pluginClassName);
			Constructor<?> c = clazz.getDeclaredConstructor(Activity.class);
			result = c.newInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Mark the game as inited; report the update check if it already finished
	 */
	public synchronized void init() {
		// Pairs with onVersionOK in initYht: whichever of the two runs second sends
		// CheckUpdateComplete, and the shared lock ensures that neither misses the other's flag.
		isInited = true;
		Log.e("UniSDK_XSG", "now to init....");
		if (isCheckUpdate) {
			UniSDK.getInstance().sendCallback(EnumCallback.CheckUpdateComplete,	"true");
		}
	}

	/**
	 * Query the yht service and check the version with its response
	 */
	public void initYht() {
		Log.e("UniSDK_XSG", "now to init yht....");
		// The Yht response goes to VersionCheck on the UI thread. A failure only shows a toast, so
		// in that case CheckUpdateComplete is never sent from this path.
		YhtService.submit(this, new IYhtResponseListener() {

			@Override
			public void onYhtFailed(String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, getResources().getString(ResourceHelper.getIdentifier(MainActivity.this, "R.string.version_check_fail")), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onYhtResponse(final YhtResponse res) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VersionCheck.checkVersion(MainActivity.this, res, new IVersionListener() {
							@Override
							public void onVersionOK() {
								// Locked with init(), which the game calls on its own thread.
								synchronized (MainActivity.this) {
									// If the game has not called init yet, the result is kept in
									// isCheckUpdate so that init can report it later.
									if (isInited) {
										UniSDK.getInstance().sendCallback(EnumCallback.CheckUpdateComplete,	"true");
									} else {
										isCheckUpdate = true;
									}
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Indicate the IUniUserPlugin instance is whether support exit or not.
	 * @return true supported by channel.
	 */
	public boolean isSupportExit() {
		return UniUser.getInstance().isSupport(IUser.FT_EXIT);
	}

	/**
	 * Indicate the IUniUserPlugin instance is whether support user center.
	 * @return true supported by channel.
	 */
	public boolean isSupportUserCenter() {
		return UniUser.getInstance().isSupport(IUser.FT_USER_CENTER);
	}

	/**
	 * Call the login UI.
	 */
	public void login() {
		// Opens the channel's login UI; the outcome arrives asynchronously through onLoginResult
		// and then onYhtResult, not as a return value.
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UniUser.getInstance().login();
			}
		});
	}

	/**
	 * Passes the game's string to the user plugin unchanged, on the main thread.
	 */
	public void loginCustom(final String customPluginStr){
		UniSDK.getInstance().runOnMainThread(
				new Runnable(){
					@Override
					public void run() {
						UniUser.getInstance().loginCustom(customPluginStr);
					}
				}
				);
	}


	/**
	 * Runs on the main thread like the other login calls; the result is expected through the same
	 * listener.
	 */
	public void loginFacebook() {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UniUser.getInstance().loginFacebook();
			}
		});
	}

	/**
	 * logout from the current channel.
	 */
	public void logout() {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UniUser.getInstance().logout();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees each activity result before the superclass does; every lifecycle override
		// below keeps this same order.
		UniSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super still runs after the SDK handler, so Back also performs the default activity
		// action.
		UniSDK.getInstance().onBackPressed();
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// XSanguoUtils reads this static field in every helper that needs a Context, so it is set
		// before anything else.
		XSanguoUtils.activity = this;
		super.onCreate(savedInstanceState);
		// setSystemUiVisibility needs API 11, hence the version check and the NewApi suppression;
		// the window flags that follow make the game full screen and keep the screen on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
			   WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
			   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The SDK listener and init come first, so the SDK is already initialised when initYht
		// starts the version query and when the launching intent is passed to onNewIntent.
		initSDK();
		initYht();
		XSanguoUtils.error("onCreate(Bundle savedInstanceState)   .....newIntent");
		UniSDK.getInstance().onNewIntent(getIntent());
		ResVoice.init();
	}

	@Override
	public void onDestroy() {
		UniSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		UniSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		UniSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onRestart() {
		UniSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onResume() {
		UniSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onStart() {
		UniSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onStop() {
		UniSDK.getInstance().onStop();
		super.onStop();
	}

	/**
	 * Schedule a notification through the push plugin.
	 */
	public void scheduleNotification(String text) {
		// Hands the text to the push plugin as it is.
		UniPush.getInstance().scheduleNotification(text);
	}

	/**
	 * Title and content are required, while transaction, url and imgUrl are set only when present.
	 * A parse error or a missing required key is printed, and nothing is shared.
	 */
	public void share(final String params) {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(params);
					ShareParams shareParams = new ShareParams();
					shareParams.setTitle(json.getString("title"));
					shareParams.setContent(json.getString("content"));
					if (json.has("transaction")) {
						shareParams.setTransaction(json.getString("transaction"));
					}
					if (json.has("url")) {
						shareParams.setUrl(json.getString("url"));
					}
					if (json.has("imgUrl")) {
						shareParams.setImgUrl(json.getString("imgUrl"));
					}
					UniShare.getInstance().share(shareParams);
					Log.e("UniSDK", "Share:" + params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Parses the same way as share but sends the result to the named platform; the name is not
	 * checked here, and supportShare reports whether a platform is listed.
	 */
	public void shareTo(final String platform, final String params) {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(params);
					ShareParams shareParams = new ShareParams();
					shareParams.setTitle(json.getString("title"));
					shareParams.setContent(json.getString("content"));
					if (json.has("transaction")) {
						shareParams.setTransaction(json.getString("transaction"));
					}
					if (json.has("url")) {
						shareParams.setUrl(json.getString("url"));
					}
					if (json.has("imgUrl")) {
						shareParams.setImgUrl(json.getString("imgUrl"));
					}
					UniShare.getInstance().shareTo(platform, shareParams);
					Log.e("UniSDK", "Share to " + platform + ":" + params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * showPayUI by JSON string
	 * @param payParams the JSON string of PayParams
	 */
	public void showPayUI(final String payParams) {
		// A payload that decodePayParams rejects produces the charge_fail toast and no pay call.
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PayParams mPayParams = decodePayParams(payParams);
				if (mPayParams == null) {
					Toast.makeText(MainActivity.this, getResources().getString(ResourceHelper.getIdentifier(MainActivity.this, "R.string.charge_fail")), Toast.LENGTH_SHORT).show();
				} else {
					UniPay.getInstance().pay(mPayParams);
				}
			}
		});
	}

	/**
	 * The alias is registered before push is started.
	 */
	public void startPush(String alias) {
		UniPush.getInstance().addAlias(alias);
		UniPush.getInstance().startPush();
	}

	/**
	 * Submit the user extra data to the SDK
	 * @param extraJsonData the extra data in Json format
	 */
	public void submitExtraData(final String extraJsonData) {
		// roleLevel is read as a string, while dataType and serverID must be ints. Any JSON error
		// means that nothing is submitted to the user plugin.
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(extraJsonData);
					UserExtraData extraData = new UserExtraData();
					extraData.setDataType(json.getInt("dataType"));
					extraData.setRoleID(json.getString("roleID"));
					extraData.setRoleName(json.getString("roleName"));
					extraData.setRoleLevel(json.getString("roleLevel"));
					extraData.setServerID(json.getInt("serverID"));
					extraData.setServerName(json.getString("serverName"));
					UniUser.getInstance().submitExtraData(extraData);
					Log.e("UniSDK", "Submit Extra Data ." + extraJsonData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns false when there is no share plugin. A null or empty platform only asks whether
	 * sharing exists and returns true. Otherwise the name must match an entry exactly: for
	 * example, with platforms {"p1","p2"}, "p2" gives true and "P2" gives false.
	 */
	public boolean supportShare(String platform) {
		UniShare share = UniShare.getInstance();
		if (share == null) {
			return false;
		}
		if (platform == null || platform.isEmpty()) {
			return true;
		}
		return Arrays.asList(share.supportPlatforms()).contains(platform);
	}

	/**
	 * switch the user account
	 */
	public void switchAccount() {
		UniSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UniUser.getInstance().switchAccount();
			}
		});
	}
}
