/*
 * Drives the app as a user would in a manual run and prints each screen. Each turn of the loop
 * first lets the app settle for 3500 ms. A pending activity start always wins over a tap, so a tap
 * reaches only the screen printed last, once nothing else is opening. The run ends when neither a
 * start nor a tap remains. print walks the window's view tree through text, which emits visible
 * text, the hints of empty fields, adapter rows and unnamed images.
 */
package com.et.chinaqiyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.et.chinaqiyun.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app: starts the backend stand-in, launches the launcher activity,
 * starts each activity the app starts, and prints every screen that opens with its visible text.
 * -Dtaps=id,id,... taps views by id name when no screen is waiting to open (a ViewPager is paged to
 * its last page and that page tapped).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Backend.server();
		Application app = RuntimeEnvironment.getApplication();
		// An unset or empty taps property gives no taps, and "a,b" gives two names, tapped in that
		// order.
		String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
		int tap = 0;
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(screen);
		while (true) {
			Backend.settle(3500);
			if (shadowOf(app).peekNextStartedActivity() != null) {
				// The new screen becomes the target of every later tap.
				screen = Backend.next();
				Backend.settle(1500);
				print(screen);
			} else if (tap < taps.length) {
				String name = taps[tap++];
				System.out.println("== tap " + name);
				// Names are resolved at run time against the app package's id resources.
				View v = screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
				if (v instanceof ViewPager) {
					Backend.tapLastPage((ViewPager) v);
				} else {
					v.performClick();
				}
			} else {
				return;
			}
		}
	}

	private static void print(Activity screen) {
		System.out.println("== screen " + screen.getClass().getSimpleName());
		StringBuilder sb = new StringBuilder();
		text(screen.getWindow().getDecorView(), sb);
		System.out.println(sb);
		// Robolectric keeps the latest toast for the whole test, so one toast can print under
		// several screens.
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void text(View v, StringBuilder sb) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// AdapterView is tested before ViewGroup because an AdapterView is also a ViewGroup. Its
		// rows come from the adapter's getView with no recycled view, so every row prints on its
		// own line after its index, whether it is on screen or not.
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				sb.append("   [").append(i).append("]");
				text(row, sb);
				sb.append('\n');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				text(((ViewGroup) v).getChildAt(i), sb);
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty EditText prints its hint in angle brackets, so an empty field hinted
			// "phone" prints " <phone>".
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null)
				t = "<" + ((EditText) v).getHint() + ">";
			if (t.length() > 0)
				sb.append(' ').append(t);
		} else if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null && v.getId() == View.NO_ID) {
			sb.append(" [image]");
		}
	}
}
