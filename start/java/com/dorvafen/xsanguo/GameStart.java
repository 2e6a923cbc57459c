/*
 * Drives MainActivity the way the game scripts do, in a fixed order. init must report
 * CheckUpdateComplete before login, and login must report OnMFPlatformLoginSuc before the role
 * data is submitted. Pay, share and push are then called without waiting for their answers. At the
 * end, every screen those calls started is printed, followed by the app id, channel and share
 * support.
 */
package com.dorvafen.xsanguo;

import android.content.Intent;

import com.dorvafen.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: Robolectric launches MainActivity with the stand-in servers up, and this example plays
 * the game scripts' part. Every message that reaches the game is printed by the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void play() {
		MainActivity game = TestSupport.launch();
		game.init();
		TestSupport.await(() -> !TestSupport.messages("CheckUpdateComplete").isEmpty());

		game.login();
		TestSupport.await(() -> !TestSupport.messages("OnMFPlatformLoginSuc").isEmpty());

		// Role data is submitted after login, ahead of the pay call that uses the same role and
		// server.
		game.submitExtraData("{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"Liu Bei\",\"roleLevel\":\"12\","
				+ "\"serverID\":7,\"serverName\":\"Shu\"}");
		game.showPayUI("{\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"sdkUserID\":\"u1\",\"price\":99,"
				+ "\"buyNum\":1,\"coinNum\":60,\"serverId\":\"7\",\"serverName\":\"Shu\",\"roleId\":\"r1\","
				+ "\"roleName\":\"Liu Bei\",\"roleLevel\":12,\"vip\":\"0\",\"extension\":\"x\"}");
		game.share("{\"title\":\"Three Kingdoms\",\"content\":\"Join me\",\"url\":\"http://www.terms-site.example/\","
				+ "\"imgUrl\":\"http://www.terms-site.example/i.png\"}");
		game.startPush("r1");
		ShadowActivity screens = Shadows.shadowOf(game);
		// getNextStartedActivity removes each intent it returns, so the loop prints every started
		// screen once and stops at null.
		for (Intent screen = screens.getNextStartedActivity(); screen != null; screen = screens.getNextStartedActivity()) {
			System.out.println("[Start] screen opened: " + screen);
		}
		System.out.println("[Start] app id " + game.getAppId() + ", channel " + game.getChannel() + " ("
				+ game.getChannelName() + "), share supported: " + game.supportShare("facebook"));
	}
}
