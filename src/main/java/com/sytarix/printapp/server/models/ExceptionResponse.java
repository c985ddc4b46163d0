/*
 * Response envelope for the exception report; its Model has no fields.
 */
package com.sytarix.printapp.server.models;

public class ExceptionResponse extends BaseResponse<ExceptionResponse.Model> {
    class Model {
    }
}
