/*
 * Request wrapper for forgot-password, with version and build-date metadata.
 */
package com.sytarix.printapp.server.models;

import java.util.HashMap;

public class ForgotPasswordRequest extends BaseRequest {
    public ForgotPasswordRequest(HashMap<String, Object> hashMap) {
        super(hashMap);
    }
}
