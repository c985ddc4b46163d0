package com.sytarix.printapp.util;

/**
 * Order status as the server sends it; TEMP is local only, used while the pending list is synced.
 */
public enum OrderStatus {

    TEMP(-1),
    PENDING(0),
    ACCEPTED(1),
    CANCELLED(2);


    private final int value;

    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
