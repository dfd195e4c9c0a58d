// Stand-in for the Umeng update SDK (an update service): status 0 update, 1 none.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
