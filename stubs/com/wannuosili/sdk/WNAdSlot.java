// Stand-in for the Wannuosili ad SDK (com.wannuosili.sdk): only the members this project calls.
package com.wannuosili.sdk;

public final class WNAdSlot {
    final String slotId;
    final int orientation;

    private WNAdSlot(Builder b) {
        this.slotId = b.slotId;
        this.orientation = b.orientation;
    }

    public static class Builder {
        private String slotId;
        private int orientation;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public WNAdSlot build() {
            return new WNAdSlot(this);
        }
    }
}
