/*
 * Builds the application-wide Guice injector and keeps it in a static field for later lookups.
 * load assembles modules in a fixed order: a DefaultModule built from the application and location
 * listener, the caller's modules, a property module from the "props" config when non-empty, and
 * then the classes named in the "modules" config. getInjector and inject fail until load has run,
 * and a later load replaces the stored injector. Guice rejects conflicting bindings across these
 * modules when the injector is created.
 */
package com.belnevia.scc.android.sdk.inject;

import android.app.Application;
import android.content.Context;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.name.Names;
import com.belnevia.scc.android.sdk.client.ILocationListener;
import com.belnevia.scc.android.sdk.util.AppUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SccGuice {

    private static Injector injector;

    public static Injector load(final Application application, final Module... modules) {
        // A null varargs array becomes an empty list, and this overload always passes a null
        // location listener.
        return load(application, modules == null ? Collections.<Module>emptyList() : Arrays.asList(modules), null);
    }

    public static Injector load(final Application application,
                                 final Iterable<? extends Module> modules,
                                 ILocationListener iLocationListener) {
        final List<Module> finalModules = new ArrayList<Module>();
        // DefaultModule goes first, ahead of every caller-supplied and configured module.
        finalModules.add(new DefaultModule(application, iLocationListener));
        if (modules != null) {
            for (final Module module : modules) {
                finalModules.add(module);
            }
        }

        final Map<String, String> props = AppUtils.getConfigMap(application, "props");
        // Each property is bound as a named String constant; when the config is empty, no module
        // is added.
        if (!props.isEmpty()) {
            finalModules.add(new Module() {
                @Override
                public void configure(final Binder binder) {
                    Names.bindProperties(binder, props);
                }
            });
        }

        finalModules.addAll(getAppModules(application));

        injector = Guice.createInjector(finalModules);
        return injector;
    }

    public static Injector getInjector() {
        // Guards calls made before load, such as inject.
        if (injector == null) {
            throw new RuntimeException("Injector not initialized, invoke load first.");
        }
        return injector;
    }

    /**
     * Injects fields and methods into an object Guice did not create, then returns that same
     * object for chaining.
     */
    public static <T> T inject(T obj) {
        getInjector().injectMembers(obj);
        return obj;
    }

    private SccGuice() {
    }

    // Modules named in the "modules" config; a constructor taking a Context is preferred over the no-arg one
    private static List<Module> getAppModules(final Application application) {
        final List<Module> modules = new ArrayList<Module>();
        try {
            final String[] classes = AppUtils.getConfigArr(application, "modules");
            for (final String clazzName : classes) {
                final Class clazz = Class.forName(clazzName);
                try {
                    // getDeclaredConstructor matches the parameter type exactly, so a constructor
                    // declared with Application instead of Context is not found and the no-arg
                    // path is used.
                    final Constructor constructor = clazz.getDeclaredConstructor(Context.class);
                    final Module module = (Module) constructor.newInstance(application);
                    modules.add(module);
                } catch (NoSuchMethodException ex) {
                    final Module module = (Module) clazz.newInstance();
                    modules.add(module);
                }
            }
        } catch (final Exception ex) {
            // Any failure, such as an unknown class name, a failed cast to Module or a failed
            // construction, is wrapped so that load itself throws.
            throw new RuntimeException(ex);
        }
        return modules;
    }

}
