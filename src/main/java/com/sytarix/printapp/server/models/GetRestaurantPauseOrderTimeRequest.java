/*
 * Request sent by GetRestaurantPauseOrderTime, carrying the pauseOrderList of restaurant ids.
 */
package com.sytarix.printapp.server.models;

import java.util.HashMap;

public class GetRestaurantPauseOrderTimeRequest extends BaseRequest {
    public GetRestaurantPauseOrderTimeRequest(HashMap<String, Object> param) {
        super(param);
    }
}
