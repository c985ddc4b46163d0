/*
 * The @SerializedName strings map these HTTP status codes to constants when Gson reads them from
 * JSON; Gson gives null for a code that is not listed.
 */
package com.sytarix.printapp.util;

import com.google.gson.annotations.SerializedName;

public enum HTTPResponseStatus {
    @SerializedName("200")
    SUCCESS(200),
    @SerializedName("400")
    BAD_REQUEST(400),
    @SerializedName("406")
    NOT_ACCEPTABLE(406),
    @SerializedName("409")
    CONFLICT(409),
    @SerializedName("500")
    INTERNAL_SERVER_ERROR(500);


    private final int value;
    HTTPResponseStatus(int value){
        this.value = value;
    }
    public int getValue(){
        return value;
    }
}
