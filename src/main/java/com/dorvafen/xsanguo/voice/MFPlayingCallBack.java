/*
 * Result codes and callback through which MFVoicePlayer reports finished or failed playback.
 */
package com.dorvafen.xsanguo.voice;

public interface MFPlayingCallBack {
	//0 成功,-1 失败
	
	public static final int PLAY_CODE_SUCC = 0;
	public static final int PLAY_CODE_FAILURE = -1;
	
	public void callBack(int code, String path, String msg);
}
