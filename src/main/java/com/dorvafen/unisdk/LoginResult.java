/*
 * Holds one login's credentials and metadata and serializes them to a JSON object string with
 * toJsonString. Because the constructor is the only one and assigns every field, the field
 * initializers, such as version "20000", are always overwritten by the constructor's arguments.
 */
package com.dorvafen.unisdk;

import org.json.JSONObject;

public class LoginResult {
	private int logintype = 1;
	private String sid;
	private String channel;
	private String username = "";
	private String password = "";
	private String sdkversion = "";
	private String version = "20000";
	private String expansion = "";
	/**
	 * Parameter order differs from field order: expansion comes before sdkversion and version, so
	 * callers must pass them in this order or the values land in the wrong fields.
	 */
	public LoginResult(int logintype, String sid, String channel, String username, String password, String expansion,
			String sdkversion, String version) {
		super();
		this.logintype = logintype;
		this.sid = sid;
		this.channel = channel;
		this.username = username;
		this.password = password;
		this.expansion = expansion;
		this.sdkversion = sdkversion;
		this.version = version;
	}
	public String getChannel() {
		return channel;
	}
	public String getExpansion() {
		return expansion;
	}
	public int getLogintype() {
		return logintype;
	}
	public String getPassword() {
		return password;
	}
	public String getSdkversion() {
		return sdkversion;
	}
	public String getSid() {
		return sid;
	}
	public String getUsername() {
		return username;
	}
	public String getVersion() {
		return version;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setExpansion(String expansion) {
		this.expansion = expansion;
	}
	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Keys match the field names; JSONObject.put with a null value removes the key, so a null sid
	 * or channel is left out of the output, while logintype is always written as a number.
	 */
	public String toJsonString() {
		String result = "";
		try {
			JSONObject params = new JSONObject();
			params.put("sid", sid);
			params.put("channel", channel);
			params.put("logintype", logintype);
			params.put("username", username);
			params.put("password", password);
			params.put("expansion", expansion);
			params.put("sdkversion", sdkversion);
			params.put("version", version);
			result = params.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays an empty string if building the JSON threw.
		return result;
	}
}
