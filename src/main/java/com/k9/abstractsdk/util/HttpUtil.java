/*
 * Sends form POSTs off the main thread and delivers each outcome on the main looper, with an
 * optional modal loading dialog shown during the request. post starts a new Thread for each call.
 * That thread writes params as UTF-8, reads the body only on HTTP 200, and posts one Runnable that
 * dismisses the dialog and calls exactly one of onSuccess or onFail. read collects the response
 * stream as UTF-8.
 */
package com.k9.abstractsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.loadingview.SpinView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

	/**
	 * POSTs params as a form body on a worker thread and answers on the main thread. With an
	 * activity, a loading dialog shows until the answer.
	 */
	public static void post(Activity activity, final String url, final String params, final HttpResultCallback callback) {
		// The dialog is built and shown on the calling thread, before the worker starts.
		final Dialog loading = activity == null ? null : showLoading(activity);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				String error;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(params.getBytes(StandardCharsets.UTF_8));
					out.close();
					int code = connection.getResponseCode();
					// error is preset to the status, so a non-200 answer reaches onFail as, say,
					// "HTTP 404".
					error = "HTTP " + code;
					if (code == HttpURLConnection.HTTP_OK) {
						// An empty 200 body is still non-null, so it goes to onSuccess.
						body = read(connection.getInputStream());
					}
					connection.disconnect();
				} catch (Exception e) {
					// Any exception, a timeout after 15 seconds included, replaces the status
					// message.
					error = "网络异常：" + e;
				}
				final String result = body;
				final String failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (loading != null) {
							loading.dismiss();
						}
						// result is null both after a non-200 answer and after an exception, so
						// onFail gets whichever message was set last.
						if (result != null) {
							callback.onSuccess(result);
						} else {
							callback.onFail(failure);
						}
					}
				});
			}
		}).start();
	}

	private static Dialog showLoading(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back cannot dismiss it; only the posted answer does.
		dialog.setCancelable(false);
		dialog.setContentView(new SpinView(activity));
		dialog.show();
		return dialog;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
