package com.sytarix.printapp.util;

import com.google.gson.annotations.SerializedName;

/**
 * Postmates delivery state of an order; stored in ORDER.ORDER_STATE, which defaults to -1.
 */
public enum PMOrderState {

    @SerializedName("-1")
    NOT_CREATED(-1),
    @SerializedName("0")
    CREATED(0),
    @SerializedName("1")
    DELIVERED(1);


    private final int value;

    PMOrderState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
