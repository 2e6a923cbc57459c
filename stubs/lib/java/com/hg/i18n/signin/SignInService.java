/**
 * Stand-in for the channel's sign-in service (plain): signs in at once, with no screen, giving the
 * account of the kind asked (Constants.User.TYPE_NORMAL 1, TYPE_GUEST 2, TYPE_FB 3). The user id
 * stays the same for one device and kind; each sign-in opens a new session.
 */
package com.hg.i18n.signin;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.hg.i18n.core.common.Constants;

import java.util.UUID;

public class SignInService {

	public static class Account {
		public final int type;
		public final String userId;
		public final String userName;
		public final String sessionId;

		Account(int type, String userId, String userName, String sessionId) {
			this.type = type;
			this.userId = userId;
			this.userName = userName;
			this.sessionId = sessionId;
		}
	}

	private SignInService() {
	}

	public static Account signIn(Context context, int type) {
		String prefix = type == Constants.User.TYPE_FB ? "fb" : (type == Constants.User.TYPE_GUEST ? "guest" : "hg");
		String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String userId = prefix + "_" + Integer.toHexString((androidId + context.getPackageName()).hashCode());
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		Log.i("SignInService", "signed in " + userId + " (type " + type + ")");
		return new Account(type, userId, prefix + " player " + userId.substring(prefix.length() + 1), sessionId);
	}
}
