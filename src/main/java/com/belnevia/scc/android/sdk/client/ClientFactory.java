package com.belnevia.scc.android.sdk.client;

import com.belnevia.scc.android.sdk.ex.ErrorCode;
import com.belnevia.scc.android.sdk.ex.SccException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;

/**
 * Hands out the SCC services' Ifaces. Every call runs the appended interceptors in order, then
 * posts the Thrift call (compact protocol) to the identity URL, the "scc.identity.url" entry of
 * the "props" configuration, with the cookies in the Cookie header. One instance is shared, so
 * the cookies and interceptors hold for every client it gave out.
 */
@Singleton
public class ClientFactory {

    static final String SESSION_COOKIE = "SCC_ST";

    private final String url;
    private final Map<String, String> cookies = new ConcurrentHashMap<String, String>();
    // Read at call time, so an interceptor appended later applies to clients already handed out.
    private final List<MethodInterceptor> interceptors = new CopyOnWriteArrayList<MethodInterceptor>();
    private volatile int timeOut = 30000;

    @Inject
    public ClientFactory(@Named("scc.identity.url") String url) {
        this.url = url;
    }

    /**
     * iface is a service's nested Iface; its outer class holds the Client that speaks for it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getClient(final Class<T> iface) {
        final Class<?> clientClass;
        try {
            clientClass = Class.forName(iface.getName().replace("$Iface", "$Client"));
        } catch (ClassNotFoundException e) {
            throw new SccException(ErrorCode.UN_SUPPORTED, e);
        }
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                try {
                    return new Call(proxy, clientClass, method, args == null ? new Object[0] : args).proceed();
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable e) {
                    // The Ifaces declare no checked exception.
                    throw toSccException(e);
                }
            }
        });
    }

    public void appendInterceptor(MethodInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * True while a session token (SCC_ST) is held.
     */
    public boolean hasCookie() {
        return cookies.containsKey(SESSION_COOKIE);
    }

    public String getCookie() {
        return cookies.get(SESSION_COOKIE);
    }

    /**
     * Sets the cookie, replacing an earlier value, if the value is not empty.
     */
    public void addCookieIf(String name, String value) {
        if (value != null && value.length() > 0) {
            cookies.put(name, value);
        }
    }

    public void clearCookie() {
        cookies.clear();
    }

    /**
     * Connect and read timeout of each call, in milliseconds.
     */
    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    private String cookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }

    /**
     * Posts one call on its own connection, so calls from several threads do not mix.
     */
    private Object send(Class<?> clientClass, Method method, Object[] args) {
        THttpClient transport = null;
        try {
            transport = new THttpClient(url);
            transport.setConnectTimeout(timeOut);
            transport.setReadTimeout(timeOut);
            transport.setCustomHeader("Cookie", cookieHeader());
            Object client = clientClass.getConstructor(org.apache.thrift.protocol.TProtocol.class)
                    .newInstance(new TCompactProtocol(transport));
            return clientClass.getMethod(method.getName(), method.getParameterTypes()).invoke(client, args);
        } catch (InvocationTargetException e) {
            throw toSccException(e.getCause());
        } catch (Exception e) {
            throw toSccException(e);
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
    }

    /**
     * The service reports its errors as a TApplicationException whose type is the error code;
     * a failed connection is NETWORK_EX.
     */
    private static SccException toSccException(Throwable e) {
        if (e instanceof SccException) {
            return (SccException) e;
        }
        if (e instanceof TApplicationException) {
            return new SccException(((TApplicationException) e).getType(), e.getMessage(), e);
        }
        if (e instanceof TTransportException) {
            return new SccException(ErrorCode.NETWORK_EX, e.getMessage(), e);
        }
        return new SccException(ErrorCode.CLIENT_EX, e.getMessage(), e);
    }

    /**
     * One call passing through the interceptors; the last proceed() sends it.
     */
    private class Call implements MethodInvocation {
        private final Object proxy;
        private final Class<?> clientClass;
        private final Method method;
        private final Object[] args;
        private int next;

        Call(Object proxy, Class<?> clientClass, Method method, Object[] args) {
            this.proxy = proxy;
            this.clientClass = clientClass;
            this.method = method;
            this.args = args;
        }

        @Override
        public Object proceed() throws Throwable {
            if (next < interceptors.size()) {
                return interceptors.get(next++).invoke(this);
            }
            return send(clientClass, method, args);
        }

        @Override
        public Method getMethod() {
            return method;
        }

        @Override
        public Object[] getArguments() {
            return args;
        }

        @Override
        public Object getThis() {
            return proxy;
        }

        @Override
        public AccessibleObject getStaticPart() {
            return method;
        }
    }
}
