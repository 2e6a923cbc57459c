package com.dorvafen.sdcard;

import android.os.Environment;
import android.os.StatFs;

public class MFAssetsHelp {
	
	private static boolean isSDMounted = false;
	
	public static long getDirFreeMemory(String filePath) {
		long availableBlocks = 0;
		try {
			StatFs localStatFs = new StatFs(filePath);
			long blockSize = localStatFs.getBlockSizeLong();
			availableBlocks = localStatFs.getAvailableBlocksLong() * blockSize;
		} catch (Exception e) {
		}
		return availableBlocks;
	}

	public static long getDirTotalMemory(String filePath) {
		long totalBlocks = 0;
		try {
			if(filePath != null) {
				StatFs localStatFs = new StatFs(filePath);
				long blockSize = localStatFs.getBlockSizeLong();
				totalBlocks = localStatFs.getBlockCountLong() * blockSize;
			}
		} catch (Exception e) {
		}
		return totalBlocks;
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
			extenalDir = "/storage/extSdCard";
		}

		long storageSize = 0;
		long extenalSize = 0;
		long externalStorageSize = 0;

		storageSize = getDirTotalMemory(storageDir);
		extenalSize = getDirTotalMemory(extenalDir);
		externalStorageSize = getDirTotalMemory(externalStorageDir);
		
		// Pick the candidate directory with the largest total size
		String sdpath = "";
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
