/*
 * Each call creates a new Handler on the main looper, so posted work runs on the UI thread.
 */
package com.belnevia.scc.android.sdk.inject;

import android.os.Handler;
import android.os.Looper;

import com.google.inject.Provider;

public class HandlerProvider implements Provider<Handler> {

    @Override
    public Handler get() {
        return new Handler(Looper.getMainLooper());
    }

}
