/*
 * Wraps one static cached thread pool; init must be called before execute, which hands each
 * Runnable to that pool.
 */
package com.control.mester.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static ExecutorService cachedThreadPool;
    public static void init(){
        cachedThreadPool = Executors.newCachedThreadPool();
    }

    public static void execute(Runnable run){
        cachedThreadPool.execute(run);
    }
}
