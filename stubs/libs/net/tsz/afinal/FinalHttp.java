// Stand-in for the afinal library's FinalHttp (no registry serves afinal): real HTTP through
// HttpURLConnection on a background thread; onStart runs on the caller's thread, onSuccess and
// onFailure are posted to the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send(url, null, callBack);
	}

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		send(url, new AjaxParams(), callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(url, params == null ? new AjaxParams() : params, callBack);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void send(final String url, final AjaxParams params, final AjaxCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		// Each request starts its own thread in this stub, unlike afinal, which runs its requests
		// on a small fixed thread pool.
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						params.writeTo(conn);
					}
					final int code = conn.getResponseCode();
					InputStream in = code >= 300 ? conn.getErrorStream() : conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						in.close();
					}
					final String body = out.toString("UTF-8");
					main.post(new Runnable() {
						public void run() {
							if (code >= 300) {
								callBack.onFailure(new IOException("HTTP " + code), code, body);
							} else {
								callBack.onSuccess(body);
							}
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, 0, e.getMessage());
						}
					});
				}
			}
		}, "FinalHttp").start();
	}
}
