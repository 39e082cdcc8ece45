// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members this project calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Portrait video orientation, passed to AdSlot.Builder.setOrientation. */
    int VERTICAL = 1;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
