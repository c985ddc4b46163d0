package com.sytarix.printapp.server.models;

import com.sytarix.printapp.util.HTTPResponseStatus;

/**
 * Envelope of every server reply: the status in the body, its message, and the payload.
 */
public class BaseResponse<T> {

    private HTTPResponseStatus statusCode;

    private String statusMsg;

    private T response;

    public HTTPResponseStatus getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public T getResponse() {
        return response;
    }
}
