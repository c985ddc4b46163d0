/*
 * Request wrapper for fetching filtered orders, with version and build-date metadata.
 */
package com.sytarix.printapp.server.models;

import java.util.HashMap;

public class GetFilteredOrderRequest extends BaseRequest {
    public GetFilteredOrderRequest(HashMap<String, Object> param) {
        super(param);
    }
}
