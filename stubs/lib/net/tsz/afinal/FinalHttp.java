/*
 * Stand-in for the afinal library's FinalHttp, which no registry serves: get(url, callBack) makes
 * a real HTTP GET off the main thread and answers the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	public void get(final String url, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					int status = connection.getResponseCode();
					String message = connection.getResponseMessage();
					if (status / 100 == 2) {
						try (InputStream in = connection.getInputStream()) {
							String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
							main.post(() -> callBack.onSuccess(body));
						}
					} else {
						IOException error = new IOException("HTTP " + status + " " + message);
						main.post(() -> callBack.onFailure(error, status, message));
					}
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
			}
		}).start();
	}
}
