package com.belnevia.scc.android.sdk.util;

import java.util.concurrent.Callable;

/**
 * Work for Exec: call() runs on a background thread, then onComplete or onError on the main
 * thread.
 */
public abstract class Task<T> implements Callable<T> {

    public abstract void onComplete(T result);

    public abstract void onError(Exception e);
}
