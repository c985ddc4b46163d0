/*
 * Response envelope for forgot-password; its Model has no fields.
 */
package com.sytarix.printapp.server.models;

public class ForgotPasswordResponse extends BaseResponse<ForgotPasswordResponse.Model> {
    class Model {
    }
}
