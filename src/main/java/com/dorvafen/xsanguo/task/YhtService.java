/*
 * Runs the version-check request and reports the result. buildParams gathers app, channel, version
 * and device fields from UniSDK. submit posts them to UniSDK's Yht URL through UniHttpTask.
 * parseResponse turns the JSON reply into a YhtResponse. Results reach the listener as
 * onYhtResponse for a parsed reply, or as onYhtFailed for a null reply, a parse error, a cancelled
 * request or an exception while starting the post.
 */
package com.dorvafen.xsanguo.task;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.dorvafen.unisdk.SDKTools;
import com.dorvafen.unisdk.UniSDK;
import com.dorvafen.unisdk.tools.Base64;
import com.dorvafen.unisdk.tools.UniHttpListener;
import com.dorvafen.unisdk.tools.UniHttpTask;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用SDK服务器类型29
 */
public class YhtService {

    /**
     * Builds the form fields in a fixed order; numeric SDK values become text by string
     * concatenation, and returntype is always sent as 1.
     */
    private static List<NameValuePair> buildParams() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();

        params.add(new BasicNameValuePair("type", "29"));
        params.add(new BasicNameValuePair("appid", "" + UniSDK.getInstance().getAppID()));
        params.add(new BasicNameValuePair("ostype", "" + UniSDK.getInstance().getOsType()));
        params.add(new BasicNameValuePair("channel", "" + UniSDK.getInstance().getSDKChannel()));
        params.add(new BasicNameValuePair("version", UniSDK.getInstance().getGameVersion()));
        params.add(new BasicNameValuePair("returntype", "1"));
        // The device field is a JSON object holding the MAC address and Build.MODEL,
        // Base64-encoded and prefixed with android-. If building it throws, that field is left out
        // and the other parameters are still returned.
        try {
            JSONObject json = new JSONObject();
            json.put("mac", SDKTools.getMacAddress(UniSDK.getInstance().getContext()));
            json.put("model", Build.MODEL);
            String macValue = "android-" + Base64.encode(json.toString().getBytes());
            Log.e("UniSDK", "The mac orig str is " + json.toString());
            Log.e("UniSDK", "The mac str is " + macValue);
            params.add(new BasicNameValuePair("mac", macValue));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Returns null for a null body, which submit reports as a failure. getInt and getString throw
     * JSONException when status, message or isupdate is missing. Example: with isupdate 0 no
     * updateurl is read and it becomes the empty string. With isupdate 2 and no updateurl key the
     * parse throws, and submit reports a parse failure.
     */
    private static YhtResponse parseResponse(String response) throws JSONException {
        if (response == null) {
            return null;
        }

        JSONObject json = new JSONObject(response);

        int status = json.getInt("status");
        String message = json.getString("message");
        int isupdate = json.getInt("isupdate");
        String updateurl = "";
        if (isupdate != 0) {
            updateurl = json.getString("updateurl");
        }

        YhtResponse yhtResponse = new YhtResponse();
        yhtResponse.setStatus(status);
        yhtResponse.setMessage(message);
        yhtResponse.setIsupdate(isupdate);
        yhtResponse.setUpdateurl(updateurl);

        return yhtResponse;
    }

    /**
     * Exceptions while building parameters or starting the post are caught here and reported
     * through onYhtFailed.
     */
    public static void submit(Activity activity, final IYhtResponseListener callback) {
        try {
            List<NameValuePair> params = buildParams();
            UniHttpTask httpTask = new UniHttpTask(activity);
            httpTask.doPost(UniSDK.getInstance().getYhtUrl(), params, new UniHttpListener() {

                @Override
                public void onResponse(String resp) {
                    Log.e("UniSDK", "Yht Service type 29 Response :: " + resp);
                    // A body that is not JSON, or lacks a required key, lands in the catch below
                    // with its own message, distinct from the null-body case.
                    try {
                        YhtResponse yhtResponse = parseResponse(resp);

                        if (yhtResponse == null) {
                            callback.onYhtFailed("版本检查失败");
                        } else {
                            callback.onYhtResponse(yhtResponse);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onYhtFailed("解析数据异常");
                    }
                }

                @Override
                public void onCancelled() {
                    callback.onYhtFailed("版本检查失败");
                }

            });

        } catch (Exception e) {
            callback.onYhtFailed("版本检查失败");
            e.printStackTrace();
        }
    }


}
