/*
 * Checks how ThridStatisticsManager picks and starts its reporters. The choice comes from the
 * channel read out of the APK at app start, from each stat type passed to init, and from which
 * keys the thridtj data file holds. Each reporter shows up only through its log tag, and
 * reporters() reads the manager's static list by simple class name.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.k9.abstractsdk.util.Statistics;
import com.k9.thridtj.ForJrtt;
import com.k9.thridtj.ThridStatisticsManager;
import com.obrario.gamesdk.plugin.KWChannelUtil;
import com.obrario.launch.SdkConfigTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThridStatisticsTest extends SdkTestBase {

	@Test
	public void theApksChannelStartsAndLaunchesEveryReporter() {
		// This was filled during app start from the APK's zip comment: agent 9001, stat type 0,
		// channel k9example.
		assertArrayEquals(new String[]{"9001", "0", "k9example"}, KWChannelUtil.channelMsg);
		// Stat type 0 starts all four reporters, in this order.
		assertEquals(Arrays.asList("TouTiaoImpl", "KuaiShouImpl", "GdtImpl", "UcImpl"), reporters());
		assertTrue(logs("AppLog").contains("init appId=110001 channel=k9example uriConfig=0 enablePlay=true"));
		assertTrue(logs("TurboAgent").contains("onAppActive"));
		assertTrue(logs("GDTAction").contains("init k9example 130001 k9example"));
		assertTrue(logs("GDTAction").contains("logAction START_APP"));
		assertTrue(logs("GismSDK").contains("init appID=140001 appName=k9example appChannel=k9example"));
		assertTrue(logs("GismSDK").contains("onLaunchApp"));
		// Registering the user must reach both TurboAgent and GismSDK.
		ThridStatisticsManager.regist("100001");
		assertTrue(logs("TurboAgent").contains("onRegister"));
		assertTrue(logs("GismSDK").contains("onEvent register registerType=9665sdk success=true"));
	}

	@Test
	public void eachStatTypePicksItsReporterAndAnUnknownOneNone() {
		Application app = RuntimeEnvironment.getApplication();
		// Each init replaces the list rather than adding to it: UC gives UcImpl alone, and WX
		// gives GdtImpl alone.
		ThridStatisticsManager.init(app, ThridStatisticsManager.UC, "c");
		assertEquals(Arrays.asList("UcImpl"), reporters());
		ThridStatisticsManager.init(app, ThridStatisticsManager.WX, "c");
		assertEquals(Arrays.asList("GdtImpl"), reporters());
		// An unknown stat type leaves the list empty.
		ThridStatisticsManager.init(app, 99, "c");
		assertEquals(Arrays.asList(), reporters());
	}

	@Test
	public void aMissingKeyAddsNoReporter() throws Exception {
		// The asset zip holds a thridtj data file with ucKey only.
		AssetManager assets = SdkConfigTest.AssetsActivity.assetsOf(SdkConfigTest.zip("assets/kw9665_thridtj_data.xml",
				"<params><param name=\"ucKey\" value=\"a-1\"/></params>", null, null));
		Application app = new Application() {
			{
				// attachBaseContext is called from the instance initializer so that this
				// Application's assets come from the zip.
				attachBaseContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
					@Override
					public AssetManager getAssets() {
						return assets;
					}
				});
			}
		};
		ThridStatisticsManager.init(app, ThridStatisticsManager.ALL, "c");
		// Even with ALL, only the reporter whose key exists is added.
		assertEquals(Arrays.asList("UcImpl"), reporters());
	}

	@Test
	public void forJrttReadsItsOwnKey() {
		// ForJrtt reads appId 110001 from the app's own data and logs the channel it was given.
		new ForJrtt().init(RuntimeEnvironment.getApplication(), "c");
		assertTrue(logs("AppLog").contains("init appId=110001 channel=c uriConfig=0 enablePlay=true"));
	}

	private static List<String> reporters() {
		List<String> names = new ArrayList<>();
		for (Statistics s : ThridStatisticsManager.list) {
			names.add(s.getClass().getSimpleName());
		}
		return names;
	}
}
