package com.daldato.optimizer.threadpool2;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The optimizer's worker threads: UI tasks (work a screen waits for) at normal priority, background
 * tasks on one low-priority thread.
 */
public class DxOptThreadPool {

    private static DxOptThreadPool sInstance;

    private final ExecutorService mUiTasks = Executors.newCachedThreadPool(factory(Process.THREAD_PRIORITY_DEFAULT));

    private final ExecutorService mBkgTasks = Executors.newSingleThreadExecutor(factory(Process.THREAD_PRIORITY_BACKGROUND));

    public static synchronized DxOptThreadPool getInstance() {
        if (sInstance == null) {
            sInstance = new DxOptThreadPool();
        }
        return sInstance;
    }

    public void addUiTask(Runnable task) {
        mUiTasks.execute(task);
    }

    public void addBkgTask(Runnable task) {
        mBkgTasks.execute(task);
    }

    private static ThreadFactory factory(final int priority) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority);
                        r.run();
                    }
                }, "DxOptThreadPool");
                t.setDaemon(true);
                return t;
            }
        };
    }
}
