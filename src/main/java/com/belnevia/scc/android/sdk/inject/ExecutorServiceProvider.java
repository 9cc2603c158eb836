/*
 * Singleton Guice provider that hands out whatever ExecutorService Exec.getExecutor returns.
 */
package com.belnevia.scc.android.sdk.inject;

import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.belnevia.scc.android.sdk.util.Exec;

import java.util.concurrent.ExecutorService;

@Singleton
public class ExecutorServiceProvider implements Provider<ExecutorService> {

    @Override
    public ExecutorService get() {
        return Exec.getExecutor();
    }

}
