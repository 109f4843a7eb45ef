/*
 * One shared cached thread pool for background work. Each task runs on an idle or new thread, so
 * tasks run at the same time with no set order.
 */
package com.bratevel.reader.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 后台任务线程池 */
public final class TaskExecutor {
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		pool.execute(task);
	}
}
