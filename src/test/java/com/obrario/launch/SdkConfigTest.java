/*
 * Tests for SdkConfig. loadConfig reads the game settings from the app's assets, and showSplash
 * puts a view in a window for about two seconds. For the failing cases, zip() writes a small APK
 * whose assets hold chosen XML files, and AssetsActivity serves that APK's AssetManager. Each case
 * expects loadConfig to return null and show a dialog naming the missing setting. The dialog's
 * negative button must satisfy SdkTestBase.exits and leave the launcher finishing.
 */
package com.obrario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.WindowManager;

import com.k9.abstractsdk.out.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

	@Test
	public void aFullConfigWithTheChannelCommentLoads() {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		// These values come from the assets the test build gives the default Activity.
		Map<String, String> config = SdkConfig.loadConfig(launcher);
		assertEquals("1001", config.get("gameId"));
		assertEquals("example-game-key", config.get("gameKey"));
		assertEquals("com.k9.example.GameActivity", config.get("gameActName"));
	}

	@Test
	public void eachMissingSettingShowsTheExitDialog() throws Exception {
		// Each row holds the params body of sdk_data.xml, the body of kw9665_plugin_sdk.xml (null
		// leaves that file out, "" gives an empty params element) and the expected message. Rows
		// one and two also lack gameActName but name a sdk_data.xml setting, so those settings are
		// checked before gameActName.
		String[][] cases = {
				{"<param name=\"gameKey\" value=\"k\"/>", null, "未配置assets下kw9665assets/sdk_data.xml中的：gameId"},
				{"<param name=\"gameId\" value=\"1\"/>", null, "未配置assets下kw9665assets/sdk_data.xml中的：gameKey"},
				{"<param name=\"gameId\" value=\"1\"/><param name=\"gameKey\" value=\"k\"/>", "",
						"未配置assets下kw9665_plugin_sdk.xml中的：gameActName"}};
		for (String[] c : cases) {
			// Entry names start with "assets/" because an AssetManager opened on an APK finds
			// assets under that folder.
			AssetsActivity launcher = AssetsActivity.with(zip("assets/kw9665assets/sdk_data.xml", params(c[0]),
					"assets/kw9665_plugin_sdk.xml", c[1] == null ? null : params(c[1])));
			assertNull(SdkConfig.loadConfig(launcher));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(c[2], shadowOf(dialog).getMessage());
			assertTrue(SdkTestBase.exits(() -> {
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				SdkTestBase.idle();
			}));
			assertTrue(launcher.isFinishing());
		}
	}

	@Test
	public void withoutTheChannelCommentThereIsNoConfigAndNoDialog() throws Exception {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		// zip() writes no archive comment, so loadConfig must return null for this APK and also
		// show no dialog.
		launcher.getApplicationInfo().sourceDir = zip("assets/x.xml", "<params/>", null, null).getPath();
		assertNull(SdkConfig.loadConfig(launcher));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theSplashShowsForTwoSeconds() {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		WindowManager windows = (WindowManager) launcher.getSystemService(Context.WINDOW_SERVICE);
		int before = views(windows);
		// showSplash adds exactly one view to the window manager; at 1.9 s it is still there, and
		// by 2.1 s it has been removed.
		SdkConfig.showSplash(launcher);
		assertEquals(before + 1, views(windows));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(before + 1, views(windows));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(before, views(windows));
	}

	private static int views(WindowManager windows) {
		// Robolectric's window manager shadow records the views added and not yet removed, so the
		// size tracks what is on screen.
		return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size();
	}

	private static String params(String body) {
		// Wraps the body in the params root element that both XML files use.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><params>" + body + "</params>";
	}

	/** an APK holding the given entries (a null text is left out) */
	public static File zip(String name, String text, String name2, String text2) throws Exception {
		File file = File.createTempFile("assets", ".apk");
		// Each call writes a new temp file, so the cases never share an APK.
		file.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String[] entry : new String[][]{{name, text}, {name2, text2}}) {
				if (entry[1] != null) {
					out.putNextEntry(new ZipEntry(entry[0]));
					out.write(entry[1].getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return file;
	}

	/** An activity whose assets are another APK's, as a game that ships other files. */
	public static class AssetsActivity extends Activity {
		private static AssetManager next;
		/**
		 * The initializer copies the static hand-off at construction, because Robolectric builds
		 * the activity with its no-argument constructor. It runs before setup() calls onCreate, so
		 * getAssets already answers from the APK during setup.
		 */
		private final AssetManager assets = next;

		public static AssetsActivity with(File apk) throws Exception {
			// next must be set before buildActivity, and each with() call replaces it for the next
			// activity only.
			next = assetsOf(apk);
			return Robolectric.buildActivity(AssetsActivity.class).setup().get();
		}

		public static AssetManager assetsOf(File apk) throws Exception {
			// The no-argument constructor and addAssetPath are hidden AssetManager APIs, so they
			// are reached by reflection.
			AssetManager assets = AssetManager.class.getConstructor().newInstance();
			AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
			return assets;
		}

		@Override
		public AssetManager getAssets() {
			// Returns the APK's assets in place of the application's own.
			return assets;
		}
	}
}
