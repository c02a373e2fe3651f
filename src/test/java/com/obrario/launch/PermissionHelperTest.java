/*
 * Robolectric tests that drive PermissionHelper on a bare Activity, feed it permission or activity
 * results directly, and check which permissions it requests, which dialogs ShadowAlertDialog
 * records and how the activity finishes. Each test starts from a freshly set-up launcher, and
 * finishesWith() checks that the finish arrives after a delay and not at once.
 */
package com.obrario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

	/**
	 * The order counts, because the first test compares the requested array as a list.
	 */
	private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * -1 is PackageManager.PERMISSION_DENIED, one entry for each permission in ASKED.
	 */
	private static final int[] DENIED = {-1, -1, -1};

	private Activity launcher;
	private ShadowActivity shadow;

	@Before
	public void launch() {
		launcher = Robolectric.buildActivity(Activity.class).setup().get();
		shadow = shadowOf(launcher);
	}

	@Test
	public void missingPermissionsAreRequestedAndAllGrantedFinishesWith0x42() {
		// Nothing is granted yet, so start() must request all three permissions with request code
		// 111.
		new PermissionHelper(launcher).start();
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(111, request.requestCode);
		assertEquals(Arrays.asList(ASKED), Arrays.asList(request.requestedPermissions));

		// Once all three are granted, a second helper's start() requests nothing and goes straight
		// to the delayed finish.
		shadowOf(launcher.getApplication()).grantPermissions(ASKED);
		new PermissionHelper(launcher).start();
		finishesWith(0x42);
	}

	@Test
	public void aDenialIsRetriedOnceThenTheStorageDialogOffersSettingsOrClose() {
		PermissionHelper helper = new PermissionHelper(launcher);
		helper.start();
		// The first denial only requests the permissions again (code 111) and shows no dialog; the
		// second denial opens the storage dialog.
		helper.onRequestPermissionsResult(111, ASKED, DENIED);
		assertEquals(111, shadow.getLastRequestedPermission().requestCode);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		helper.onRequestPermissionsResult(111, ASKED, DENIED);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog, DialogInterface.BUTTON_NEGATIVE, "设置");
		// Permission requests also show up here as started activities with code 111, so the loop
		// skips them to reach the settings intent.
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		while (settings.requestCode == 111) {
			settings = shadow.getNextStartedActivityForResult();
		}
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
		// The package in the settings URI is the fixed one asserted here, not the launcher's
		// package name.
		assertEquals("package:com.k9.abstractsdk", settings.intent.getDataString());
		assertEquals(222, settings.requestCode);
		click(dialog, DialogInterface.BUTTON_POSITIVE, "关闭");
		finishesWith(0x42);
	}

	@Test
	public void aDenialOfOtherThanStorageFinishesWith0x42AfterTheRetry() {
		PermissionHelper helper = new PermissionHelper(launcher);
		// start() is never called; the two results alone must lead to the finish.
		helper.onRequestPermissionsResult(111, ASKED, DENIED);
		// Only the first permission (READ_PHONE_STATE) is still denied and both storage
		// permissions are granted (0), so no storage dialog appears.
		helper.onRequestPermissionsResult(111, ASKED, new int[]{-1, 0, 0});
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		finishesWith(0x42);
	}

	@Test
	public void whenPermissionsAreAMustTheNoticeShowsOnceAndStorageDeniedExitsWithMinusOne() {
		Bundle meta = new Bundle();
		meta.putBoolean("OBRARIO_SD_PERMISSION_MUST", true);
		// The meta-data is set on the package info that the shadow PackageManager returns for this
		// app, where PermissionHelper reads its flag.
		shadowOf(launcher.getPackageManager()).getInternalMutablePackageInfo(launcher.getPackageName())
				.applicationInfo.metaData = meta;
		PermissionHelper helper = new PermissionHelper(launcher);
		helper.start();
		// With the flag set, start() shows a notice first and requests nothing until the "知道了"
		// button is clicked.
		assertEquals(null, shadow.getLastRequestedPermission());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE, "知道了");
		assertEquals(111, shadow.getLastRequestedPermission().requestCode);
		ShadowAlertDialog.reset();
		// After reset() clears the recorded dialog, a new helper on the same launcher must not
		// show the notice again.
		new PermissionHelper(launcher).start();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Back from settings (222) with storage still denied, the activity finishes at once with
		// RESULT_OK, whose value is -1.
		helper.onActivityResult(222, 0, null);
		assertTrue(launcher.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		helper.showStorageDeniedDialog();
		// With the flag set, the storage dialog's positive button reads "退出" instead of "关闭".
		assertEquals("退出", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}

	@Test
	public void backFromSettingsWithStorageGrantedFinishesWith0x42() {
		// Granting WRITE_EXTERNAL_STORAGE alone is enough on return from settings.
		shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new PermissionHelper(launcher).onActivityResult(222, 0, null);
		finishesWith(0x42);
	}

	private static void click(AlertDialog dialog, int which, String label) {
		// The label is checked first, so clicking the wrong button fails as a label mismatch;
		// idle() then runs what the click posted to the main looper.
		assertEquals(label, dialog.getButton(which).getText());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void finishesWith(int result) {
		// The finish must not have happened after 50 ms but must have happened after 110 ms, so it
		// is posted with a delay between those two values.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(launcher.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		assertTrue(launcher.isFinishing());
		assertEquals(result, shadow.getResultCode());
	}
}
