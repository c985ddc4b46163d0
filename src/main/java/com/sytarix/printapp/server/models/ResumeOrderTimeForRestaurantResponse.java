/*
 * Response envelope for resuming orders; its Model has no fields.
 */
package com.sytarix.printapp.server.models;

public class ResumeOrderTimeForRestaurantResponse extends BaseResponse<ResumeOrderTimeForRestaurantResponse.Model> {

    public class Model {
    }

}
