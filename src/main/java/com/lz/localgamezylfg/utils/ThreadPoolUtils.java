/*
 * Runs background work on one shared cached pool, which reuses idle threads and adds new ones on
 * demand.
 */
package com.lz.localgamezylfg.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
