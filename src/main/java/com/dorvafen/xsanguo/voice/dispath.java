/*
 * Hands a CallBack to ThreadPoolManager's shared pool instead of running it on the caller's
 * thread.
 */
package com.dorvafen.xsanguo.voice;

/**
 * Runs CallBack tasks off the calling thread.
 */
public class dispath {

	/**
	 * Hands the task to the shared thread pool.
	 */
	public static void async(CallBack task) {
		ThreadPoolManager.sharedManager().start(task);
	}
}
