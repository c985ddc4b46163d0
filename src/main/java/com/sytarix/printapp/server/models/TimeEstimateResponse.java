/*
 * Response envelope for the time estimate; its Model has no fields.
 */
package com.sytarix.printapp.server.models;

public class TimeEstimateResponse extends BaseResponse<TimeEstimateResponse.Model> {

    public class Model {
    }
}
