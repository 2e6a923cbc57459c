/*
 * Storage helpers that measure directories with StatFs and pick the largest of several candidate
 * storage paths. getSDCardName gathers three candidates (two environment variables and the
 * external entry from DevMountInfo), measures each with getDirTotalMemory and returns the biggest.
 * Both size helpers return 0 on any failure, including a null or missing path, so an unreadable
 * path counts as empty.
 */
package com.dorvafen.sdcard;

import android.os.Environment;
import android.os.StatFs;

public class MFAssetsHelp {
	
	private static boolean isSDMounted = false;
	
	public static long getDirFreeMemory(String filePath) {
		long freeBytes = 0;
		try {
			StatFs statFs = new StatFs(filePath);
			long blockSize = statFs.getBlockSizeLong();
			// Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes
			// give 4,096,000.
			freeBytes = statFs.getAvailableBlocksLong() * blockSize;
		} catch (Exception e) {
		}
		return freeBytes;
	}

	public static long getDirTotalMemory(String filePath) {
		long totalBytes = 0;
		try {
			if(filePath != null) {
				StatFs statFs = new StatFs(filePath);
				long blockSize = statFs.getBlockSizeLong();
				totalBytes = statFs.getBlockCountLong() * blockSize;
			}
		} catch (Exception e) {
		}
		return totalBytes;
	}

	public static String getExternalStorageDir() {
		DevMountInfo info = DevMountInfo.getInstance();
		if (info != null) {
             info.getInternalInfo();

             DevMountInfo.DevInfo externalInfo = info.getExternalInfo();
             if (externalInfo != null) {
                     return externalInfo.getPath();
             } else {
                     return null;
             }
		}else{
			return null;
		}
	}

	public static String getProductModel() {
		return android.os.Build.MODEL;
	}
	
	public static String getSDCardName() {
		isSDMounted = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			isSDMounted = true;
		}
		
		String storageDir = System.getenv("EXTERNAL_STORAGE");
		String extenalDir = System.getenv("SECONDARY_STORAGE");
		String externalStorageDir = getExternalStorageDir();
		if(extenalDir == null) {
			// When SECONDARY_STORAGE is unset, a fixed path is tried instead; if it does not exist
			// it measures 0.
			extenalDir = "/storage/extSdCard";
		}

		long storageSize = getDirTotalMemory(storageDir);
		long extenalSize = getDirTotalMemory(extenalDir);
		long externalStorageSize = getDirTotalMemory(externalStorageDir);
		
		// Pick the candidate directory with the largest total size
		String sdpath = "";
		// Only a strictly larger size wins, so ties go to the earlier candidate: sizes 32G, 64G,
		// 64G pick extenalDir, and sizes 0, 0, 0 return storageDir, which is null when
		// EXTERNAL_STORAGE is unset.
		if(extenalSize > storageSize) {
			if(externalStorageSize > extenalSize) {
				sdpath = externalStorageDir;
			} else {
				sdpath = extenalDir;
			}
		} else {
			if(externalStorageSize > storageSize) {
				sdpath = externalStorageDir;
			} else {
				sdpath = storageDir;
			}
		}
		
		return sdpath;
	}
	
}
