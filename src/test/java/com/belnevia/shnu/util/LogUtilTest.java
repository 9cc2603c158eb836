/*
 * Checks LogUtil's logger. Messages go under the tag "shnu", prefixed with the calling file and
 * line. With logLevel at WARN a debug call is dropped, while an error carrying a throwable is
 * kept.
 */
package com.belnevia.shnu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

	@Test
	public void logsUnderTheAppTagWithTheCallerAndAboveTheLevel() {
		LogUtil.getLogger().i("hello");
		LogUtil.logLevel = Log.WARN;
		LogUtil.getLogger().d("quiet");
		LogUtil.getLogger().e(new IllegalStateException("boom"));
		// logLevel is a static field, so it is set back to VERBOSE to keep other tests unaffected.
		LogUtil.logLevel = Log.VERBOSE;
		List<LogItem> logs = ShadowLog.getLogsForTag("shnu");
		assertTrue(logs.get(0).msg, logs.get(0).msg.matches(
				"\\[ .+: LogUtilTest\\.java:\\d+ \\] - hello"));
		// Only hello and the error are logged; quiet was below WARN.
		assertEquals(2, logs.size());
		assertEquals("boom", logs.get(1).throwable.getMessage());
	}
}
