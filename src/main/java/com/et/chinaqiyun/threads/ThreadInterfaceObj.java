/*
 * Common entry point the request classes implement; callers pass thread the URL to fetch.
 */
package com.et.chinaqiyun.threads;

public interface ThreadInterfaceObj {
	void thread(String url);
}
