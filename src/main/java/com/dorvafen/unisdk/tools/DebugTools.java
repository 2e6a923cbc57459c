/*
 * Reads memory figures, all in kB: device totals from the kernel's /proc/meminfo and this
 * process's figure from Debug.
 */
package com.dorvafen.unisdk.tools;

import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory figures for the debug information, in kB.
 */
public class DebugTools {

	/**
	 * Reads one entry of the kernel's memory table (/proc/meminfo), in kB.
	 * @return -1 when the entry is absent
	 */
	private static long readMemInfo(String name) throws IOException {
		// Rereads the file on every call, so getUsedMemory opens it up to five times and its
		// figures may come from different moments.
		BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(name + ":")) {
					// A line such as "MemTotal:  3825100 kB" gives 3825100; the name must match up
					// to the colon, so "Cached" does not match "SwapCached".
					return Long.parseLong(line.substring(name.length() + 1).replace("kB", "").trim());
				}
			}
		} finally {
			reader.close();
		}
		return -1;
	}

	/**
	 * @return the device's total memory in kB
	 */
	public static long getTotalMemory() throws IOException {
		return readMemInfo("MemTotal");
	}

	/**
	 * @return the device's memory in use in kB: the total less what is still available
	 */
	public static long getUsedMemory() throws IOException {
		long available = readMemInfo("MemAvailable");
		// Kernels without MemAvailable fall back to free plus buffers plus cached. With total
		// 4000000, free 500000, buffers 100000 and cached 1400000, the result is 2000000 used.
		if (available < 0) {
			available = readMemInfo("MemFree") + readMemInfo("Buffers") + readMemInfo("Cached");
		}
		return readMemInfo("MemTotal") - available;
	}

	/**
	 * @return this app's total PSS in kB (the app runs in the caller's process)
	 */
	public static int getCurrAppTotalMemory(Context context) {
		Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		// PSS counts this process's private pages plus its share of pages shared with other
		// processes.
		return info.getTotalPss();
	}
}
