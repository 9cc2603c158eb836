package com.belnevia.shnu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belnevia.scc.android.sdk.inject.SccGuice;
import com.belnevia.scc.stub.IdentityServer;
import com.belnevia.shnu.stub.BackendServer;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.stub.XmppBridge;
import com.belnevia.shnu.util.BaseApplication;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import net.tsz.afinal.FinalHttp;

import org.elderen.push.Prosody;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: starts the backend, the SCC identity service and prosody on free loopback ports
 * (once for all tests; each test gets a fresh backend state, bridged to prosody by XmppBridge) and
 * points the app's settings at them.
 * <pre>
 * &#64;Before public void setUp() throws Exception { StandIns.up(); }
 * ... StandIns.backend ... StandIns.idleUntil(() -> ...) ...
 * </pre>
 */
public final class StandIns {

	public static final String DEVICE_ID = "358240051111110";

	public static BackendServer backend;
	/** The backend's XMPP side, logged in to prosody as "server". */
	public static XmppBridge bridge;
	public static IdentityServer identity;
	public static Prosody prosody;

	/** The app's requests, run as FinalHttp's own pool runs them, and how many have not replied yet. */
	private static final ExecutorService requests = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});
	private static final AtomicInteger inFlight = new AtomicInteger();

	private StandIns() {
	}

	/** Starts what is not running yet, resets the backend's state and points the app at all three. */
	public static synchronized BaseApplication up() throws Exception {
		if (identity == null) {
			identity = new IdentityServer(0, Paths.get(IdentityServer.DEFAULT_ACCOUNTS));
			prosody = Prosody.start();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					prosody.stop();
				} catch (Exception ignored) {
				}
			}));
		}
		if (backend != null) {
			bridge.stop();
			backend.stop();
		}
		backend = new BackendServer(0).start();
		bridge = new XmppBridge(backend, Prosody.HOST, prosody.port).start();
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		app.getPreferenceConfig().setString("BACKEND_URL", backend.getBaseUrl());
		app.getPreferenceConfig().setString("XMPP_HOST", Prosody.HOST);
		app.getPreferenceConfig().setString("XMPP_PORT", String.valueOf(prosody.port));
		System.setProperty("scc.identity.url", identity.getUrl());
		SccGuice.load(app);
		FinalHttp.setExecutor(task -> {
			inFlight.incrementAndGet();
			requests.execute(() -> {
				try {
					task.run();
				} finally {
					inFlight.decrementAndGet();
				}
			});
		});
		return app;
	}

	/** Signs codeUser in: a session that never expires on the backend, its key and user in the app. */
	public static void signIn(String codeUser) {
		BackendState.Session s = new BackendState.Session();
		s.key = "key" + codeUser;
		s.codeUser = codeUser;
		s.expires = Long.MAX_VALUE;
		backend.state().sessions.put(s.key, s);
		BaseApplication.getInstance().setUserToken(codeUser);
		BaseApplication.getInstance().setKEY(s.key);
	}

	/** Signs in through the backend's login and saves codeUser and key as LoginActivity does. */
	public static void logIn(String name, String password) throws Exception {
		URL login = new URL(backend.getBaseUrl() + "/sns/login?name=" + name + "&password=" + password);
		JSONObject data = new JSONObject(new String(login.openStream().readAllBytes(),
				StandardCharsets.UTF_8)).getJSONObject("data");
		BaseApplication.getInstance().setUserToken(data.getString("codeUser"));
		BaseApplication.getInstance().setKEY(data.getString("key"));
	}

	/**
	 * Waits (30 s at most) until every request has posted its reply, so that the reply goes with
	 * this test's main looper and does not reach the next test. TestApplication calls it after each test.
	 */
	static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (inFlight.get() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds (background replies delivered), 30 s at most. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}
}
