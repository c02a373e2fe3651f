/*
 * Drives the example app end to end under Robolectric. It starts a PlatformServer, builds
 * LauncherActivity and grants every permission the launcher asks for, then builds GameActivity. It
 * polls until the game has started an activity carrying webPayUrl and the server has recorded a
 * get_roleinfo request. It then opens HFShow with that intent, presses back, and clicks the
 * positive button of the latest alert dialog. The main looper is idled by hand throughout, because
 * work posted to it, such as HttpUtil's answers, runs only when the test idles it.
 */
package com.k9.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.k9.abstractsdk.HFShow;
import com.k9.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Plays the device and the player: Robolectric has started K9Application; the launcher runs, then
 * the game, against the PlatformServer stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start();

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher must have asked for permissions during setup, since request is read field
        // by field below.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        System.out.println("[launcher] asks for " + Arrays.toString(request.requestedPermissions) + "; the player allows");
        // Granting in the shadow application first makes later permission checks report granted;
        // the result callback alone does not change what those checks return.
        shadowOf(launcher.getApplication()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED for each requested permission, because grantResults must line up
        // with permissions index by index.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Moves the main looper's clock two seconds ahead, so anything the launcher posted with a
        // delay of up to two seconds runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("[launcher] finished with result 0x" + Integer.toHexString(shadowOf(launcher).getResultCode()));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            // getNextStartedActivity takes each intent off the queue, so the pay intent is kept in
            // started[0] once seen; intents without webPayUrl are dropped.
            if (next != null && next.hasExtra("webPayUrl")) {
                started[0] = next;
            }
            // The role report and the pay intent come from separate answers, so both are checked
            // on every pass.
            return started[0] != null && server.requests.containsKey("/apiv1/mber/get_roleinfo.html");
        });
        Intent page = started[0];
        System.out.println("[pay page] " + page.getStringExtra("webPayUrl"));
        System.out.println("[platform] role report: " + server.requests.get("/apiv1/mber/get_roleinfo.html"));
        // The captured intent is handed over by hand so HFShow gets its webPayUrl extra, as
        // Robolectric does not launch started activities itself.
        HFShow show = Robolectric.buildActivity(HFShow.class, page).setup().get();
        System.out.println("[pay page] the player backs out");
        show.onBackPressed();

        // getLatestAlertDialog returns the most recently shown AlertDialog, here the one shown
        // after backing out of the pay page.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[exit dialog] " + shadowOf(exit).getMessage() + " ["
                + exit.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                + exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]; the player picks "
                + exit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the server is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Checks done every 10 ms, idling the main looper each time, for at most 15 seconds. On
     * timeout it returns without error, so the caller's later reads can find nulls.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
