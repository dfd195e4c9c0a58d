package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.next;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.activity.GuideImageIndicatorActivity;
import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.chinaqiyun.view.CustomSlide;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@Test
	public void firstLaunchShowsGuideThenHomeAndLaterLaunchesGoHome() throws Exception {
		Backend.start(WelcomeActivity.class);
		waitFor(() -> Backend.app().getSharedPreferences(Backend.app().getPackageName() + "_preferences", 0).getBoolean("isFirst", false));
		Activity guide = next();
		assertTrue(guide instanceof GuideImageIndicatorActivity);
		Backend.tapLastPage(guide.findViewById(R.id.view_pager));
		Activity home = next();
		assertTrue(home instanceof HomePagerActivity);

		CustomSlide slider = home.findViewById(R.id.slider);
		ListView news = home.findViewById(R.id.lv_homepage);
		waitFor(() -> slider.getListurls().size() == 3 && news.getAdapter().getCount() == 10);
		assertTrue(slider.getListurls().get(0).endsWith("/ttoc/img/slide1.png"));
		assertEquals("年底运力紧张", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.tv_title)).getText().toString());

		Backend.start(WelcomeActivity.class);
		waitFor(() -> shadowOf(Backend.app()).peekNextStartedActivity() != null);
		assertEquals("HomePagerActivity", nextScreen());
	}
}
