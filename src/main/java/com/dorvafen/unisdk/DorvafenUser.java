/*
 * Maps the unified user calls onto DorvafenSDK. Each login kind picks an account type, while
 * switch and logout pass straight through. Role data is reported to the ad manager by event type.
 * Creating this plugin also starts the channel SDK, so UniSDK must make it before any login is
 * asked.
 */
package com.dorvafen.unisdk;

import android.app.Activity;

import com.hg.i18n.ad.library.AdManager;
import com.hg.i18n.core.common.Constants;
import com.hg.i18n.core.util.RunLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * User plugin of the channel: sign-in (normal, Facebook, guest for loginCustom), switch, logout
 * and role data. Register, user center, exit, real name and anti-addiction are not offered.
 */
public class DorvafenUser implements IUser {

	private Activity context;

	public DorvafenUser(Activity context) {
		this.context = context;
		DorvafenSDK.getInstance().init(context);
	}

	@Override
	public void login() {
		DorvafenSDK.getInstance().login(context, Constants.User.TYPE_NORMAL);
	}

	@Override
	public void loginFacebook() {
		DorvafenSDK.getInstance().login(context, Constants.User.TYPE_FB);
	}

	@Override
	public void loginCustom(String msg) {
		// The message is not read; a custom login is always a guest sign-in.
		DorvafenSDK.getInstance().login(context, Constants.User.TYPE_GUEST);
	}

	@Override
	public void register() {
	}

	@Override
	public void enterUserCenter() {
	}

	@Override
	public void logout() {
		DorvafenSDK.getInstance().logout();
	}

	@Override
	public void exit() {
	}

	@Override
	public void switchLogin() {
		DorvafenSDK.getInstance().switchLogin(context);
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The user id comes from the last sign-in, so it is null before one and after logout.
		map.put(Constants.Ad.USER_ID, DorvafenSDK.getInstance().getUserId());
		map.put(Constants.Ad.ROLE_ID, data.getRoleID());
		map.put(Constants.Ad.ROLE_NAME, data.getRoleName());
		map.put(Constants.Ad.USER_LEVEL, data.getRoleLevel());
		map.put(Constants.Ad.SERVICE_ID, data.getServerID());
		switch (data.getDataType()) {
		case UserExtraData.TYPE_CREATE_ROLE:
			AdManager.getInstante().createRole(map);
			break;
		case UserExtraData.TYPE_ENTER_GAME:
			AdManager.getInstante().onLoginGame(map);
			// Entering the game also starts the run log with the same role map.
			RunLogUtil.init(context, map);
			break;
		case UserExtraData.TYPE_LEVEL_UP:
			AdManager.getInstante().onLevelUp(map);
			break;
		// Select server, exit game and any other type report nothing.
		default:
			break;
		}
	}

	@Override
	public boolean isSupport(int funType) {
		// The calls that do nothing here are the ones this answer leaves out.
		return funType == FT_LOGIN || funType == FT_SWITCH_ACCOUNT || funType == FT_LOGOUT || funType == FT_SUBMIT;
	}

	@Override
	public void realNameRegister() {
	}

	@Override
	public void queryAntiAddiction() {
	}
}
