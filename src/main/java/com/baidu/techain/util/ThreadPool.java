package com.baidu.techain.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The threads of the asynchronous plugin calls. */
public final class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
