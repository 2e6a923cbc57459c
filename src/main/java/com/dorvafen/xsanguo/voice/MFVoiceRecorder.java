/*
 * Records microphone audio in AMR-NB to one file path and reports the outcome through an
 * MFRecordingCallBack. The constructor prepares the file location and configures the
 * MediaRecorder. startRecording prepares and starts it, and stopRecording stops it and reports the
 * length in whole seconds. Each instance records once: after a stop or a failed start, the
 * recorder is released and set to null, so later calls do nothing.
 */
package com.dorvafen.xsanguo.voice;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class MFVoiceRecorder {

	private static int audioSource = MediaRecorder.AudioSource.MIC;
	private MediaRecorder mRecorder = null;
	private String filePath = "";
	private boolean isRecording = false;
	private MFRecordingCallBack callback = null;
	/**
	 * Taken at construction, not at start, so the reported length also counts any delay before
	 * startRecording.
	 */
	private long stime;
	public boolean needUpload = false;

	public MFVoiceRecorder(String path, MFRecordingCallBack recordingBack) {

		this.callback = recordingBack;

		// With no path the recorder stays null, so startRecording returns false and stopRecording
		// does nothing.
		if (path == null || path.length() < 1) {
			Log.e("voice", "MFMediaVoice.startRecording path is null.....");
			if (callback != null) {
				callback.callBack(MFRecordingCallBack.RECORD_CODE_FAILURE, path, 0, "path is null...");
			}
			return;
		}

		File file = new File(path);
		if (file.exists()) {
			file.delete();
		} else {
			int i = path.lastIndexOf("/");
			if (i != -1) {
				String dir = path.substring(0, i);
				File filedir = new File(dir);
				filedir.mkdirs();
			}
		}

		this.filePath = path;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(audioSource);
		// MediaRecorder needs the output format set before the encoder, so the order of these
		// setters matters.
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setOutputFile(filePath);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		stime = System.currentTimeMillis();
		isRecording = false;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public boolean startRecording() {
		if (mRecorder == null) {
			return false;
		}
		try {
			mRecorder.prepare();
			mRecorder.start();
			isRecording = true;
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			if (callback != null) {
				callback.callBack(MFRecordingCallBack.RECORD_CODE_FAILURE, filePath, 0, "path is null...");
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			if (callback != null) {
				callback.callBack(MFRecordingCallBack.RECORD_CODE_FAILURE, filePath, 0, "path is null...");
			}
			return false;
		}
	}
	
	public boolean stopRecording(boolean needUpload) {
		Log.e("voice", "stopRecording...._needUpload=" + needUpload + ",mRecorder=" + mRecorder + ",isRecording=" + isRecording);
		if (mRecorder != null && isRecording) {
			int code = MFRecordingCallBack.RECORD_CODE_SUCC;
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop throws when no audio was captured yet; the file then holds no recording.
				e.printStackTrace();
				code = MFRecordingCallBack.RECORD_CODE_FAILURE;
			}
			mRecorder.release();
			isRecording = false;
			// Stored before the callback so the callback can read it.
			this.needUpload = needUpload;
			if (callback != null) {
				long etime = System.currentTimeMillis();
				// Milliseconds are divided down to whole seconds, so 2500 ms is reported as 2.
				long time = etime - stime;
				time = time / 1000;
				callback.callBack(code, filePath, time, code == MFRecordingCallBack.RECORD_CODE_SUCC ? "stop success" : "stop failed");
			}
			mRecorder = null;
			return true;
		}
		return false;
	}
	
}
