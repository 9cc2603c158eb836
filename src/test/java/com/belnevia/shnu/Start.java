package com.belnevia.shnu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.PreferencesUtil;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): starts the stand-ins, launches the app from its launcher,
 * follows it to the screen it reaches, prints that screen's text and draws it to
 * target/start-screen.png, then stops the stand-ins. -Dname=... -Dpassword=... are saved as the
 * credentials of an earlier sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		BaseApplication app = StandIns.up();
		try {
			if (System.getProperty("name") != null) {
				PreferencesUtil.saveUserName(PreferenceManager.getDefaultSharedPreferences(app), System.getProperty("name"));
				// The password falls back to an empty string when only a name is given.
				PreferencesUtil.savePwd(PreferenceManager.getDefaultSharedPreferences(app), System.getProperty("password", ""));
			}
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = null;
			// getNextStartedActivity consumes the intent. When idleUntil times out after 30 s with
			// no start, it returns null and the loop ends on the current screen.
			while (intent != null) {
				screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				System.out.println("Screen: " + screen.getClass().getName());
				// The lambda needs an effectively final copy because screen is reassigned on each
				// pass.
				Activity shown = screen;
				StandIns.idleUntil(() -> shadowOf(shown).peekNextStartedActivity() != null);
				intent = shadowOf(screen).getNextStartedActivity();
			}
			View root = screen.getWindow().getDecorView();
			print(root);
			// Sized from the decor view; the class's NATIVE graphics mode lets draw put real
			// pixels into the bitmap.
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			StandIns.backend.stop();
			StandIns.identity.stop();
			StandIns.prosody.stop();
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty TextView falls back to its hint, and isShown skips views that are hidden
			// themselves or through an ancestor.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(shown);
			}
		}
		// The instanceof test in the condition makes the loop run zero times for views that are
		// not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
