// Stand-in for the Baidu location SDK's LocationClient (a device's location service, not rebuilt):
// start() hands each registered listener, on the main thread, the position this stand-in holds.
// It holds none until setPosition is called (by a test), and then no-fix locations go out.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation position = new BDLocation(null, null, null);
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public static void setPosition(String province, String city, String district) {
		position = new BDLocation(province, city, district);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * In this stub, start sends the held position once and ignores the options; the Baidu SDK
	 * locates afresh as its options direct.
	 */
	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(position);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
