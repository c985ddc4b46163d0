package com.sytarix.printapp.util;

/**
 * Which orders get the ready SMS; the key is stored as the restaurant's smsAlertOrderType.
 */
public enum SmsAlertOrderStatus {

    BOTH(0, "Pickup & Dine-In"),
    PICKUP(1, "Pickup"),
    DINE_IN(2, "Dine-In");


    private final int key;
    private final String value;


    SmsAlertOrderStatus(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
