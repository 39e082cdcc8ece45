// Stand-in for the Wannuosili ad SDK (com.wannuosili.sdk): only the members this project calls.
package com.wannuosili.sdk;

import android.content.Context;

public final class WNAdConfig {
    final String appId;
    final boolean debug;
    final Context context;

    private WNAdConfig(Builder b) {
        this.appId = b.appId;
        this.debug = b.debug;
        this.context = b.context;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private Context context;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public WNAdConfig build() {
            return new WNAdConfig(this);
        }
    }
}
