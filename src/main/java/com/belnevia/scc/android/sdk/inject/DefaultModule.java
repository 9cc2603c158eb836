/*
 * Guice module that binds the host application as both Application and Context, the given location
 * source, and four Android and concurrency types through provider classes. It also provides the
 * identity service Iface built by ClientFactory, and the constructor fixes the location source
 * before configure() binds it.
 */
package com.belnevia.scc.android.sdk.inject;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.belnevia.scc.android.sdk.client.ClientFactory;
import com.belnevia.scc.android.sdk.client.ILocationListener;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.util.concurrent.ExecutorService;

/**
 * The SDK's own bindings: the application as Context, the Android services, the location
 * source and the identity service client.
 */
public class DefaultModule extends AbstractModule {

    /**
     * Used when the application gives no location source: the position is unknown (0, 0).
     */
    private static final ILocationListener NO_LOCATION = new ILocationListener() {
        @Override
        public double getLatitude() {
            return 0;
        }

        @Override
        public double getLongitude() {
            return 0;
        }
    };

    private final Application application;
    private final ILocationListener locationListener;

    public DefaultModule(Application application, ILocationListener locationListener) {
        this.application = application;
        // A null listener becomes NO_LOCATION here, so code injecting ILocationListener can read
        // coordinates without a null check.
        this.locationListener = locationListener == null ? NO_LOCATION : locationListener;
    }

    @Override
    protected void configure() {
        bind(Application.class).toInstance(application);
        // The same object serves as Context, so a class asking for a Context gets the application
        // rather than an Activity.
        bind(Context.class).toInstance(application);
        bind(ILocationListener.class).toInstance(locationListener);
        // No scope is given, so Guice asks each provider again for every injection.
        bind(AssetManager.class).toProvider(AssetManagerProvider.class);
        bind(ContentResolver.class).toProvider(ContentResolverProvider.class);
        bind(ExecutorService.class).toProvider(ExecutorServiceProvider.class);
        bind(Handler.class).toProvider(HandlerProvider.class);
    }

    /**
     * The singleton keeps one proxy per injector; each call on it still posts through
     * ClientFactory with that factory's shared cookies.
     */
    @Provides
    @Singleton
    OIdentityService.Iface identityService(ClientFactory clientFactory) {
        return clientFactory.getClient(OIdentityService.Iface.class);
    }
}
