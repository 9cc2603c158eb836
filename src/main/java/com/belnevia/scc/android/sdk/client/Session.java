/*
 * Keeps the client's session token and current user, persisting them in the scc.prefs
 * SharedPreferences file and attaching the token as a cookie through ClientFactory. The
 * constructor registers an interceptor that, on each invocation it intercepts, reloads SCC_ST from
 * preferences and hands the SCC_ST and SCC_AT cookies to the factory. initialize either creates a
 * guest session and registers the terminal, or validates the stored token: an ACTIVE token leads
 * to fetchUser, any other status deletes the token and retries. login and logout both build on
 * initialize, and fetchUser is the only writer of a true LOGIN_STATE.
 */
package com.belnevia.scc.android.sdk.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.scc.android.sdk.util.Base64;
import com.belnevia.scc.api.internal.identity.TAccountDataOptions;
import com.belnevia.scc.api.internal.identity.TCredential;
import com.belnevia.scc.api.internal.identity.TUser;
import com.belnevia.scc.api.internal.identity.TUserDataOptions;
import com.belnevia.scc.api.internal.session.TSession;
import com.belnevia.scc.api.internal.session.TSessionDataOptions;
import com.belnevia.scc.api.internal.session.TSessionStatus;
import com.belnevia.scc.api.internal.session.TTerminal;
import com.belnevia.scc.api.internal.session.TTerminalEnvironment;
import com.belnevia.scc.api.internal.standard.TDeviceType;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.identity.OIdentityService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * One instance per injector, so every injected caller shares the same token, user and preferences.
 */
@Singleton
public final class Session {

    /**
     * Name of the preferences file holding SCC_ST, LOGIN_STATE, User, credential and ttl.
     */
    static final String PREFERENCE_NAME = "scc.prefs";

    /**
     * userId falls back to this on logout, and fetchUser compares against it to decide
     * LOGIN_STATE.
     */
    public static final int GUEST_USER_ID = 0;
    private static final String LOGTAG = "SccSession";

    /**
     * In-memory copy of the SCC_ST token; logout contacts the service only when this field is
     * non-empty, while getToken reads preferences instead.
     */
    private String token;
    private long userId = GUEST_USER_ID;

    private SharedPreferences prefs;

    private TUser user;

    /**
     * Field injection happens after the constructor returns, so this listener is still null inside
     * the constructor; only registerTerminal reads it, and that runs from later calls.
     */
    @Inject
    private ILocationListener mLocationListener;

    /**
     * Filled once by recordScreenSize in the constructor and read by registerTerminal.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    private Context context;

    private OIdentityService.Iface identityService;
    private ClientFactory clientFactory;


    @Inject
    public Session(final Context ctx, ClientFactory clientFactory) {
        // context must be set first, because recordScreenSize and getSharedPreferences both use
        // it.
        this.context = ctx;
        recordScreenSize();
        prefs = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        this.clientFactory = clientFactory;
        identityService = clientFactory.getClient(OIdentityService.Iface.class);

        // The interceptor reads prefs when a call runs, not now, so each call sees the latest
        // saved token.
        this.clientFactory.appendInterceptor(new MethodInterceptor() {
                    @Override
                    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
                        Log.v(LOGTAG, "check header.");
                        // When a cookie is already present, the header value is only logged; the
                        // token field is still refreshed from preferences.
                        if (Session.this.clientFactory.hasCookie()) {
                            String headToken = Session.this.clientFactory.getCookie();
                            token = prefs.getString("SCC_ST", null);
                            Log.v(LOGTAG, "check has head token = " + token);
                            Log.v(LOGTAG, "headToken = " + headToken);
                        } else {
                            token = prefs.getString("SCC_ST", null);
                            Log.v(LOGTAG, "check no head token = " + token);
                            if (!TextUtils.isEmpty(token)) {// 首先尝试在client中加入token信息
                                Session.this.clientFactory.addCookieIf("SCC_ST", token);
                            }
                        }
                        // Offered on every intercepted call, whichever branch ran above.
                        Session.this.clientFactory.addCookieIf("SCC_AT", "YOUR_SCC_APP_TOKEN");
                        // Called last so the cookie changes are made before the call goes ahead.
                        return methodInvocation.proceed();
                    }
                }
        );

    }

    private String getImei() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The same lower-cased value is sent as both IMEI and device token; "" when there is none.
        String id = tm.getDeviceId();
        return id == null ? "" : id.toLowerCase();
    }

    /**
     * Captured only at construction, so a later rotation is not reflected in the sizes sent by
     * registerTerminal.
     */
    private void recordScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    /**
     * Returns "" when the package lookup throws.
     */
    private String getClientVersion() {
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
            Log.d(LOGTAG, "Use saved version:" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public long getUserId() {
        return userId;
    }

    public TUser getUser() {
        Log.i(LOGTAG, "try getUser:" + user);
        return user;
    }

    /**
     * user must be non-null because its id is read; this neither persists the user nor changes
     * LOGIN_STATE.
     */
    public void setUser(TUser user) {
        this.user = user;
        this.userId = user.getId();
    }

    public int getTimeOut() {
        return this.clientFactory.getTimeOut();
    }

    public void setTimeOut(int timeOut) {
        this.clientFactory.setTimeOut(timeOut);
    }

    /**
     * False by default; set true only by fetchUser for a non-guest user, and reset by deleteToken
     * and by a failed fetch.
     */
    public boolean isLogin() {
        boolean loggedIn = prefs.getBoolean("LOGIN_STATE", false);
        Log.d(LOGTAG, "isLogin = " + loggedIn);
        return loggedIn;
    }

    /**
     * Reads preferences rather than the token field, returning "" when nothing is stored.
     */
    public String getToken() {
        return prefs.getString("SCC_ST", "");
    }

    public boolean initialize() throws SccException {
        // Passes a TTL of 0 to createGuestSession.
        return initialize(0);
    }

    /**
     * Returns true only when a stored token validates as ACTIVE and the user is fetched; creating
     * a guest session returns false.
     */
    public boolean initialize(final long guestTTL) throws SccException {
        boolean ret = false;

        token = prefs.getString("SCC_ST", null);

        if (TextUtils.isEmpty(token)) {
            Log.d(LOGTAG, "Creating guest token");
            try {
                saveToken(identityService.createGuestSession(guestTTL));
                // Only a newly created guest session registers the terminal here; a still-valid
                // stored token skips it.
                registerTerminal();
            } catch (Exception e) {
                Log.d(LOGTAG, "Create guest token error", e);
                throwEx(e);
            }
            Log.d(LOGTAG, "Guest token:" + token);
        } else {
            // Re-saving syncs the field and the cookie with the stored token before
            // validateSession runs.
            saveToken(token);

            // Outside any try, so a failure here reaches the caller unwrapped.
            TSessionStatus status = identityService.validateSession();
            if (status != TSessionStatus.ACTIVE) {
                Log.d(LOGTAG, "token invalid...");
                deleteToken();
                // deleteToken has emptied SCC_ST, so the nested call takes the guest branch; its
                // result is discarded and this call returns false.
                initialize(guestTTL);
            } else {
                Log.d(LOGTAG, "token can useful...");
                try {
                    fetchUser();
                    ret = true;
                } catch (Exception e) {
                    // A fetch failure is swallowed here and ret stays false; fetchUser has already
                    // reset LOGIN_STATE.
                    e.printStackTrace();
                }
            }

        }

        return ret;
    }

    public void saveToken(String token) {
        Log.d(LOGTAG, "saveToken token:" + token);
        this.token = token;
        // commit writes synchronously, so the interceptor's next read sees the new token.
        prefs.edit().putString("SCC_ST", token).commit();
        clientFactory.addCookieIf("SCC_ST", token);
    }

    /**
     * Storing null makes getSavedUser read back no user.
     */
    public void saveUser(TUser user) {
        if (user != null) {
            prefs.edit().putString("User", Base64.encodeObject(user)).commit();// TODO Base64失败返回null
        } else {
            prefs.edit().putString("User",null).commit();
        }
    }

    public TUser getSavedUser() {
        String currentUser = prefs.getString("User", null);
        TUser user = null;
        if (!TextUtils.isEmpty(currentUser)) {
            user = (TUser) Base64.decodeToObject(currentUser);
        }
        return user;
    }

    public void deleteToken() {
        Log.d(LOGTAG, "deleteToken token:" + token);
        token = null;
        prefs.edit().remove("SCC_ST").commit();
        prefs.edit().putBoolean("LOGIN_STATE", false).commit();
        // Both edits commit before the factory's cookies are cleared.
        clientFactory.clearCookie();
    }

    public String login(final TCredential credential) throws SccException {
        // Uses -1 as the session TTL.
        return login(credential, -1);
    }

    /**
     * When initialize reports a valid stored session, its token is returned without sending the
     * credential; otherwise it logs in, saves the token, registers the terminal and fetches the
     * user, and any failure goes through throwEx.
     */
    public String login(final TCredential credential, final long sessionTTL) throws SccException {
        try {
            Log.d(LOGTAG, "Try login with credential [type:" + credential.getType() + ", name:" + credential.getName() + ", value:***]");
            if (initialize()) {
                return token;
            }

            saveToken(identityService.login(credential, sessionTTL));
            registerTerminal();
            fetchUser();
        } catch (Exception e) {
            Log.d(LOGTAG, "Login error", e);

            throwEx(e);
        }

        return token;
    }

    private void setCredential(TCredential credential) {
        prefs.edit().putString("credential", Base64.encodeObject(credential)).commit();
    }

    private void setTTL(long ttl) {
        prefs.edit().putLong("ttl", ttl).commit();
    }

    /**
     * Returns true whenever nothing throws; a failed service logout is rethrown before
     * setCredential and initialize run.
     */
    public boolean logout() throws SccException {

        if (!TextUtils.isEmpty(token)) {
            Log.d(LOGTAG, "Try logout");
            try {
                identityService.logout();
                user = null;
                userId = GUEST_USER_ID;
                deleteToken();
                saveUser(user);
            } catch (Exception e) {
                Log.d(LOGTAG, "Logout error", e);
                throwEx(e);
            }
            setCredential(null);
        }

        // After a logout the token is gone, so this creates a fresh guest session.
        initialize();
        return true;
    }

    /**
     * SccException is rethrown unchanged; any other exception is wrapped in a RuntimeException, so
     * callers catching SccException will not see it.
     */
    private void throwEx(Exception e) {
        throw e instanceof SccException ? (SccException) e : new RuntimeException(e);
    }

    private void fetchUser() {
        try {
            TSessionDataOptions sessionOptions = new TSessionDataOptions();
            TAccountDataOptions accountOptions = new TAccountDataOptions();
            // Nesting user options inside account options inside session options asks getSession
            // to include the account's user.
            accountOptions.setUserDataOptions(new TUserDataOptions());
            sessionOptions.setAccountDataOptions(accountOptions);

            TSession session = identityService.getSession(sessionOptions);

            this.user = session.getAccount().getUser();
            this.userId = user.getId();
            Log.d(LOGTAG, "Fetch user = " + user + " userId:" + userId);

            // A user id of 42 stores true; the guest id 0 stores false.
            prefs.edit().putBoolean("LOGIN_STATE", userId != GUEST_USER_ID).commit();
            saveUser(user);
        } catch (Exception e) {
            Log.d(LOGTAG, "Fetch user error", e);

            // Reset before rethrowing so isLogin never reports a login whose user could not be
            // fetched.
            prefs.edit().putBoolean("LOGIN_STATE", false).commit();

            throwEx(e);
        }
    }

    /**
     * Needs the injected location listener, so it must not be called from the constructor.
     */
    private void registerTerminal() {
        Log.d(LOGTAG, "registerTerminal...");
        TTerminalEnvironment environment = new TTerminalEnvironment();
        TTerminal terminal = new TTerminal();
        terminal.setDeviceType(TDeviceType.PHONE);
        terminal.setDeviceModel(android.os.Build.DEVICE);
        terminal.setOsType(TOSType.Android);
        terminal.setScreenX(this.mDisplayMetrics.widthPixels);
        terminal.setScreenY(this.mDisplayMetrics.heightPixels);

        environment.setTerminal(terminal);
        environment.setLatitude(mLocationListener.getLatitude());
        environment.setLongtitude(mLocationListener.getLongitude());
        environment.setImei(getImei());
        environment.setDeviceToken(getImei());
        environment.setOsVersion(android.os.Build.VERSION.RELEASE);

        environment.setClientVersion(getClientVersion());

        identityService.logSessionTerminal(environment);
    }

}
