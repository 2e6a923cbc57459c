/*
 * Helpers shared by the Robolectric tests: start the stub servers, spin the main looper until a
 * condition holds, launch MainActivity with an empty UnityPlayer message log, and read that log
 * back filtered by method name. UnityPlayer.messages is always read and cleared under its own
 * lock.
 */
package com.dorvafen;

import static org.junit.Assert.fail;

import com.dorvafen.xsanguo.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServers;

/** Shared test steps: the stand-in servers, waiting on the main looper, the launched game. */
public class TestSupport {

	public static void startServers() {
		try {
			StubServers.start();
		} catch (Exception e) {
			// A checked startup failure becomes an AssertionError, so callers need no throws
			// clause.
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until cond holds; fails after 20 s. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// Each round runs the tasks posted to the main looper, such as UI-thread deliveries
			// from background work, then sleeps 10 ms so background threads can progress.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static MainActivity launch() {
		startServers();
		synchronized (UnityPlayer.messages) {
			// Cleared before launch so messages from earlier tests do not count.
			UnityPlayer.messages.clear();
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Texts that reached the game under this method name, oldest first. */
	public static List<String> messages(String method) {
		List<String> texts = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				// Entry index 1 is matched as the method name and index 2 kept as the text.
				if (m[1].equals(method)) {
					texts.add(m[2]);
				}
			}
		}
		return texts;
	}
}
