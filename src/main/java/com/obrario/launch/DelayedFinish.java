/*
 * Runnable posted by PermissionHelper.finishDelayed that ends the helper's activity with result
 * 0x42 and no exit animation.
 */
package com.obrario.launch;

class DelayedFinish implements Runnable {
    final PermissionHelper helper;

    DelayedFinish(final PermissionHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.activity.setResult(0x42);
        helper.activity.finish();
        helper.activity.overridePendingTransition(0, 0);
    }
}
