/*
 * Drives the app's launch path under Robolectric through the Backend helper: the welcome screen
 * leads to the guide and then home on a first launch and straight home on a later one, and a
 * banner refresh rebuilds its dot indicator. Every test opens with Backend.server() and closes
 * with Backend.quiet(). The helpers waitFor, next and nextScreen give the code time to act and
 * then read the screens it started.
 */
package com.et.chinaqiyun;

import static com.et.chinaqiyun.Backend.next;
import static com.et.chinaqiyun.Backend.nextScreen;
import static com.et.chinaqiyun.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.et.chinaqiyun.activity.GuideImageIndicatorActivity;
import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.chinaqiyun.view.CustomSlide;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() throws Exception {
		Backend.server();
	}

	@After
	public void tearDown() {
		Backend.quiet();
	}

	@Test
	public void firstLaunchShowsGuideThenHomeAndLaterLaunchesGoHome() throws Exception {
		Backend.start(WelcomeActivity.class);
		// Wait until the welcome screen has stored isFirst as true in the package's _preferences
		// file, and only then take the screen it opened.
		waitFor(() -> Backend.app().getSharedPreferences(Backend.app().getPackageName() + "_preferences", 0).getBoolean("isFirst", false));
		Activity guide = next();
		assertTrue(guide instanceof GuideImageIndicatorActivity);
		Backend.tapLastPage(guide.findViewById(R.id.view_pager));
		Activity home = next();
		assertTrue(home instanceof HomePagerActivity);

		CustomSlide slider = home.findViewById(R.id.slider);
		ListView news = home.findViewById(R.id.lv_homepage);
		// Home counts as loaded only once the slider holds 3 image URLs and the news list holds 10
		// rows.
		waitFor(() -> slider.getListurls().size() == 3 && news.getAdapter().getCount() == 10);
		assertTrue(slider.getListurls().get(0).endsWith("/ttoc/img/slide1.png"));
		assertEquals("年底运力紧张", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.tv_title)).getText().toString());

		// isFirst is now set, so this launch must go home. Peeking waits for the start without
		// using it up, so nextScreen can still read it.
		Backend.start(WelcomeActivity.class);
		waitFor(() -> shadowOf(Backend.app()).peekNextStartedActivity() != null);
		assertEquals("HomePagerActivity", nextScreen());
	}

	@Test
	public void aRefreshAfterTheBannerCountChangedKeepsOneDotPerPictureAndTurns() throws Exception {
		HomePagerActivity home = Backend.start(HomePagerActivity.class);
		CustomSlide slider = home.findViewById(R.id.slider);
		SwipeRefreshLayout swipe = home.findViewById(R.id.swipe);
		ViewGroup dots = (ViewGroup) slider.getChildAt(1);
		waitFor(() -> dots.getChildCount() == 3);
		// slides is the list the banners are served from. seeded keeps a copy so that the finally
		// block restores the three pictures even when an assertion fails.
		List<String> slides = Backend.server().slides, seeded = new ArrayList<>(slides);
		try {
			// The banner shrinks to 2 pictures and then grows to 4, so the dots must be rebuilt
			// for both a smaller and a larger count.
			for (List<String> now : List.of(List.of("slide2.png", "slide3.png"), List.of("slide1.png", "slide2.png", "slide3.png", "slide1.png"))) {
				// a turning banner turns the pull off: stop it and end its turn with the frames Robolectric does not draw
				slider.stopScroll();
				waitFor(() -> {
					slider.getViewPager().computeScroll();
					return swipe.isEnabled();
				});
				slides.clear();
				slides.addAll(now);
				Backend.pull(swipe);
				// Each pull must end with one dot per picture: 2 after the first pull and 4 after
				// the second.
				waitFor(() -> dots.getChildCount() == now.size() && !swipe.isRefreshing());
			}
			int first = slider.getViewPager().getCurrentItem();
			// Each 3000 ms of idle time turns the pager one page. Starting at page p, the checks
			// expect p+1 up to p+4.
			for (int i = 1; i <= 4; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
				assertEquals(first + i, slider.getViewPager().getCurrentItem());
			}
		} finally {
			slides.clear();
			slides.addAll(seeded);
		}
	}
}
