/*
 * Tests the voice chat helpers MFMediaVoice and MFVoicePlayer, with Robolectric's media player set
 * to report every clip as half a second long. A recorded clip is uploaded under a new name and
 * reported to the game, and a clip missing locally is fetched before it plays. A clip the player
 * refuses is released at once, a clip under a second is dropped with a tip, and a name leading out
 * of the voice folder is never played. Open file descriptors are counted through /proc/self/fd to
 * show that no stream is left open.
 */
package com.dorvafen.xsanguo.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvafen.TestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MFMediaVoiceTest {
	private File dir;

	@Before
	public void setUp() {
		TestSupport.launch();
		dir = ResVoice.getVoiceDir();
		// Every clip plays for half a second on this device's player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	private File clip(String name, byte[] data) throws Exception {
		return Files.write(new File(dir, name).toPath(), data).toFile();
	}

	@Test
	public void uploadedClipIsRenamedAndPlaysWhereNotCached() throws Exception {
		byte[] data = "#!AMR\nclip".getBytes("UTF-8");
		File recorded = clip("voice_1", data);
		// A 25 s clip is reported as the 20 s cap.
		MFMediaVoice.readUploadVoiceFile(recorded.getPath(), 25, new ChatMessage("world", "123"));
		TestSupport.await(() -> !recorded.exists());
		// The message is the name, the reported seconds and the two ChatMessage values, joined by
		// pipes; the name is chosen by the upload, so it is cut at the first pipe before the whole
		// string is compared.
		String sent = TestSupport.messages("OnVoiceUploadSuc").get(0);
		String name = sent.substring(0, sent.indexOf('|'));
		assertEquals(name + "|20|world|123", sent);
		File named = new File(dir, name);
		assertArrayEquals(data, Files.readAllBytes(named.toPath()));
		// Waiting until no descriptor is open on the renamed file shows that the upload closed its
		// streams.
		TestSupport.await(() -> openDescriptors(named) == 0);

		// Another player has no copy: it is fetched from the server, then played to its end.
		assertTrue(named.delete());
		// The fetch is done by the time startPlayVoice returns, since the bytes and the closed
		// descriptors are checked right after it.
		MFMediaVoice.startPlayVoice(name);
		assertArrayEquals(data, Files.readAllBytes(named.toPath()));
		assertEquals(0, openDescriptors(named));
		assertTrue(TestSupport.messages("OnVoicePlayComplete").isEmpty());
		// Advancing the main looper by one second runs past the 500 ms clip, and only then is
		// completion reported.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(name), TestSupport.messages("OnVoicePlayComplete"));
	}

	@Test
	public void clipThePlayerRefusesIsReleased() throws Exception {
		File cached = clip("v2.amr", new byte[] { 1, 2, 3 });
		// A null media info makes the player fail on this file; completion must still be reported
		// at once, and the player released, leaving mPlayer of the static mfPlayer null.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		MFMediaVoice.startPlayVoice(cached.getName());
		assertEquals(Arrays.asList("v2.amr"), TestSupport.messages("OnVoicePlayComplete"));
		Field player = MFMediaVoice.class.getDeclaredField("mfPlayer");
		player.setAccessible(true);
		Field media = MFVoicePlayer.class.getDeclaredField("mPlayer");
		media.setAccessible(true);
		assertNull(media.get(player.get(null)));
		assertEquals(0, openDescriptors(cached));
	}

	/** How many of this process's descriptors are open on f. */
	private static long openDescriptors(File f) {
		// Each entry of /proc/self/fd is a symbolic link to an open file, so the links that
		// resolve to the canonical path of f are counted, and entries that vanish or cannot be
		// read count as no match.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			Path target = f.getCanonicalFile().toPath();
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(target);
				} catch (Exception e) {
					return false;
				}
			}).count();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void clipUnderASecondIsDeletedWithTip() throws Exception {
		File recorded = clip("voice_2", new byte[] { 1, 2, 3 });
		// A length of 0 seconds is below one second, so exactly one OnVoiceTips must be sent and
		// the recording deleted.
		MFMediaVoice.readUploadVoiceFile(recorded.getPath(), 0, new ChatMessage("world", ""));
		assertEquals(1, TestSupport.messages("OnVoiceTips").size());
		assertFalse(recorded.exists());
	}

	@Test
	public void nameOutsideVoiceFolderIsRefused() {
		// A name containing .. must not play, even after a full second of looper time.
		MFMediaVoice.startPlayVoice("../outside.amr");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(TestSupport.messages("OnVoicePlayComplete").isEmpty());
	}
}
