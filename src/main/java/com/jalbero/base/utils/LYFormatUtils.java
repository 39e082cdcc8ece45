/*
 * Rounds a float to two decimal places, half up.
 */
package com.jalbero.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化
 */
public class LYFormatUtils {

    // 四舍五入保留两位小数
    public static float formatFloatRound(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // Float.toString gives the short decimal text, so 2.675f becomes 2.68 rather than 2.67.
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }
}
