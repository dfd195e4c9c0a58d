package com.et.chinaqiyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.et.chinaqiyun.activity.ChinaAppliction;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.myviews.MyTopListView;
import com.et.chinaqiyun.server.BackendServer;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.SdCardTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the backend stand-in once per run and points the JVM proxy at it; runs the
 * main looper until a condition holds (requests run on real threads); and does the host's part of
 * starting screens and handing back their results.
 */
public final class Backend {
	private static BackendServer server;
	private static final AtomicInteger users = new AtomicInteger();

	public static synchronized BackendServer server() throws Exception {
		if (server == null) {
			server = new BackendServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the requests a test left running and runs their replies, so that none reaches the next test. */
	public static void quiet() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("FinalHttp")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the requests to end and leaves their replies waiting on the main thread, unrun. */
	public static void replied() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("FinalHttp")))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("requests did not end in time");
			else
				Thread.sleep(20);
	}

	/** Runs the looper for the given real time, for requests whose end shows nothing to wait on. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static ChinaAppliction app() {
		return (ChinaAppliction) RuntimeEnvironment.getApplication();
	}

	/** A new user of the given type, registered at the server and logged in to the app. */
	public static UserMsgInfo loggedIn(String type) throws Exception {
		String id = "user" + users.incrementAndGet() + "_" + type;
		UserMsgInfo user = JsonDealTool.json2Bean(server().addUser(id, "secret1", type).toString(), UserMsgInfo.class);
		app().setUserInfo(user);
		app().setPassWord("secret1");
		return user;
	}

	/** Posts a form to the stand-in as another user's app would, e.g. post("carSourceAction_addCarSource", "userId", id, ...). */
	public static String post(String action, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2)
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/ttoc/" + action + ".action").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Starts the screen that the app asked for last. */
	public static Activity next() throws Exception {
		return nextController().get();
	}

	/** Starts the screen that the app asked for last, for a test that goes on to drive its lifecycle. */
	public static ActivityController<? extends Activity> nextController() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen was started");
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** Pages a pager to its last page and taps that page. */
	public static void tapLastPage(ViewPager pager) {
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		settle(100);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
	}

	public static String nextScreen() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getShortClassName().replace(".activity.", "");
	}

	/** Picks the named rows in the picker the caller started (area or vehicle type) and hands its result back. */
	public static void pick(Activity caller, String... names) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class),
				request.intent).setup().get();
		int[] columns = names.length == 1 ? new int[] { R.id.grideview } : new int[] { R.id.prolist, R.id.citylist, R.id.townlist };
		for (int c = 0; c < names.length; c++) {
			AdapterView<?> column = picker.findViewById(columns[c]);
			String name = names[c];
			waitFor(() -> position(column, name) >= 0);
			column.performItemClick(null, position(column, name), 0);
		}
		shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static int position(AdapterView<?> column, String name) {
		for (int i = 0; column.getAdapter() != null && i < column.getAdapter().getCount(); i++) {
			try {
				Object item = column.getAdapter().getItem(i);
				if (name.equals(item.getClass().getMethod("getName").invoke(item)))
					return i;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return -1;
	}

	/** A picture in the album of a device whose storage card is mounted when the app starts. */
	public static File albumPhoto() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SdCardTool.CreatePath();
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	/** Taps a photo box, chooses 从相册选择 in the window that opens, and picks the photo in the album. */
	public static void pickPhoto(Activity screen, int box, File photo) {
		click(screen, box);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		if (!Intent.ACTION_PICK.equals(pick.getAction()))
			throw new AssertionError("the album was not asked: " + pick);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/**
	 * Taps a photo box, chooses 拍照, lets the camera app write its picture, and hands the result to
	 * the screen made anew meanwhile, as the system may while the camera app runs.
	 */
	public static Activity takePhotoAcrossRecreate(ActivityController<? extends Activity> controller, int box) throws IOException {
		click(controller.get(), box);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent take = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		try (FileOutputStream out = new FileOutputStream(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity again = controller.recreate().get();
		shadowOf(again).receiveResult(take, Activity.RESULT_OK, null);
		return again;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Clicks the row of the given data index in a list with the pull header. */
	public static void clickRow(ListView list, int index) {
		list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
	}

	/** Scrolls a list to its end and lets it come to rest there. */
	public static void scrollToEnd(MyTopListView list) {
		int rows = list.getAdapter().getCount();
		list.onScroll(list, 0, rows, rows);
		list.onScrollStateChanged(list, 0);
	}

	/**
	 * Pulls a list down from its top and lets go. A SwipeRefreshLayout tells its listener when its
	 * spinner's view animation ends, which Robolectric does not run, so that end is called here.
	 */
	public static void pull(View list) throws ReflectiveOperationException {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		if (list instanceof SwipeRefreshLayout) {
			Method end = View.class.getDeclaredMethod("onAnimationEnd");
			end.setAccessible(true);
			for (int i = 0; i < ((SwipeRefreshLayout) list).getChildCount(); i++)
				if (((SwipeRefreshLayout) list).getChildAt(i).getClass().getSimpleName().equals("CircleImageView"))
					end.invoke(((SwipeRefreshLayout) list).getChildAt(i));
		}
	}
}
