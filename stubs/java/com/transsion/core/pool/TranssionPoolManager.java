/*
 * Stand-in for the maker's core library (com.transsion.core), which is not served: runs tasks on
 * a small pool of worker threads.
 */
package com.transsion.core.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TranssionPoolManager {
    private static final TranssionPoolManager INSTANCE = new TranssionPoolManager();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static TranssionPoolManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        pool.execute(task);
    }
}
