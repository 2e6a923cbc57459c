/*
 * Runnable whose final run just calls callBack; this is the form CallBack.dispath_main posts to
 * its handler.
 */
package com.dorvafen.xsanguo.voice;

public abstract class MainCallBack implements Runnable {

	public abstract void callBack();
	
	@Override
	public final void run() {
		callBack();
	}

}
