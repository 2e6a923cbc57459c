/*
 * Lets a background task post a MainCallBack to a shared Handler, which runs it on that handler's
 * thread.
 */
package com.dorvafen.xsanguo.voice;

import android.os.Handler;
import android.os.Message;

/**
 * 异步调用，可以切换到主线程
 */
public abstract class CallBack implements Runnable {

	/**
	 * new Handler() binds to the Looper of the thread that first initializes this class, and
	 * messages posted through dispath_main run on that thread.
	 */
	private static final Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			MainCallBack mainCall = (MainCallBack) msg.obj;
			mainCall.run();
		}

	};
	
	/**
	 * 切换主线程调用
	 * @param call
	 */
	public void dispath_main(MainCallBack call) {
		if (call != null) {
			final Message msg = Message.obtain();
			msg.obj = call;
			myHandler.sendMessage(msg);
		}
	}
}
