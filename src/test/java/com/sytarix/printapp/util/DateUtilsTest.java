/*
 * Checks that getShortDateExpiry turns "MM-yyyy" into "MM/yy" and gives an empty string for
 * "yyyy/MM".
 */
package com.sytarix.printapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void cardExpiryIsShortenedToTwoDigitYear() {
        assertEquals("07/27", DateUtils.getShortDateExpiry("07-2027"));
        assertEquals("", DateUtils.getShortDateExpiry("2027/07"));
    }
}
