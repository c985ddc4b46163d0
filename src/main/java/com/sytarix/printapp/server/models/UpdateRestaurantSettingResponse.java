/*
 * Response envelope for settings updates; its Model has no fields.
 */
package com.sytarix.printapp.server.models;

public class UpdateRestaurantSettingResponse extends BaseResponse<UpdateRestaurantSettingResponse.Model> {

    public class Model {
    }
}
