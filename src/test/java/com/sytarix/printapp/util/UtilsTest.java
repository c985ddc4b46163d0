package com.sytarix.printapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void amountsAreShownInDollarsRoundedHalfUpToCents() {
        assertEquals("$12.50", Utils.getAmountWithCurrency(12.5f));
        assertEquals("$2.68", Utils.getAmountWithCurrency(2.675f));
        assertEquals(1.01f, Utils.getAmountAfterRoundOff(1.005f), 0f);
    }

    @Test
    public void onlyNumbersCountAsAmounts() {
        assertTrue(Utils.isFloat("12.5"));
        assertFalse(Utils.isFloat("12,5"));
        assertFalse(Utils.isFloat(""));
        assertFalse(Utils.isFloat(null));
    }
}
