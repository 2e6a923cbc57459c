/*
 * Static helpers that the game calls for configuration, device data and file tasks. They rely on
 * the activity field that MainActivity.onCreate sets and on the SDK's logging flag. GetConfigData
 * merges the SDK metadata with the app version, a stored copy flag and the free external storage
 * into one JSON string. copyAssetFile streams an asset to disk on a background thread and reports
 * its progress to a Unity object.
 */
package com.dorvafen.xsanguo;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dorvafen.unisdk.SDKTools;
import com.dorvafen.unisdk.UniSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public class XSanguoUtils {
	public static final String LOG_STRING = "xsanguo";
	/**
	 * Copied once when the class loads, so later changes to the SDK's flag do not affect error and
	 * i.
	 */
	public static boolean log_enable = UniSDK.getInstance().log_enable;
	public static UnityPlayerActivity activity;
	static int size = 0;

	public static String GetConfigData(){
		JSONObject json = new JSONObject(); 
		Bundle metaData = UniSDK.getInstance().getMetaData();
		// Each metadata entry becomes a JSON key, and any entry that JSONObject rejects is skipped
		// silently.
		for (String key : metaData.keySet()) {
			try {
				json.put(key, metaData.get(key));
			} catch (JSONException e) {
			}
		}
		
		String version = "";
		
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0).versionName;
			
			try {
				json.put("Version", version);
			} catch (JSONException e) {
			}
		} catch(PackageManager.NameNotFoundException e) {
		}
		
		// hascopy is added only when the metadata has no firstRun key; it comes from the
		// activity's private preferences and is false when it was never stored.
		if(!json.has("firstRun")){
			SharedPreferences pref = activity.getPreferences(
     				      activity.MODE_PRIVATE);
			boolean hascopy = pref.getBoolean("copy",false);
			try {
				json.put("hascopy", hascopy);
			} catch (JSONException e) {
				error(e.toString());
			}
		}
		// A metadata key named availableSd takes precedence over the measured free space.
		if(!json.has("availableSd")){
			try{
				long availavlesize = XSanguoUtils.getAvailableExternalMemorySize();
				error("sd availavle size=" + availavlesize);
				json.put("availableSd", availavlesize);
			}catch(JSONException e){
				error(e.toString());
			}
		}
		return json.toString();
	}

	public static String GetSdkChannelId() {
		int channelId = UniSDK.getInstance().getSDKChannel();
		return String.valueOf(channelId);
	}
	
	/**
	 * get the default system keyboard.
	 */
	public static String GetSystemKeyboard(){
		return SDKTools.getSystemKeyboard(activity);
	}

	public static void copyAssetFile(final String path, final String filename, final String callbackObj) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The destination is the given path, a slash, and the asset's own name.
					// createNewFile leaves an existing file in place, and FileOutputStream then
					// truncates it.
					File dest = new File(path + "/" + filename);
					dest.createNewFile();
					try (InputStream is = activity.getAssets().open(filename);
							FileOutputStream fos = new FileOutputStream(dest)) {
						int i = 0;
						// The copy reads in 2 MB chunks and sends each chunk's byte count to
						// OnCopyBytes, so the receiver must add them up to track progress.
						byte[] buffer = new byte[1024 * 1024 * 2];
						while ((i = is.read(buffer)) != -1) {
							fos.write(buffer, 0, i);
							UnityPlayer.UnitySendMessage(callbackObj, "OnCopyBytes", i + "");
						}
					}
					// FileExported is sent only after both streams have closed; any IOException
					// goes to OnError with its message instead.
					UnityPlayer.UnitySendMessage(callbackObj, "FileExported", filename);
				} catch (IOException e) {
					UnityPlayer.UnitySendMessage(callbackObj, "OnError", e.getMessage());
				}
			}
		}.start();
	}
	
	public static void copyToClipBoard(String msg){
		SDKTools.copyToClipBoard(activity, msg);
	}

	public static void error(String msg){
		if(log_enable)
			Log.e(LOG_STRING, msg);
	}

	/** 判断SDCard是否存在 */
	public static boolean externalMemoryAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Hashes the DER encoding of the first signing certificate with MD5 and returns lowercase hex,
	 * or an empty string on any failure.
	 */
	public static String getApkMD5() {
		try {
			byte[] signature = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			byte[] encodedCert = cert.getEncoded();

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(encodedCert);
			String result = hexify(md.digest());
			Log.d("UniSDK",	"The md5 of the keystore is " + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static long getAvailableExternalMemorySize() {
		long freespace = 0;
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free space is the available block count times the block size, both as longs; for
			// example, 1000 blocks of 4096 bytes give 4096000. Without mounted external storage
			// the result stays 0.
			freespace = availableBlocks * blockSize;
		}
		return freespace;
	}

	private static String hexify(byte[] data) {
		final char[] chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		StringBuffer hexVal = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			// Each byte gives two characters, high nibble first. Masking before the shift drops
			// the sign bits, so byte -1 (0xff) yields "ff".
			hexVal.append(chars[(b & 0xf0) >> 4]);
			hexVal.append(chars[b & 0x0f]);
		}
		return hexVal.toString();
	}
	
	public static void i(String msg){
		if(log_enable)
			Log.i(LOG_STRING, msg);
	}
}
