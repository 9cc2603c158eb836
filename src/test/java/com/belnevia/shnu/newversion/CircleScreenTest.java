package com.belnevia.shnu.newversion;

import static org.junit.Assert.*;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import android.support.v4.view.ViewPager;

import com.belnevia.shnu.newversion.circle.CircleFragment;
import com.belnevia.shnu.newversion.circle.CircleNewTopicFragment;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleScreenTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		BaseApplication app = StandIns.up();
		BackendState.Session s = new BackendState.Session();
		s.key = "k10001";
		s.codeUser = "10001";
		s.expires = Long.MAX_VALUE;
		StandIns.backend.state().sessions.put(s.key, s);
		app.setKEY(s.key);
		app.setUserToken(s.codeUser);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private CircleFragment open() {
		main.findViewById(R.id.menu_circle).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		return (CircleFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	@Test
	public void menuOpensCircleTabs() throws Exception {
		CircleFragment circle = open();
		assertTrue(StandIns.idleUntil(() -> CircleNewTopicFragment.gAdapter != null
				&& circle.circleMyCircleFragment.getView() != null));
		ViewPager pager = (ViewPager) circle.getView().findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(CircleNewTopicFragment.gAdapter.getCount() > 0);
	}
}
