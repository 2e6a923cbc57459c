package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity host: each message meant for the game's scripts is logged and kept in
 * order, so that a run shows what reached the game.
 */
public class UnityPlayer {
	public static final List<String[]> messages = new ArrayList<String[]>();

	public static void UnitySendMessage(String object, String method, String text) {
		Log.i("Unity", object + "." + method + "(" + text + ")");
		System.out.println("[Unity] " + object + "." + method + "(" + text + ")");
		synchronized (messages) {
			messages.add(new String[] { object, method, text });
		}
	}
}
