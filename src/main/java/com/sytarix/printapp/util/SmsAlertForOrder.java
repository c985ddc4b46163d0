package com.sytarix.printapp.util;

/**
 * One entry of the SMS alert spinner; toString() is its label.
 */
public class SmsAlertForOrder {

    private final int status;
    private final String orderType;

    public SmsAlertForOrder(int status, String orderType) {
        this.status = status;
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderType() {
        return orderType;
    }

    @Override
    public String toString() {
        return orderType;
    }
}
