/*
 * Rounds money amounts to two decimals, half up.
 */
package com.dranevex.xzbx.utils.common;

import java.math.BigDecimal;

public class MoneyUtils {

    /**
     * 金额保留两位小数，四舍五入
     */
    public static double round(double amount) {
        // Going through Double.toString uses the shown decimal, so 2.675 rounds to 2.68 rather
        // than following the binary value of 2.675 down to 2.67.
        return new BigDecimal(Double.toString(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double parseAmount(double amount) {
        return round(amount);
    }
}
