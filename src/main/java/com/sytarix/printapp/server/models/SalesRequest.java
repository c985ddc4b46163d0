/*
 * Request wrapper for the sales report, with version and build-date metadata.
 */
package com.sytarix.printapp.server.models;

import java.util.HashMap;

public class SalesRequest extends BaseRequest {
    public SalesRequest(HashMap<String, Object> param) {
        super(param);
    }
}
