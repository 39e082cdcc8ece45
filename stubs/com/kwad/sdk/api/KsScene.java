// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): only the members this project calls.
package com.kwad.sdk.api;

public final class KsScene {
    final long posId;
    final boolean needShowMiniWindow;
    final int adNum;

    private KsScene(Builder b) {
        this.posId = b.posId;
        this.needShowMiniWindow = b.needShowMiniWindow;
        this.adNum = b.adNum;
    }

    public static class Builder {
        private final long posId;
        private boolean needShowMiniWindow;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder needShowMiniWindow(boolean need) {
            this.needShowMiniWindow = need;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
