/*
 * Checks MFAssetsHelp's storage sizes against a fake file system registered through ShadowStatFs,
 * a null directory, and the name fallback when no SD card candidate has a size.
 */
package com.dorvafen.sdcard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MFAssetsHelpTest {

	@Test
	public void sdCardNameAndMemory() {
		String dir = "/storage/emulated/0";
		// 1000 total, 300 free and 200 available blocks: the free-memory result uses the available
		// count, hence 200 blocks, not 300.
		ShadowStatFs.registerStats(dir, 1000, 300, 200);
		assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, MFAssetsHelp.getDirTotalMemory(dir));
		assertEquals(200L * ShadowStatFs.BLOCK_SIZE, MFAssetsHelp.getDirFreeMemory(dir));
		// A null directory gives 0 instead of throwing.
		assertEquals(0, MFAssetsHelp.getDirTotalMemory(null));
		// No candidate here has a size, so the name falls back to the primary storage's.
		assertEquals(System.getenv("EXTERNAL_STORAGE"), MFAssetsHelp.getSDCardName());
	}
}
