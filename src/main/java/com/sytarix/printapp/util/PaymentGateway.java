/*
 * Payment gateways, each carrying the numeric id that getValue() returns.
 */
package com.sytarix.printapp.util;

public enum PaymentGateway {

    STRIPE(1);


    private final int value;

    PaymentGateway(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
