/*
 * Base class for the K9Sdk tests. Each test gets a started PlatformServer, a fresh Activity
 * standing as the game, and an empty Calls recorder. Afterwards the server stops, and K9Sdk's
 * singleton and RequestParams.imei are cleared so no state carries over to the next test. The
 * helpers run the main looper until a condition holds, do onCreate then init, reach the SDK's
 * config map, hash with MD5, catch System.exit and read log lines by tag.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.k9.core.RequestParams;
import com.k9.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Robolectric has started K9Application from the manifest; a PlatformServer answers the SDK. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected PlatformServer server;
	protected Activity game;
	protected final Calls calls = new Calls();

	@Before
	public void startPlatform() throws Exception {
		server = PlatformServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void resetStatics() throws Exception {
		server.stop();
		// Clears K9Sdk's static instance field by reflection, so the next test does not reuse this
		// test's object.
		Field instance = K9Sdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		RequestParams.imei = null;
	}

	/** Runs the main looper's due tasks until done holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 seconds. idle runs the main-looper tasks that are due, and the 5 ms
		// sleep lets background threads progress between checks.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			Thread.sleep(5);
		}
	}

	protected void initSdk() throws InterruptedException {
		K9Sdk.getInstance().onCreate(game);
		K9Sdk.getInstance().init(game, calls);
		waitFor(() -> !calls.isEmpty());
		// The initSuccess answer is dropped, so tests see only what follows.
		calls.clear();
	}

	/** The SDK's merged config, to take a setting out or change it. */
	@SuppressWarnings("unchecked")
	protected static Map<String, String> config() throws Exception {
		Field data = K9Sdk.class.getDeclaredField("sdkConfigData");
		data.setAccessible(true);
		// Field.get returns the map object itself, so changes reach the SDK directly.
		return (Map<String, String>) data.get(K9Sdk.getInstance());
	}

	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// BigInteger with signum 1 reads the digest as positive, and %032x pads with zeros.
		// Without the padding, a digest starting with a zero byte would print fewer than 32
		// digits.
		return String.format("%032x", new BigInteger(1, digest));
	}

	/** true when action ends the process with System.exit */
	public static boolean exits(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		// Allows every permission check except exit, which throws. A System.exit inside action
		// therefore surfaces as a SecurityException instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// The old manager is restored in finally, so later code runs under it even when action
			// threw.
			System.setSecurityManager(old);
		}
	}

	public static void idle() {
		// Runs only the tasks due now on the main looper; the clock is not advanced.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Every answer the game gets, in order. */
	public static class Calls extends ArrayList<String> implements K9InitCallback, K9LoginCallback,
			K9PayCallback, K9GameExitCallback {
		/**
		 * Holds the last successful login result, for tests that read its fields.
		 */
		public K9LoginResult login;

		@Override public void onInitSuccess() { add("initSuccess"); }
		@Override public void onInitFail(String msg) { add("initFail " + msg); }
		@Override public void onLoginSuccess(K9LoginResult result) { login = result; add("loginSuccess " + result.getUserId()); }
		@Override public void onLoginFail(String msg) { add("loginFail " + msg); }
		@Override public void onPayFail(String msg) { add("payFail " + msg); }
		@Override public void onPayCancel() { add("payCancel"); }
		@Override public void onGameDestroyResource() { add("destroyResource"); }
		@Override public void cancelExit() { add("cancelExit"); }
	}
}
