/*
 * Lazily creates one shared manager that owns a fixed pool of eight threads; start submits a task
 * to that pool and returns its Future.
 */
package com.dorvafen.xsanguo.voice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManager {

	private static final int SLEEP_TIME = 200;
	private static final int MAX_POOL_SIZE = 8;

	/**
	 * 单例模式
	 */
	private static volatile ThreadPoolManager sharedManagerInstance;

	/**
	 * 线程池的执行任务
	 */
	private ExecutorService threadPool;

	private ThreadPoolManager() {
		threadPool = Executors.newFixedThreadPool(MAX_POOL_SIZE);
	}

	/**
	 * 使用ThreadPoolManager管理线程池和任务队列
	 */
	public static ThreadPoolManager sharedManager() {
		// Double-checked locking: the second check inside the lock stops two threads that both saw
		// null from building two pools, and volatile makes the finished instance visible to all
		// threads.
		if (sharedManagerInstance == null)
			synchronized (ThreadPoolManager.class) {
				if (sharedManagerInstance == null)
					sharedManagerInstance = new ThreadPoolManager();
			}

		return sharedManagerInstance;
	}

	/**
	 * 执行队列中的任务
	 */
	public Future<?> start(Runnable task) {
		if (task == null) {
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return threadPool.submit(task);
	}

	/**
	 * 只查询线程池状态，不关闭线程池
	 */
	public void stop() {
		threadPool.isShutdown();
	}

}
