/*
 * Response envelope for a support request; its Model has no fields.
 */
package com.sytarix.printapp.server.models;

public class RequestSupportResponse extends BaseResponse<RequestSupportResponse.Model> {
    class Model {
    }
}
