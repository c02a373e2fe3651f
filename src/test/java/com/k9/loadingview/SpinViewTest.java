/*
 * Tests SpinView's image size and per-style look, its rotation steps while attached to a window,
 * and the toast shown when its image asset is absent. Rotation is read by reflection from the
 * private mRotateDegrees field. It is advanced by running Robolectric's main looper for given
 * durations.
 */
package com.k9.loadingview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.obrario.launch.SdkConfigTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpinViewTest {

	@Test
	public void eachStyleShowsItsImageAt30dp() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// This is 30dp rounded to pixels; at density 1.5 that is 30 × 1.5 + 0.5 = 45.5, so 45.
		int px = (int) (30 * screen.getResources().getDisplayMetrics().density + 0.5f);
		Bitmap one = image(new SpinView(screen));
		Bitmap two = image(new SpinView(screen, LoadingStyle.SPIN_INDETERMINATE_TWO));
		assertEquals(px, one.getWidth());
		assertEquals(px, two.getHeight());
		// ORing with 0xff000000 forces full alpha, so only the RGB of the pixel two thirds down
		// the middle column is compared.
		assertEquals(Color.rgb(30, 90, 200), one.getPixel(px / 2, px * 2 / 3) | 0xff000000);
		assertEquals(Color.rgb(230, 120, 20), two.getPixel(px / 2, px * 2 / 3) | 0xff000000);
	}

	@Test
	public void itTurns30DegreesATickWhileAttached() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		SpinView spin = new SpinView(screen);
		screen.setContentView(spin);
		// Attaching the view and one idle give the first 30-degree step.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30f, degrees(spin), 0f);
		// 83 ms later comes the next step, to 60 degrees.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(83));
		assertEquals(60f, degrees(spin), 0f);
		screen.setContentView(new android.view.View(screen));
		// After the view is detached, three ticks' worth of time adds only one step, to 90, and
		// then the rotation stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(83 * 3));
		assertEquals(90f, degrees(spin), 0f);
	}

	@Test
	public void aMissingImageToastsThatTheFileIsMissing() throws Exception {
		// The zip holds only assets/x.xml, so the loading image is absent.
		Activity screen = SdkConfigTest.AssetsActivity.with(SdkConfigTest.zip("assets/x.xml", "<params/>", null, null));
		new SpinView(screen);
		assertEquals("kwp_loading_img.png文件缺失", ShadowToast.getTextOfLatestToast());
	}

	private static Bitmap image(SpinView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static float degrees(SpinView view) throws Exception {
		Field field = SpinView.class.getDeclaredField("mRotateDegrees");
		field.setAccessible(true);
		return field.getFloat(view);
	}
}
