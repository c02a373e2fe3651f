/*
 * Countdown that holds a splash view added to a WindowManager and removes it at once when time
 * runs out; ticks are ignored, so only the total duration matters.
 */
package com.obrario.launch;

import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.RelativeLayout;

final class SplashCountDownTimer extends CountDownTimer {

    final WindowManager windowManager;

    final RelativeLayout layout;

    SplashCountDownTimer(long millisInFuture, long countDownInterval, WindowManager windowManager, RelativeLayout layout) {
        super(millisInFuture, countDownInterval);
        this.windowManager = windowManager;
        this.layout = layout;

    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // Must use the same WindowManager the view was added to; removeViewImmediate detaches it
        // before returning.
        this.windowManager.removeViewImmediate(layout);
    }
}
