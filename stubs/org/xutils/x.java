/*
 * Stand-in for the xUtils library's x, which the ad reporters use to reach the Application.
 */
package org.xutils;

import android.app.Application;

public final class x {

    private static Application app;

    public static Application app() {
        return app;
    }

    public static class Ext {

        public static void init(Application application) {
            app = application;
        }
    }
}
