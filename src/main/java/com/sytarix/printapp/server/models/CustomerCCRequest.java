/*
 * Request wrapper for the customer CC call, with version and build-date metadata.
 */
package com.sytarix.printapp.server.models;

import java.util.HashMap;

public class CustomerCCRequest extends BaseRequest {
    public CustomerCCRequest(HashMap<String, Object> param) {
        super(param);
    }
}
