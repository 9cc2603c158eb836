/*
 * Submits a Task to one cached thread pool shared by the whole process and runs its call() there.
 * It then posts onComplete with the result, or onError with the thrown exception, to the main
 * looper's queue. getExecutor hands out the same pool for other work.
 */
package com.belnevia.scc.android.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on one shared pool and hands their outcome to the main thread.
 */
public final class Exec {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Exec() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static <T> Future<?> exe(final Task<T> task) {
        // Made on each call but tied to the main looper, so the callbacks run on the UI thread
        // whichever thread called exe.
        final Handler main = new Handler(Looper.getMainLooper());
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result is captured as final so the posted Runnable can hand it to
                    // onComplete later.
                    final T result = task.call();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onComplete(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onError(e);
                        }
                    });
                }
            }
        });
    }
}
