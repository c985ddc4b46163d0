package com.sytarix.printapp.util;

public enum OrderType {

    PICKUP("Pickup"),
    DELIVERY("Delivery"),
    DINE_IN("DineIn");


    private final String value;


    OrderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Callers compare the stored order type with both getValue() and toString().
     */
    @Override
    public String toString() {
        return value;
    }
}
