/*
 * Guice provider that returns the AssetManager of the injected Context, which must be injected
 * before get is called.
 */
package com.belnevia.scc.android.sdk.inject;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class AssetManagerProvider implements Provider<AssetManager> {

    @Inject
    protected Context context;

    @Override
    public AssetManager get() {
        return context.getAssets();
    }
}
