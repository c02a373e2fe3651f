/*
 * Stand-in for the app store's attribution config: holds what GismSDK.init is given.
 */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {

    private final String description;

    private GismConfig(String description) {
        this.description = description;
    }

    /**
     * The application argument is ignored in this stub, while the SDK's own builder takes it as
     * the app's context.
     */
    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    @Override
    public String toString() {
        return description;
    }

    public static class Builder {

        private String appID;
        private String appName;
        private String appChannel;

        public Builder appID(String appID) {
            this.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig("appID=" + appID + " appName=" + appName + " appChannel=" + appChannel);
        }
    }
}
