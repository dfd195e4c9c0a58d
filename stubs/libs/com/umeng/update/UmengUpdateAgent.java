// Stand-in for the Umeng update SDK (an update service, not rebuilt): update() compares the
// installed versionCode with the newest version this stand-in holds, which is the installed one
// unless publish() (called by a test) names a newer one.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;
	private static UpdateResponse newest;

	public static void publish(int versionCode, String version) {
		newest = new UpdateResponse(versionCode, version);
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Answers at once from the held version, unlike the Umeng SDK, which asks its server first.
	 */
	public static void update(Context context) {
		int installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			installed = 0;
		}
		boolean has = newest != null && newest.versionCode > installed;
		if (has && autoPopup) {
			showUpdateDialog(context, newest);
		}
		if (listener != null) {
			// Only status 0 or 1 goes out here; Umeng also reports no Wi-Fi and timeout.
			listener.onUpdateReturned(has ? 0 : 1, has ? newest : null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本：" + response.version)
				.setPositiveButton("确定", null).show();
	}
}
