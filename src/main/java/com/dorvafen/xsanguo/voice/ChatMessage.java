package com.dorvafen.xsanguo.voice;

/**
 * Manage chat message. (channel, targetId)
 * 
 */
public class ChatMessage {
	/**
	 * Holds the two parts of a "channel~targetId" string; startRecording sets targetId to "" when
	 * no "~" is present.
	 */
	private String channel;

	private String targetId;

	/**
	 * @param channel
	 * @param targetId
	 */
	public ChatMessage(String channel, String targetId) {
		this.channel = channel;
		this.targetId = targetId;
	}

	/**
	 * @return the channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @return the targetId
	 */
	public String getTargetId() {
		return targetId;
	}

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @param targetId
	 *            the targetId to set
	 */
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	
}
