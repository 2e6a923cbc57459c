/*
 * Bridges the Unity game to Android voice chat. It plays voice files from the ResVoice cache
 * directory, downloading missing ones first, and records new ones there, uploading finished
 * recordings as a multipart POST. Results go back to Unity through UnitySendMessage to the object
 * "(singleton)". The static fields mfPlayer and mfRecorder hold the current player and recorder;
 * playback is refused while a recording runs, and starting a recording stops playback. A recording
 * is uploaded only when stopRecording(true) ends it: the recorder's callback then calls
 * readUploadVoiceFile, which runs uploadVoiceData on a new thread.
 */
package com.dorvafen.xsanguo.voice;

import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class MFMediaVoice {

	/**
	 * Base address for both directions: uploads POST to it directly, and downloads GET it followed
	 * by "/" and the file name.
	 */
	private static String VOCIE_UPLOAD_URL = "http://media.example/upload";

	/**
	 * Upper bound in seconds on the length sent to Unity after an upload; a 35 second recording is
	 * reported as 20.
	 */
	public static final int MAX_COUNT = 20;

	static Random random = new Random();

	/**
	 * 播放完成。。。
	 * 
	 * @param fileName
	 */
	public static void playFinish(String fileName) {
		Log.e("voice", "播放完成。。。");
	}

	/**
	 * 开始播放声音。。。
	 * 
	 * @param info
	 *            fileName
	 */
	public static void startPlayVoice(final String info) {
		// A play request during recording is ignored, so capture is not interrupted.
		if (mfRecorder != null && mfRecorder.isRecording()) {
			return;
		}

		// Only a player still marked playing is stopped here; any other old player is simply
		// replaced below.
		if (mfPlayer != null && mfPlayer.isPlaying()) {
			mfPlayer.stopPlay();
			mfPlayer = null;
		}

		// check voice dir
		String filepath = null;
		// The name from Unity is resolved under the voice directory. A name that resolves
		// elsewhere, such as one containing "../", is rejected before any file or network access.
		File file = new File(ResVoice.getVoiceDir(), info);
		if (!isInsideVoiceDir(file)) {
			Log.e("voice", "invalid voice file name: " + info);
			return;
		}
		// Files that are not cached are fetched first. If the download could not start, the
		// returned path names no file, and MFVoicePlayer reports a failure through the callback
		// below.
		if (!file.exists()) {
			// download voice data
			filepath = downloadVoiceData(info);
		} else {
			filepath = file.getAbsolutePath();
		}

		mfPlayer = new MFVoicePlayer(filepath, new MFPlayingCallBack() {

			// Runs for success and failure alike, so Unity gets OnVoicePlayComplete with the bare
			// file name in both cases.
			public void callBack(int code, String path, String msg) {
				// 0 :成功，-1 :失败
				String filename = getFileName(path);
				playFinish(filename);
				UnityPlayer.UnitySendMessage("(singleton)", "OnVoicePlayComplete", filename);
			}

		});
		mfPlayer.startPlay();
	}

	/**
	 * 
	 * @param fileName
	 * @return outPath
	 */
	public static String downloadVoiceData(String fileName) {
		File vdir = ResVoice.getVoiceDir();
		String fileOutputString = vdir.getAbsolutePath() + "/" + fileName;
		if (!isInsideVoiceDir(new File(fileOutputString))) {
			Log.e("voice", "invalid voice file name: " + fileName);
			return null;
		}
		InputStream is = getInputStreamFromURL(VOCIE_UPLOAD_URL + "/" + fileName);
		// When no stream could be opened, the path is still returned, although nothing was written
		// there.
		if (is == null) {
			return fileOutputString;
		}
		try (is; FileOutputStream fos = new FileOutputStream(new File(fileOutputString))) {
			byte[] buf = new byte[8192];
			int ch = -1;
			while ((ch = is.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, ch);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A download cut short is not kept, so it is never played as a cached copy.
			new File(fileOutputString).delete();
		}
		// The path is returned even after a failed copy; callers learn that the file is missing
		// only when they try to open it.
		return fileOutputString;
	}

	/**
	 * 获取网络文件资源
	 * 
	 * @param urlString
	 * @return
	 */
	public static InputStream getInputStreamFromURL(String urlString) {
		// Returns null on a malformed URL or any I/O failure. For HttpURLConnection this includes
		// an error status such as 404, which getInputStream throws.
		InputStream in = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			in = urlConnection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}

	private static boolean isInsideVoiceDir(File file) {
		try {
			File base = ResVoice.getVoiceDir();
			String basePath = (base != null ? base : new File("")).getCanonicalPath();
			// Appending the separator keeps sibling directories out: with base /x/cache,
			// /x/cache2/a fails while /x/cache/a passes, and the base directory itself also fails.
			return file.getCanonicalPath().startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public static String getFileName(String path) {
		// Keeps the text after the last slash, so "/a/b/voice_1" gives "voice_1"; a path with no
		// slash is returned unchanged.
		int i = path.lastIndexOf("/");
		if (i != -1) {
			return path.substring(i + 1, path.length());
		}
		return path;
	}

	public static int getRecordingVoicePercent() {
		// Returns a random value from 0 to 99; nothing is read from the recorder.
		return random.nextInt(100);
	}

	/**
	 * 
	 * @param info
	 *            channel~userid
	 */
	public static void startRecording(String info) {
		ChatMessage cm;
		String filepath;
		String fileName = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.e("voice", "start record..." + info);
			fileName = "voice_" + System.currentTimeMillis();
			filepath = ResVoice.getVoiceDir().getAbsolutePath() + "/" + fileName;
			// "world~123" gives channel "world" and target "123". Without "~" the target is empty,
			// and any parts after the second are dropped.
			String[] voiceInfo = info.split("~");
			if (voiceInfo.length > 1) {
				cm = new ChatMessage(voiceInfo[0], voiceInfo[1]);
			} else {
				cm = new ChatMessage(voiceInfo[0], "");
			}
			startRecordingOperate(filepath, cm);
		} else {
			Log.e("voice", "SDcard不存在或不可读写，无法录音");
		}
	}

	/**
	 * Leaves room for a single recorder: a playing player is stopped, and an old recorder is
	 * stopped without upload and dropped.
	 */
	public static void startRecordingOperate(String path, final ChatMessage cm) {
		if (mfPlayer != null && mfPlayer.isPlaying()) {
			mfPlayer.stopPlay();
			mfPlayer = null;
		}

		if (mfRecorder != null) {
			if (mfRecorder.isRecording()) {
				mfRecorder.stopRecording(false);
			}
			mfRecorder = null;
		}

		mfRecorder = new MFVoiceRecorder(path, new MFRecordingCallBack() {

			// needUpload is read from the static mfRecorder at call time. During stopRecording
			// that is still the recorder being stopped, which has already stored the flag.
			public void callBack(int code, String path, long time, String msg) {
				recordingFinish(path, time);
				// 0 :成功，-1 :失败
				if (code == MFRecordingCallBack.RECORD_CODE_SUCC && mfRecorder != null
						&& mfRecorder.needUpload) {
					readUploadVoiceFile(path, time, cm);
				}
			}
		});
		mfRecorder.startRecording();
	}

	private static MFVoicePlayer mfPlayer;
	private static MFVoiceRecorder mfRecorder;

	/**
	 * 录音完成回调 recordTime：录音时长，单位秒
	 */
	public static void recordingFinish(String filePath, long recordTime) {
		Log.e("voice", "录音完成。。。");

	}

	/**
	 * 停止播放声音。。。
	 */
	public static void stopPlayVoice() {
		if (mfPlayer != null) {
			mfPlayer.stopPlay();
		}
	}

	/**
	 * 停止录音，是否需要上传 true:上传，false:不上传
	 */
	public static void stopRecording(boolean isUpload) {
		Log.e("voice", "MFMediaVoice stopRecording upload:" + isUpload);
		if (mfRecorder != null) {
			mfRecorder.stopRecording(isUpload);
		}
	}

	/**
	 * 文件小于50000字节时上传录音，录音时长不足1秒则提示并删除文件
	 */
	public static void readUploadVoiceFile(final String filePath, final long recordTime,
			final ChatMessage chatMessage) {
		Log.e("voice", "MFMediaVoice.readUploadVoiceFile file path:" + filePath);
		// Silently skips an empty path, a missing file, or a file of 50,000 bytes or more; in each
		// case the file is kept.
		if (filePath == null || filePath.length() < 1) {
			return;
		}

		File file = new File(filePath);
		if (file.exists()) {
			if (file.length() >= 50 * 1000) {
				return;
			}
		} else {
			return;
		}

		try {
			// recordTime is in whole seconds, truncated, so any recording under 1000 ms arrives as
			// 0. It is then reported to Unity as too short and deleted.
			if (recordTime < 1) {
				UnityPlayer.UnitySendMessage("(singleton)", "OnVoiceTips", "录音时间太短");
				file.delete();
				return;
			}

			// The stream opened here is read to its end and closed by uploadVoiceData on another
			// thread.
			final FileInputStream stream = new FileInputStream(file);

			new Thread(new Runnable() {

				@Override
				public void run() {

					// Gives the new thread a Looper, so code on it that builds a Handler for the
					// current thread does not throw.
					Looper.prepare();
					dispath.async(new CallBack() {

						@Override
						public void run() {
							uploadVoiceData(filePath, recordTime, stream, chatMessage);
						}
					});
				}
			}).start();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	static void uploadVoiceData(String filePath, long recordTime, InputStream is,
			ChatMessage chatMessage) {

		String uuid = UUID.randomUUID().toString();// 边界标识 随机生成
		HttpURLConnection con = null;
		try {
			URL url = new URL(VOCIE_UPLOAD_URL);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setConnectTimeout(10000);
			con.setRequestProperty("Connection", "Keep-Alive");//
			con.setRequestProperty("Charset", "UTF-8");//
			con.setRequestProperty("Content-Type", "multipart/form-data;");
			// setRequestProperty replaces the earlier Content-Type value, so only this one, which
			// carries the boundary, is sent.
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + uuid);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());

			StringBuffer sb = new StringBuffer();
			// Each part opens with CRLF, two dashes, the boundary and CRLF. The leading CRLF also
			// ends the value of the previous part; before the first part it is harmless preamble.
			sb.append("\r\n").append("--").append(uuid).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"account\"\r\n\r\n");
			sb.append("帐号");

			sb.append("\r\n").append("--").append(uuid).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"appid\"\r\n\r\n");

			sb.append("YOUR_APP_ID");

			sb.append("\r\n").append("--").append(uuid).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"type\"\r\n\r\n");
			sb.append("1");
			ds.write(sb.toString().getBytes());

			StringBuffer sb2 = new StringBuffer();
			sb2.append("\r\n").append("--").append(uuid).append("\r\n");
			sb2.append("Content-Disposition: form-data; name=\"" + "userfile" + "\"; filename=\""
					+ filePath + "\"" + "\r\n");
			sb2.append("Content-Type:" + "application/octet-stream" + "\r\n\r\n");
			ds.write(sb2.toString().getBytes());
			DataInputStream dis = new DataInputStream(is);
			int length = -1;
			int BUFFER_SIZE = 1024;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((length = dis.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.write(("\r\n--" + uuid + "--\r\n").getBytes());
			ds.flush();
			ds.close();

			// Only HTTP 200 is handled; any other status ends the upload without a message to
			// Unity.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				StringBuffer sb1 = new StringBuffer();
				BufferedReader buffer_dis = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "UTF-8"));
				String eachLine = "";
				while ((eachLine = buffer_dis.readLine()) != null) {
					sb1.append(eachLine + "\n");
				}

				JSONObject jsonObject = new JSONObject(sb1.toString());
				buffer_dis.close();
				if (recordTime > MAX_COUNT) {
					recordTime = MAX_COUNT;
				}
				// On status 1, Unity receives filename|seconds|channel|targetId, for example
				// "a1.amr|5|world|123".
				if (jsonObject.getInt("status") == 1) {
					StringBuffer str = new StringBuffer(jsonObject.getString("filename"));
					str.append("|");
					str.append(recordTime);
					str.append("|");
					str.append(chatMessage.getChannel());
					str.append("|");
					str.append(chatMessage.getTargetId());
					UnityPlayer.UnitySendMessage("(singleton)", "OnVoiceUploadSuc", str.toString());
					File oleFile = new File(filePath);
					if (oleFile.exists()) {
						// Renaming the recording to the server's filename lets a later
						// startPlayVoice with that name find it cached instead of downloading it.
						File newFile = new File(ResVoice.getVoiceDir(), jsonObject.getString(
								"filename"));
						if (isInsideVoiceDir(newFile)) {
							oleFile.renameTo(newFile);// 文件修改名称
						} else {
							Log.e("voice", "invalid voice file name: " + newFile.getPath());
						}
					} else {
						Log.e("voice",filePath + "     is not exits");
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including a body that is not JSON, is only logged; Unity gets no upload
			// message.
			Log.e("voice", "uploadException:" + e.getMessage());
		} finally {
			// The recorded file's stream and the connection are closed whatever the outcome.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}

}
