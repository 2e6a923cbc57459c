/*
 * Account actions: login and sign-up take a username and password and report through the callback,
 * while logout takes neither.
 */
package com.hg.i18n.core.iapi;

public interface IUserAction {

	public void login(String user,String pwd,ICallback cb);
	
	public void signUp(String user,String pwd,ICallback cb);
	
	public void logout();
	
}
