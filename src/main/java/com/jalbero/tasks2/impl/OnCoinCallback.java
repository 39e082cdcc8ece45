/*
 * Receives either a coin and silver-coin amount pair or an error code and message.
 */
package com.jalbero.tasks2.impl;

import androidx.annotation.Keep;

// 金币结果回调：coin 为金币，silverCoin 为银币
@Keep
public interface OnCoinCallback {
    void onResult(int coin, int silverCoin);

    void onError(int code, String msg);
}
