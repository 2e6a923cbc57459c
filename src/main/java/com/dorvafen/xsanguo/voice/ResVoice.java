/*
 * Holds the voice cache directory. init sets it to the activity's external cache directory,
 * creates it if needed and deletes the files left in it; the other methods resolve or read files
 * there. Until init runs, getVoiceDir returns null.
 */
package com.dorvafen.xsanguo.voice;

import com.dorvafen.xsanguo.XSanguoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ResVoice {

	private static File voiceDir;

	private static void cleanVoiceDir() {
		File[] files = voiceDir.listFiles();
		for (File file : files) {
			file.delete();
		}
	}

	public static File getVoiceDir() {
		return voiceDir;
	}

	/**
	 * 资源缓存目录下的声音资源
	 * 
	 * @param fileName
	 * @return
	 */
	public static File getVoiceFile(String fileName) {
		File file = new File(voiceDir, fileName);
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	public static void init() {
		// getExternalCacheDir can return null, for example when shared storage is unavailable; the
		// directory then stays null and nothing is cleaned.
		voiceDir = XSanguoUtils.activity.getExternalCacheDir();
		if(voiceDir!=null){
			if(!voiceDir.exists()){
				voiceDir.mkdirs();
			}
			cleanVoiceDir();
		}
	}

	/**
	 * 读文件至内存
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] read(File file) {
		if (file.exists()) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int oneChar;
				// Returns null when the file is missing or a read fails.
				while ((oneChar = fin.read()) >= 0) {
					baos.write(oneChar);
				}
				return baos.toByteArray();
			} catch (IOException e) {
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}
}
