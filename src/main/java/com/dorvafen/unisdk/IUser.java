/*
 * User-account plugin contract covering login variants, registration, user center, logout, exit,
 * account switching, real-name checks and data submission, with PLUGIN_TYPE set to 1.
 */
package com.dorvafen.unisdk;

public interface IUser extends IPlugin {
	public int PLUGIN_TYPE = 1;
	
	public void login();
	public void register();
	public void enterUserCenter();
	public void logout();
	public void exit();
	public void switchLogin();
	public void submitExtraData(UserExtraData data);
	/**
	 * funType takes one of the FT_ constants below, e.g. FT_LOGIN (2), and reports whether that
	 * function is available.
	 */
	public boolean isSupport(int funType);
	void realNameRegister();
	void queryAntiAddiction();
	public static final int FT_REGISTER = 1;
	public static final int FT_LOGIN = 2;
	public static final int FT_SWITCH_ACCOUNT = 3;
	public static final int FT_LOGOUT = 4;
	public static final int FT_SUBMIT = 5;
	public static final int FT_EXIT = 6;
	public static final int FT_USER_CENTER = 7;
	public static final int FT_REALNAME_REGISTER = 8;
	public static final int FT_QUERY_ANTIADDICTION = 9;
	void loginFacebook();

	void loginCustom(String msg);
}
