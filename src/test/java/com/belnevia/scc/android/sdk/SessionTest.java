/*
 * Robolectric tests for Session, run against a local IdentityServer stub loaded with
 * IdentityServer.DEFAULT_ACCOUNTS. Before each test, setUp starts the stub and publishes its URL
 * as the system property scc.identity.url. It then gives the shadow TelephonyManager a device id,
 * loads SccGuice and takes the Session from its injector. tearDown clears the property and stops
 * the stub. The tests cover the guest session that initialize makes, login and logout, a stored
 * token the stub does not know, saving the user and field injection.
 */
package com.belnevia.scc.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.scc.android.sdk.inject.SccGuice;
import com.belnevia.scc.api.internal.identity.TCredential;
import com.belnevia.scc.api.internal.identity.TUser;
import com.belnevia.scc.api.internal.session.TSession;
import com.belnevia.scc.api.internal.session.TSessionDataOptions;
import com.belnevia.scc.api.internal.session.TSessionTime;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.stub.IdentityServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private IdentityServer server;
    private Session session;

    static class Screen {
        @Inject
        Session session;
    }

    @Before
    public void setUp() throws Exception {
        // The stub starts first so its URL is published before SccGuice.load runs and the Session
        // is taken from the injector.
        server = new IdentityServer(0, Paths.get(IdentityServer.DEFAULT_ACCOUNTS));
        System.setProperty("scc.identity.url", server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Set before loading; withoutADeviceIdTheGuestSessionIsStillMade clears it again later.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        SccGuice.load(app);
        session = SccGuice.getInjector().getInstance(Session.class);
    }

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so the URL is removed to keep it out of later
        // tests.
        System.clearProperty("scc.identity.url");
        server.stop();
    }

    /**
     * Builds a credential of the stub's PASSWORD type by setting its name and value fields one at
     * a time.
     */
    private static TCredential password(String name, String value) {
        TCredential credential = new TCredential();
        credential.setFieldValue(TCredential._Fields.TYPE, IdentityServer.PASSWORD);
        credential.setFieldValue(TCredential._Fields.NAME, name);
        credential.setFieldValue(TCredential._Fields.VALUE, value);
        return credential;
    }

    @Test
    public void freshInstallGetsGuestSession() {
        // With nothing stored, initialize returns false but still leaves a non-empty guest token
        // and no login.
        assertFalse(session.initialize());
        assertFalse(session.isLogin());
        assertFalse(session.getToken().isEmpty());
    }

    @Test
    public void loginWithGoodCredentialGivesTheAccountsUser() {
        // The stub's accounts must hold this name and password, with user id 1001 and that
        // nickname.
        session.login(password("alice", "alice-pass"));

        assertTrue(session.isLogin());
        assertEquals(1001, session.getUser().getId());
        assertEquals("Alice", session.getUser().getFieldValue(TUser._Fields.NICKNAME));
    }

    @Test
    public void loginWithWrongCredentialRaisesServiceCode() {
        // A wrong password must surface as an SccException carrying SESSON_INVAIL_ACCOUNT.
        SccException e = assertThrows(SccException.class, () -> session.login(password("alice", "wrong")));
        assertEquals(SccException.SESSON_INVAIL_ACCOUNT, e.getCode());
    }

    @Test
    public void unknownStoredTokenIsReplacedByGuestSession() {
        // commit writes synchronously, so the unknown token is in the preferences before
        // initialize reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("scc.prefs", Context.MODE_PRIVATE)
                .edit().putString("SCC_ST", "forgotten").commit();

        assertFalse(session.initialize());
        assertFalse(session.getToken().isEmpty());
        assertNotEquals("forgotten", session.getToken());
    }

    @Test
    public void unknownStoredTokenGivesAGuestSessionOfTheAskedLifetime() {
        RuntimeEnvironment.getApplication().getSharedPreferences("scc.prefs", Context.MODE_PRIVATE)
                .edit().putString("SCC_ST", "forgotten").commit();

        // Reads the session now held by the injected OIdentityService.Iface and checks only that
        // its expire time is later than the current time.
        assertFalse(session.initialize(3600));
        TSessionTime time = (TSessionTime) SccGuice.getInjector().getInstance(OIdentityService.Iface.class)
                .getSession(new TSessionDataOptions()).getFieldValue(TSession._Fields.TIME);
        assertTrue((Long) time.getFieldValue(TSessionTime._Fields.EXPIRE_TIME) > System.currentTimeMillis());
    }

    @Test
    public void withoutADeviceIdTheGuestSessionIsStillMade() {
        // Cleared after setUp has already loaded SccGuice, so only what initialize reads from this
        // point on sees the null id.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);

        assertFalse(session.initialize());
        assertFalse(session.getToken().isEmpty());
    }

    @Test
    public void logoutReturnsToGuestSession() {
        String token = session.login(password("bob", "bob-pass"));

        // Logout must return true, end the login and replace the user's token with a different,
        // non-empty guest token.
        assertTrue(session.logout());
        assertFalse(session.isLogin());
        assertNotEquals(token, session.getToken());
        assertFalse(session.getToken().isEmpty());
    }

    @Test
    public void savedUserComesBackEqual() {
        TUser user = new TUser();
        user.setFieldValue(TUser._Fields.ID, 1002L);
        user.setFieldValue(TUser._Fields.NICKNAME, "Bob");
        session.saveUser(user);

        // Relies on TUser equality comparing field values, because the saved and read-back users
        // need not be the same object.
        assertEquals(user, session.getSavedUser());
    }

    @Test
    public void injectFillsSessionAndNeedsLoad() throws Exception {
        // inject returns the object it was given, filled with the same Session instance that setUp
        // took from the injector.
        assertSame(session, SccGuice.inject(new Screen()).session);

        // Clearing the static injector field by reflection makes getInjector throw; the next
        // test's setUp loads it again.
        Field injector = SccGuice.class.getDeclaredField("injector");
        injector.setAccessible(true);
        injector.set(null, null);
        assertThrows(RuntimeException.class, SccGuice::getInjector);
    }
}
