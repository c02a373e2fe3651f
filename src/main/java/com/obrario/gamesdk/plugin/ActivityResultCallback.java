package com.obrario.gamesdk.plugin;

import android.content.Intent;

/** What a launcher activity forwards of its results. */
public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
