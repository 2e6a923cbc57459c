/*
 * Reads the kernel mount table into pairs of mount point and file system type, then picks mounts
 * from that list. One lookup finds the deepest mount that contains the primary shared storage
 * path. The other finds the first readable card-type mount under /storage or /mnt that neither
 * contains that path nor lies inside it. Both lookups reread the table on every call, so their
 * results follow mounts that come and go. An unreadable table gives an empty list, and both
 * lookups then return null.
 */
package com.dorvafen.sdcard;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the device's storage mounts in its mount table (/proc/mounts).
 */
public class DevMountInfo {
	private static final String MOUNT_TABLE = "/proc/mounts";

	/**
	 * File systems a memory card is mounted with, directly or through a FUSE layer.
	 */
	private static final List<String> CARD_TYPES = Arrays.asList("vfat", "exfat", "texfat",
			"sdfat", "ntfs", "fuseblk", "fuse", "sdcardfs");

	/**
	 * Made on first getInstance; the object keeps no state, so every call answers from the table
	 * as it is then.
	 */
	private static DevMountInfo instance;

	public static class DevInfo {
		private String path;

		DevInfo(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	private DevMountInfo() {
	}

	public static synchronized DevMountInfo getInstance() {
		if (instance == null) {
			instance = new DevMountInfo();
		}
		return instance;
	}

	/**
	 * The mount that holds the primary shared storage, or null when the table cannot be read.
	 */
	public DevInfo getInternalInfo() {
		String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
		String best = null;
		for (String[] mount : readMounts()) {
			String point = mount[0];
			// The longest matching mount point wins because it is the mount nearest to the path.
			// With primary /storage/emulated/0 and mounts /, /storage and /storage/emulated, the
			// result is /storage/emulated.
			if (isAtOrUnder(primary, point) && (best == null || point.length() > best.length())) {
				best = point;
			}
		}
		return best == null ? null : new DevInfo(best);
	}

	/**
	 * The first readable memory card mounted under /storage or /mnt that is not the primary
	 * storage, or null when there is none.
	 */
	public DevInfo getExternalInfo() {
		String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
		for (String[] mount : readMounts()) {
			String point = mount[0];
			if (!CARD_TYPES.contains(mount[1])) {
				continue;
			}
			if (!point.startsWith("/storage/") && !point.startsWith("/mnt/")) {
				continue;
			}
			// Skips the primary storage and the mounts that hold it or lie inside it.
			if (isAtOrUnder(primary, point) || isAtOrUnder(point, primary)) {
				continue;
			}
			// A card that is listed but not readable by this process is passed over, and the
			// search goes on to later entries.
			if (new File(point).canRead()) {
				return new DevInfo(point);
			}
		}
		return null;
	}

	private static boolean isAtOrUnder(String path, String dir) {
		// Compares whole path components: dir gets a trailing slash before the prefix test, so
		// /storage/sdcard1 is not under /storage/sdcard. Root contains every path.
		return path.equals(dir) || dir.equals("/")
				|| path.startsWith(dir.endsWith("/") ? dir : dir + "/");
	}

	/**
	 * Each entry is {mount point, file system type}.
	 */
	private static List<String[]> readMounts() {
		List<String[]> mounts = new ArrayList<String[]>();
		BufferedReader reader = null;
		// A read error keeps the entries read before it and returns them.
		try {
			reader = new BufferedReader(new FileReader(MOUNT_TABLE));
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields are split on runs of whitespace in the order device, mount point, type,
				// options; a line with fewer than three fields is dropped.
				String[] fields = line.trim().split("\\s+");
				if (fields.length >= 3) {
					mounts.add(new String[] { fields[1], fields[2] });
				}
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return mounts;
	}
}
