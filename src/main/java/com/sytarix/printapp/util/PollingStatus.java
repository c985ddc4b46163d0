/*
 * Polling switch kept as a string in ORDERS_POLLING_STATUS; tasks run only on "1".
 */
package com.sytarix.printapp.util;

public enum PollingStatus {

    DISABLED("0"),
    ENABLED("1");


    private final String value;


    PollingStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
