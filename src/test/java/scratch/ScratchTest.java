package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.belnevia.shnu.common.versionUpdate.*;
import com.belnevia.shnu.common.widget.*;
import com.belnevia.shnu.util.*;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void widgets() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] clicked = {0};
		CustomDialog.Builder b = new CustomDialog.Builder(a);
		b.setTitle("t"); b.setMessage("m");
		b.setPositiveButton("ok", new DialogInterface.OnClickListener() { public void onClick(DialogInterface d, int w) { clicked[0] = w; d.dismiss(); } });
		android.app.Dialog d = b.create(); d.show();
		d.findViewById(com.belnevia.shnu.R.id.custom_dialog_positive).performClick();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
		assertFalse(d.isShowing());
		assertEquals(View.GONE, d.findViewById(com.belnevia.shnu.R.id.custom_dialog_negative).getVisibility());

		CommonDialog c = new CommonDialog(a, CustomDialogStyle());
		c.show(); c.button8.setText("x"); assertNotNull(c.button1);

		Switch s = new Switch(a, null);
		final boolean[] ch = {false};
		s.setOnCheckedChangeListener((v, x) -> ch[0] = x);
		s.performClick(); assertTrue(ch[0]);

		HorizontalListView h = new HorizontalListView(a, null);
		h.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("aaa","bbb","ccc")));
		final int[] pos = {-1};
		h.setOnItemClickListener((p, v, i, id) -> pos[0] = i);
		LinearLayout root = new LinearLayout(a); root.addView(h); a.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, h.getChildCount());
		h.performItemClick(h.getChildAt(1), 1, 1);
		assertEquals(1, pos[0]);

		assertEquals(3, TextLengthUtil.count("中ab c"));
		assertEquals(ManyCount("中ab c"), TextLengthUtil.count("中ab c"));
		assertTrue(StringStyleCheck.checkStringStyle("10001", "^[1-9]{1}[0-9]{4,11}"));
		assertFalse(StringStyleCheck.checkStringStyle("01234", "^[1-9]{1}[0-9]{4,11}"));
		assertEquals(7, UriMatcherAssist.toMatcher(a, android.net.Uri.parse("content://com.belnevia.shnu/choiceness")));
		assertEquals(-1, UriMatcherAssist.toMatcher(a, null));
		System.out.println("time " + Time.compareTime(String.valueOf(System.currentTimeMillis())) + " / " + Time.compareTime("1400000000000") + " / " + Time.getUptateTime(a));
		Time.setUptateTime(a);
		System.out.println("upd " + Time.getUptateTime(a));

		android.content.SharedPreferences p = android.preference.PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals("0", PreferencesUtil.getCheckVersion(p).getUpgradeType());
		assertEquals("0", PreferencesUtil.getTimeStamp(a, "x"));
		com.belnevia.shnu.common.data.entity.RecordInfoEntity r = new com.belnevia.shnu.common.data.entity.RecordInfoEntity();
		PreferencesUtil.setRecordInfoInstance(r, p);
		assertTrue(p.getString("recordInfo", "").length() > 10);

		AudioView av = new AudioView(a, null, "http://127.0.0.1:1/a.mp3", 75, "vid", "http://x/v.mp4", "att.doc", false);
		assertEquals(3, av.getChildCount());
	}

	static int ManyCount(String s) { return TextLengthUtil.count(s); }
	static int CustomDialogStyle() { return com.belnevia.shnu.R.style.CustomDialog; }

	@Test
	public void download() throws Exception {
		HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final byte[] body = new byte[100000];
		srv.createContext("/app.apk", ex -> { ex.sendResponseHeaders(200, body.length); ex.getResponseBody().write(body); ex.close(); });
		srv.start();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<>();
		IDialogClickCaller caller = new IDialogClickCaller() {
			public void onOK(int f) { calls.add("ok" + f); }
			public void onCancle(int f) { calls.add("cancel" + f); }
			public void onError(int f) { calls.add("err" + f); }
		};
		CustomProcessDialog pd = new CustomProcessDialog(a, caller, "http://127.0.0.1:" + srv.getAddress().getPort() + "/app.apk", 4);
		pd.show();
		for (int i = 0; i < 50 && calls.isEmpty(); i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
		assertEquals(Arrays.asList("ok4"), calls);
		calls.clear();
		pd = new CustomProcessDialog(a, caller, "http://127.0.0.1:" + srv.getAddress().getPort() + "/missing.apk", 4);
		pd.show();
		for (int i = 0; i < 50 && calls.isEmpty(); i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
		assertEquals(Arrays.asList("err4"), calls);
		CustomMessageDialog md = new CustomMessageDialog(a, caller, 0);
		md.SetDialogUpdateContent("2.0", "3M", "desc");
		md.show();
		md.findViewById(com.belnevia.shnu.R.id.update_dialog_ok).performClick();
		assertEquals("ok0", calls.get(1));
		srv.stop(0);
	}
}
