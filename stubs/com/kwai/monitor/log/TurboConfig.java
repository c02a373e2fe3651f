/*
 * Stand-in for the short-video platform's attribution config: holds what TurboAgent.init is given.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    private final String description;

    private TurboConfig(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static class TurboConfigBuilder {

        private String appId;
        private String appName;
        private String appChannel;
        private boolean enableDebug;

        /**
         * The context argument is ignored in this stub, while the SDK's own builder takes it as
         * the app's context.
         */
        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig("appId=" + appId + " appName=" + appName + " appChannel=" + appChannel + " enableDebug=" + enableDebug);
        }
    }
}
