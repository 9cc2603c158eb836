package com.belnevia.shnu;

import com.belnevia.shnu.util.BaseApplication;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's Application in tests (robolectric.properties). After each test it waits for the
 * requests still on their way (StandIns.settle), so their replies are dropped with the test's
 * main looper instead of running in the next test.
 */
public class TestApplication extends BaseApplication implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		try {
			StandIns.settle();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
