/*
 * Alert on/off setting whose getValue gives "0" for disabled and "1" for enabled.
 */
package com.sytarix.printapp.util;

public enum OrderAlertStatus {

    DISABLED("0"),
    ENABLED("1");


    private final String value;


    OrderAlertStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
