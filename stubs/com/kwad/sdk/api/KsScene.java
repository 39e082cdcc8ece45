// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): only the members this project calls.
package com.kwad.sdk.api;

public final class KsScene {
    final long posId;
    final boolean needShowMiniWindow;

    private KsScene(Builder b) {
        this.posId = b.posId;
        this.needShowMiniWindow = b.needShowMiniWindow;
    }

    public static class Builder {
        private final long posId;
        private boolean needShowMiniWindow;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder needShowMiniWindow(boolean need) {
            this.needShowMiniWindow = need;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
