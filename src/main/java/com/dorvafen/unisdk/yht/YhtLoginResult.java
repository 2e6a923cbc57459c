/*
 * Holds the four strings parsed from a successful yht login answer, with no setters; YhtLoginTask
 * builds it and passes it to UniSDK.onYhtResult together with the channel's own login result.
 */
package com.dorvafen.unisdk.yht;

/**
 * The yht service's answer to a login: the game account's name, the channel's user name, and the
 * token and time that sign them.
 */
public class YhtLoginResult {
	private String username;
	private String channel_username;
	private String token;
	private String time;

	public YhtLoginResult(String username, String channel_username, String token, String time) {
		this.username = username;
		this.channel_username = channel_username;
		this.token = token;
		this.time = time;
	}

	public String getUsername() {
		return username;
	}

	public String getChannel_username() {
		return channel_username;
	}

	public String getToken() {
		return token;
	}

	public String getTime() {
		return time;
	}
}
