/*
 * Plays one audio file through a MediaPlayer and reports the result through an MFPlayingCallBack.
 * Failures are reported for an empty path (already in the constructor), a missing file or any
 * setup error, and success is reported when playback completes. startPlay opens the file, prepares
 * synchronously and starts; stopPlay stops and releases only a player marked playing. isPlaying is
 * not cleared on completion, so a finished player still counts as playing until stopPlay.
 */
package com.dorvafen.xsanguo.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MFVoicePlayer {

	private MediaPlayer mPlayer = null;
	public String voiceFilePath = "";
	
	private boolean isPlaying = false;
	private MFPlayingCallBack callback;
	
	public MFVoicePlayer(String path, MFPlayingCallBack playBack) {
		callback = playBack;
		isPlaying = false;
		// An empty path does not stop construction; the failure is reported at once, before
		// startPlay can be called.
		if (path == null || path.length() < 1) {
			Log.e("voice", "MFMediaVoice.starPlayVoice path is null.....");
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, path, " path is null");
			}
		}
		this.voiceFilePath = path;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void startPlay() {
		// Releases any player left by an earlier startPlay on this object before creating a new
		// one.
		stopPlay();
		mPlayer = new MediaPlayer();

		FileInputStream fInputStream = null;
		try {
			File file = new File(voiceFilePath);
			// For a missing file, the early return still passes through finally, which releases
			// the new player because isPlaying is false.
			if (!file.exists()) {
				Log.e("voice", "MFMediaVoice.starPlayVoice voice file is where ? ");
				if (callback != null) {
					callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, " file is null");
				}
				return;
			}
			mPlayer.setVolume(1.0f, 1.0f);
			fInputStream = new FileInputStream(file);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource(fInputStream.getFD());
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					Log.e("voice", "播放完成.........");
					if (callback != null) {
						// Passes the stored path, from which MFMediaVoice takes the file name it
						// sends to Unity.
						callback.callBack(MFPlayingCallBack.PLAY_CODE_SUCC, voiceFilePath, "play finish");
					}
				}

			});
			mPlayer.prepare();
			mPlayer.start();
			// Set only after start succeeds; after any exception it stays false, and the finally
			// block releases that player.
			isPlaying = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		} finally {
			// The player holds its own copy of the descriptor, so the stream is closed here.
			if (fInputStream != null) {
				try {
					fInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (!isPlaying) {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	public void stopPlay() {
		if (mPlayer != null && isPlaying) {
			isPlaying = false;
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
