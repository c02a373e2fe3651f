/*
 * Walks K9Sdk.init through its paths: the signed begin_info request, errors raised before any
 * request, a begin_info call that fails, and the update and notice dialogs the platform's answer
 * can open. Each test sets PlatformServer fields first. It then runs the main looper until a
 * callback lands in calls or a dialog is up, and clicks dialog views found by their text. Paths
 * that end the game run inside exits.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k9.abstractsdk.util.SP;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class InitTest extends SdkTestBase {

	@Test
	public void initSendsSignedBeginInfoThenTheChannelInits() throws Exception {
		// This is set before onCreate so that the begin_info form carries it as imei.
		SP.put(game, "SuperK9Imei", "imei-42");
		K9Sdk.getInstance().onCreate(game);
		K9Sdk.getInstance().init(game, calls);
		// Right after init, the latest dialog is the loading one, and it must close once the
		// answer arrives.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> !calls.isEmpty());
		assertFalse(loading.isShowing());
		assertEquals(Collections.singletonList("initSuccess"), calls);
		Map<String, String> form = server.requests.get("/apiv1/other/begin_info.html");
		// Worked sign: the params in ASCII key order (upper-case U first) give
		// Uchannelid=12&appID=1001&timestamp=T. The MD5 hex of that string has the channel key
		// appended and is hashed again.
		String signed = "Uchannelid=12&appID=1001&timestamp=" + form.get("timestamp");
		assertEquals(md5(md5(signed) + "--example-channel-key"), form.get("sign"));
		assertEquals("imei-42", form.get("imei"));
		assertEquals("1.0.0", form.get("version"));
		assertTrue(logs("ChannelSdk").contains("init"));
	}

	@Test
	public void noSplashActInitReachesTheChannelsNoSplashInit() throws Exception {
		K9Sdk.getInstance().onCreate(game);
		K9Sdk.getInstance().noSplashActInit(game, calls);
		waitFor(() -> !calls.isEmpty());
		assertEquals(Collections.singletonList("initSuccess"), calls);
		assertTrue(logs("ChannelSdk").contains("noSplashActInit"));
	}

	@Test
	public void initErrorsAnswerOnInitFail() throws Exception {
		// Without onCreate, this init must fail with the message that names onCreate.
		K9Sdk.getInstance().init(game, calls);
		K9Sdk.getInstance().onCreate(game);
		// config() returns the SDK's live map, so removing id here makes the next init fail on
		// that key.
		config().remove("id");
		K9Sdk.getInstance().init(game, calls);
		assertEquals(Arrays.asList("initFail 请先执行：K9Sdk.getInstance().onCreate();",
				"initFail 未在assets下配置kw9665_plugin_sdk.xml中的：id"), calls);
	}

	@Test
	public void aFailedBeginInfoStillGoesOnToTheChannel() throws Exception {
		// With the server down, begin_info fails, yet init must still answer success.
		server.stop();
		initSdkKeepingCalls();
		assertEquals(Collections.singletonList("initSuccess"), calls);
	}

	@Test
	public void updateTypeOneOffersLaterOrTheUpdateLink() throws Exception {
		server.updateType = 1;
		server.updateUrl = "http://pay.api.example/update.apk";
		startInit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button opens the update URL with ACTION_VIEW.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.updateUrl, view.getDataString());
		// The positive button then lets init carry on to success.
		assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Collections.singletonList("initSuccess"), calls);
	}

	@Test
	public void updateTypeTwoExits() throws Exception {
		server.updateType = 2;
		server.updateUrl = "http://pay.api.example/update.apk";
		startInit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertTrue(exits(() -> {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}));
		assertTrue(game.isFinishing());
		// Exiting leaves no init callback at all.
		assertTrue(calls.isEmpty());
	}

	@Test
	public void noticeShowsAndItsCloseButtonGoesOnToInit() throws Exception {
		server.noticeType = 1;
		server.noticeUrl = "http://pay.api.example/notice.html";
		startInit();
		// Init is held by the notice, so nothing is answered until the notice is closed.
		assertTrue(calls.isEmpty());
		// The label has three spaces and must match exactly. No looper run follows, so initSuccess
		// is delivered during the click itself.
		findText(ShadowDialog.getLatestDialog(), "关   闭").performClick();
		assertEquals(Collections.singletonList("initSuccess"), calls);
	}

	@Test
	public void forcedNoticeExits() throws Exception {
		server.noticeType = 2;
		server.noticeUrl = "http://pay.api.example/notice.html";
		startInit();
		View exit = findText(ShadowDialog.getLatestDialog(), "退出游戏");
		assertTrue(exits(exit::performClick));
		assertTrue(calls.isEmpty());
	}

	/**
	 * Like initSdk in the base class, but it keeps the answer in calls for the test to check.
	 */
	private void initSdkKeepingCalls() throws Exception {
		K9Sdk.getInstance().onCreate(game);
		K9Sdk.getInstance().init(game, calls);
		waitFor(() -> !calls.isEmpty());
	}

	/** init until begin_info is answered and a dialog waits */
	private void startInit() throws Exception {
		K9Sdk.getInstance().onCreate(game);
		K9Sdk.getInstance().init(game, calls);
		waitFor(() -> server.requests.containsKey("/apiv1/other/begin_info.html"));
		// Unlike waitFor, this loop never fails. When a dialog holds init back, calls stays empty
		// and the loop runs the full 2 seconds, giving the dialog time to show.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end && calls.isEmpty()) {
			idle();
			Thread.sleep(5);
		}
	}

	/**
	 * Searches the dialog's whole decor view and fails the test when no view shows the text.
	 */
	static View findText(Dialog dialog, String text) {
		View found = findText(dialog.getWindow().getDecorView(), text);
		assertTrue("no " + text, found != null);
		return found;
	}

	/**
	 * Searches depth-first in child order and returns the first TextView whose text equals text,
	 * or null when nothing in the subtree matches. contentEquals compares against the CharSequence
	 * that getText returns.
	 */
	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
