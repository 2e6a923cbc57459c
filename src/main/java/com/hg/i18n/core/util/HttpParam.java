/*
 * Serializes parameter maps and JSON objects into request formats: JSON text sorted by key with
 * every value as a string, a URL-encoded JSON variant, a sorted query string, and loopj
 * RequestParams. Sorting by key gives the same output for the same data, whatever order the map
 * iterates in. setAppInfo fills a caller's map in place with the app id, the channel and the
 * locale and area from the Location singleton, ready for one of the converters.
 */
package com.hg.i18n.core.util;

import com.hg.i18n.common.util.Log;
import com.hg.i18n.core.SDKManager;
import com.hg.i18n.core.ad.ADHelper;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONObject;

public class HttpParam {

	/**
	 * Keys come out in natural String order, and each value becomes a quoted string via
	 * String.valueOf, so null prints as "null" and 5 as "5". A nested Map is serialized first and
	 * then quoted as one string, e.g. {b=1, a={c=2}} gives {"a":"{\"c\":\"2\"}","b":"1"}. An empty
	 * map gives {}.
	 */
	public static String map2JsonString(Map<String, Object> map){
		SortedSet<String> keys = new TreeSet(map.keySet());
		StringBuilder json = new StringBuilder("{");
		for (String key : keys) {
			String value = null;
			Object temp = map.get(key);
			if(temp instanceof Map){
				value = map2JsonString((Map)temp);
			}else {
				value = String.valueOf(map.get(key));
			}
            json.append(JSONObject.quote(key)).append(":").append(JSONObject.quote(value)).append(",");
        }

        // Drops the trailing comma after the last pair, if any, before closing the brace.
        return json.substring(0, json.length() - (keys.isEmpty() ? 0 : 1)) + "}";
    }

    public static String map2JsonURLEncodeString(Map<String, Object> map) {
        SortedSet<String> keys = new TreeSet(map.keySet());
        StringBuilder json = new StringBuilder("{");
        for (String key : keys) {
        	
            String value = String.valueOf(map.get(key));
            try {
				// Values are URL-encoded before quoting, so "x y" is written as "x+y". Nested maps
				// are written as their toString text here. Every Java platform must support UTF-8,
				// so the catch is not expected to run.
				json.append(JSONObject.quote(key)).append(":").append(JSONObject.quote(URLEncoder.encode(value, "UTF-8"))).append(",");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            
        }
        
        String jsonStr = json.substring(0, json.length() - (keys.isEmpty() ? 0 : 1)) + "}";
        Log.d("HttpParam json result: " + jsonStr);
        return jsonStr;
    }
	
	/**
	 * Builds "k1=v1&k2=v2" with pairs sorted by key and both sides URL-encoded, e.g. {b=2, a=x y}
	 * gives "a=x+y&b=2". An empty map gives "", and a null value is written as "null".
	 */
	public static String map2HttpURL(Map<String, Object> map){
		StringBuilder sb = new StringBuilder();
    	List<Map.Entry<String, Object>> keyList = new ArrayList<Map.Entry<String, Object>>(map.entrySet());
    	// compareTo is case-sensitive, so uppercase keys sort before lowercase: "B" comes before
    	// "a".
    	Collections.sort(keyList,new Comparator<Map.Entry<String,Object>>() {

			@Override
			public int compare(Map.Entry<String, Object> lhs, Map.Entry<String, Object> rhs) {
				return lhs.getKey().compareTo(rhs.getKey());
			}
		});
    	try {
    		for (Map.Entry<String, Object> keyEntry : keyList) {
        			sb.append(URLEncoder.encode(keyEntry.getKey(), "UTF-8")).append("=");
        			sb.append(URLEncoder.encode(String.valueOf(keyEntry.getValue()), "UTF-8")).append("&");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	String urlString = "";
    	// Removes the final '&'. An empty map leaves sb empty, so the result stays "".
    	if (sb.length() > 0) {
			urlString = sb.substring(0, sb.length()-1);
			
		}
    	Log.d("HttpParam,url-string ===============\n" + urlString);
    	return urlString;
	}
	
	/**
	 * Pairs are copied in the map's own iteration order without sorting, and each value is turned
	 * into text with toString.
	 */
	public static RequestParams map2RequestParams(Map<String, Object> map){
		RequestParams params = new RequestParams();
		Set<String> keys = map.keySet();
		for(String key:keys){
			String value = map.get(key).toString();
			params.add(key, value);
		}
		return params;
	}

	/**
	 * 排序json
	 * @param pudata
	 */
	public static String ksort(JSONObject pudata) {
		int len=pudata.length();
        //定义一个数组
		String[] keyarr=new String[len];
        Iterator<String> keys=pudata.keys();
        int i=0;
        //将json键放到数组中
        while(keys.hasNext()){
            keyarr[i++]=keys.next();
        }
        //按照字典顺序排序
        Arrays.sort(keyarr,String.CASE_INSENSITIVE_ORDER);
        String temp="{";
        for(String key:keyarr){
            // A nested JSONObject or JSONArray is written as its JSON text and then quoted as one
            // string, and JSONObject.NULL becomes "null".
            String value=String.valueOf(pudata.opt(key));
            temp+=JSONObject.quote(key)+":"+ JSONObject.quote(value)+",";
        }
        temp=temp.substring(0,temp.length()-(len==0?0:1))+"}";
        return temp;
    }

	//json转map字符串必须按字典序
	/**
	 * json转map
	 * @param pudata
	 */
	public static Map<String,Object> jsonToMap(JSONObject pudata) {
		// Values are stored as opt returned them, so nested objects stay JSONObject or JSONArray
		// instances rather than becoming maps.
		Map<String, Object> map = new TreeMap<String, Object>();
		Iterator<String> keys = pudata.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = pudata.opt(key);
			map.put(key, value);
		}
		Log.i("HttpParam json : " + pudata);
		Log.i("HttpParam map : " + map);
		return map;
	}

	public static Map<String, Object> getExtraData(){
		return ADHelper.getDeviceInfo();

	}
	/**
	 * Writes five entries into the caller's map and replaces any earlier values under these keys.
	 * "l" and "area" are read from Location when this is called, so set them there first.
	 */
	public static void setAppInfo(Map<String, Object> data){
		data.put("hg_app_id", SDKManager.getInstance().getAppId());
		data.put("hg_channel", SDKManager.getInstance().getAppName());
		data.put("l", Location.getInstance().getLocation());
		data.put("comfrom", "android");
		data.put("area",Location.getInstance().getArea());
	}
}
