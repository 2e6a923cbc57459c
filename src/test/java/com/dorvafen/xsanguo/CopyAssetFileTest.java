/*
 * Checks XSanguoUtils.copyAssetFile, which copies a packaged asset into a folder and reports its
 * progress through game messages. The written file must match the asset byte for byte, the
 * OnCopyBytes counts must add up to its size, and a single FileExported message must name it. A
 * missing asset must produce OnError and no export.
 */
package com.dorvafen.xsanguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvafen.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyAssetFileTest {

	@Test
	public void exportsShippedAsset() throws Exception {
		// Whatever file the app ships at the top of its assets.
		String[] shippedFiles = new File("src/main/assets").list((d, n) -> new File(d, n).isFile());
		assertTrue("the app ships no asset", shippedFiles != null && shippedFiles.length > 0);
		// The first file in the listing is used; the listing order is up to the file system, so
		// every top-level asset has to copy correctly.
		String asset = shippedFiles[0];
		MainActivity activity = TestSupport.launch();
		File out = activity.getFilesDir();
		XSanguoUtils.copyAssetFile(out.getPath(), asset, "Loader");
		// The test waits for FileExported before reading the output, so the copy need not be
		// finished when copyAssetFile returns.
		TestSupport.await(() -> !TestSupport.messages("FileExported").isEmpty());

		ByteArrayOutputStream shipped = new ByteArrayOutputStream();
		InputStream in = activity.getAssets().open(asset);
		in.transferTo(shipped);
		in.close();
		assertArrayEquals(shipped.toByteArray(), Files.readAllBytes(new File(out, asset).toPath()));
		long copied = 0;
		// Progress can arrive as several OnCopyBytes messages that hold byte counts as decimal
		// text, and their sum must equal the asset size, e.g. 4096 plus 1000 for a 5096-byte file.
		for (String n : TestSupport.messages("OnCopyBytes")) {
			copied += Long.parseLong(n);
		}
		assertEquals(shipped.size(), copied);
		assertEquals(Arrays.asList(asset), TestSupport.messages("FileExported"));
	}

	@Test
	public void missingAssetReportsError() {
		MainActivity activity = TestSupport.launch();
		XSanguoUtils.copyAssetFile(activity.getFilesDir().getPath(), "no-such-asset.bin", "Loader");
		TestSupport.await(() -> !TestSupport.messages("OnError").isEmpty());
		assertTrue(TestSupport.messages("FileExported").isEmpty());
	}
}
