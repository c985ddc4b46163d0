/*
 * Request wrapper for fetching order details, with version and build-date metadata.
 */
package com.sytarix.printapp.server.models;

import java.util.HashMap;

public class OrderDetailRequest extends BaseRequest {
    public OrderDetailRequest(HashMap<String, Object> param) {
        super(param);
    }

}
