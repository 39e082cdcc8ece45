// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.cfg;

/**
 * build ignores both settings; the returned option carries neither, unlike the SDK's.
 */
public final class VideoOption {
    private VideoOption() {
    }

    public static final class Builder {
        private int autoPlayPolicy;
        private boolean autoPlayMuted;

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
