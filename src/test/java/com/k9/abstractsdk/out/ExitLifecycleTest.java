/*
 * Drives K9Sdk's exit dialog and its forwarding of activity lifecycle calls. The test records what
 * the game hears in the shared Calls list and checks the channel and reporters through their log
 * tags. Dialog buttons are clicked through Robolectric's latest AlertDialog. Clicks that may end
 * the process run inside exits, so a System.exit is caught instead of stopping the test JVM.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import com.k9.abstractsdk.util.SP;
import com.k9.core.ExitHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class ExitLifecycleTest extends SdkTestBase {

	@Test
	public void afterAFailedInitTheSdksOwnExitDialogCancelsOrExits() {
		// Without onCreate first, this init fails, which is the state the test needs; clear() then
		// drops that answer.
		K9Sdk.getInstance().init(game, calls);
		calls.clear();
		K9Sdk.getInstance().showExitGameDlg(game, calls);
		// The channel is not asked, so the dialog below is the SDK's own.
		assertFalse(logs("ChannelSdk").contains("showExitGameDlg"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Here the positive button carries the 取消 label and the negative button the 确定 label, so
		// the test checks cancel and confirm on those sides.
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Collections.singletonList("cancelExit"), calls);
		assertFalse(game.isFinishing());

		K9Sdk.getInstance().showExitGameDlg(game, calls);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", again.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// Confirming calls System.exit, so the click and the looper run go through exits; true
		// means exit was reached.
		assertTrue(exits(() -> {
			again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
		}));
		// cancelExit from the first dialog stays in the list; confirming adds only
		// destroyResource.
		assertEquals(Arrays.asList("cancelExit", "destroyResource"), calls);
		assertTrue(game.isFinishing());
	}

	@Test
	public void theExitHelpersProgressClosesWhenTheConfirmShows() {
		new ExitHelper(game, "退出", true).showExitConfirm(game, calls);
		// The progress dialog is the first dialog shown, and it must be hidden once the confirm
		// AlertDialog is up.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertFalse(progress.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void otherwiseTheChannelShowsTheExitDialog() throws Exception {
		// After a successful init the SDK hands the exit dialog to the channel instead.
		initSdk();
		K9Sdk.getInstance().showExitGameDlg(game, calls);
		assertTrue(logs("ChannelSdk").contains("showExitGameDlg"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void lifecycleCallsReachTheChannelAndTheReporters() {
		K9Sdk sdk = K9Sdk.getInstance();
		// None of these calls needs init, and each must still reach the channel, as its log shows.
		sdk.onStart(game);
		sdk.onRestart(game);
		sdk.onResume(game);
		sdk.onPause(game);
		sdk.onStop(game);
		sdk.onDestroy(game);
		sdk.onNewIntent(game, new Intent());
		sdk.onActivityResult(game, 1, 2, null);
		sdk.onConfigurationChanged(game, new Configuration());
		sdk.onRequestPermissionsResult(game, 1, new String[0], new int[0]);
		sdk.sdkDestroy();
		assertTrue(logs("ChannelSdk").containsAll(Arrays.asList("onStart", "onRestart", "onResume", "onPause",
				"onStop", "onDestroy", "onNewIntent", "onActivityResult", "onConfigurationChanged",
				"onRequestPermissionsResult", "sdkDestroy")));
		// The first two TurboAgent entries are skipped; the page resume and pause from this test
		// must come next, at indexes 2 and 3.
		assertEquals(Arrays.asList("onPageResume Activity", "onPagePause Activity"),
				logs("TurboAgent").subList(2, 4));
		// GismSDK must log onExitApp somewhere during this sequence.
		assertTrue(logs("GismSDK").contains("onExitApp"));
	}

	@Test
	public void deviceInfoIsKeptThenTheChannelsThenNone() throws Exception {
		initSdk();
		// The first answer must end with " Android " followed by the OS release.
		assertTrue(K9Sdk.getInstance().getDeviceInfo().endsWith(" Android " + Build.VERSION.RELEASE));
		// Once superDevice is emptied, the answer is the channel's Build.MODEL, and the test
		// expects that value to be written back under superDevice.
		SP.put(game, "superDevice", "");
		assertEquals(Build.MODEL, K9Sdk.getInstance().getDeviceInfo());
		assertEquals(Build.MODEL, SP.getString(game, "superDevice"));
		SP.put(game, "superDevice", "");
		// With superDevice empty again and no channel, getDeviceInfo falls back to the fixed
		// string.
		K9Sdk.getInstance().ikwSdk = null;
		assertEquals("no_device_info", K9Sdk.getInstance().getDeviceInfo());
	}
}
