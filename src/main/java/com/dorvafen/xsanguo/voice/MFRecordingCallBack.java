/*
 * Result codes and callback through which MFVoiceRecorder reports a recording's outcome, file path
 * and length in seconds.
 */
package com.dorvafen.xsanguo.voice;

public interface MFRecordingCallBack {
	
	public static final int RECORD_CODE_SUCC = 0;
	public static final int RECORD_CODE_FAILURE = -1;
	
	// 0 成功,-1 失败
	void callBack(int code, String path, long time, String msg);
}
