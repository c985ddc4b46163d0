/*
 * Request wrapper for login, with version and build-date metadata.
 */
package com.sytarix.printapp.server.models;

import java.util.HashMap;

public class LoginRequest extends BaseRequest {
    public LoginRequest(HashMap<String, Object> param) {
        super(param);
    }
}
