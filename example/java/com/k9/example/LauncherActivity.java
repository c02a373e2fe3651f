/*
 * Loads the SDK config, shows the splash and starts PermissionHelper, which asks for permissions.
 * Permission results and activity results are both handed back to that helper. When loadConfig
 * returns null, onCreate returns early and permissionHelper stays null.
 */
package com.k9.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrario.launch.PermissionHelper;
import com.obrario.launch.SdkConfig;

import java.util.Map;

/** The example launcher: config check, splash, runtime permissions. */
public class LauncherActivity extends Activity {

    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> config = SdkConfig.loadConfig(this);
        if (config == null) {
            System.out.println("[launcher] no config");
            return;
        }
        System.out.println("[launcher] config: gameId=" + config.get("gameId") + " gameActName=" + config.get("gameActName"));
        SdkConfig.showSplash(this);
        permissionHelper = new PermissionHelper(this);
        permissionHelper.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Relies on onCreate having reached permissionHelper.start, since the field is set only
        // there.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }
}
