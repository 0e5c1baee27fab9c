/*
 * Ad-attribution SDK stand-in (UC Gism settings): the real service can't be reached here.
 */
package com.gism.sdk;

import android.content.Context;

public class GismConfig {

    String appId;
    String appName;
    String appChannel;

    /**
     * This stub ignores the context that the real builder is given; it keeps only the three
     * values, which GismSDK.init just logs.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
