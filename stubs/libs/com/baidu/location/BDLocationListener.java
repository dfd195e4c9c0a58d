// Stand-in for the Baidu location SDK (a device's location service): the listener it calls.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
