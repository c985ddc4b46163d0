/*
 * Money formatting helpers and a check for numeric text.
 */
package com.sytarix.printapp.util;

import java.math.BigDecimal;
import java.util.Locale;

public class Utils {

    public static String getAmountWithCurrency(float amount) {
        // Rounds first, then adds a dollar sign and two decimals, so 3.14159 gives "$3.14".
        return String.format(Locale.US, "$%.2f", getAmountAfterRoundOff(amount));
    }

    /**
     * Rounds to cents, half up, as the amount is shown.
     */
    public static float getAmountAfterRoundOff(float amount) {
        // Float.toString yields the shortest decimal, so 2.675f becomes 2.675 and rounds to 2.68,
        // where its binary value would give 2.67.
        return new BigDecimal(Float.toString(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static boolean isFloat(String value) {
        try {
            // A null value counts as not a number, through the NullPointerException caught below.
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
