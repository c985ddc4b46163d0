/*
 * Payment methods, each paired with the text getValue() returns, such as "Cash".
 */
package com.sytarix.printapp.util;

public enum PaymentMethod {

    CASH("Cash"),
    CREDIT("Credit");


    private final String value;


    PaymentMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
