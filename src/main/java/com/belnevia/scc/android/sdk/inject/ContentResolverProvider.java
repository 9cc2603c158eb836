/*
 * Guice provider that returns the ContentResolver of the injected Context, which is field-injected
 * before get can be used.
 */
package com.belnevia.scc.android.sdk.inject;

import android.content.ContentResolver;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class ContentResolverProvider implements Provider<ContentResolver> {

    @Inject
    protected Context context;

    @Override
    public ContentResolver get() {
        return context.getContentResolver();
    }

}
