/*
 * Types the reply of getOrdersPending and getOrdersAccepted; BaseResponse.getResponse() yields the
 * Model. Gson fills each field from the key of the same name, so lists the reply omits stay null
 * and a missing isPauseOrder reads false.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.database.models.DashBoardNotification;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.dto.RestaurantDTO;

import java.util.List;

public class GetOrdersResponse extends BaseResponse<GetOrdersResponse.Model> {
    /**
     * The pending or accepted orders, with the restaurants, whether any restaurant pauses orders,
     * and the dashboard notification.
     */
    public class Model {
        List<OrderDTO> orders;

        List<RestaurantDTO> restaurantsInfo;

        /**
         * Read from the key "isPauseOrder", prefix included.
         */
        boolean isPauseOrder;

        DashBoardNotification sytarixDashboardNotification;

        public List<OrderDTO> getOrders() {
            return orders;
        }

        public List<RestaurantDTO> getRestaurantsInfo() {
            return restaurantsInfo;
        }

        public boolean isPauseOrder() {
            return isPauseOrder;
        }

        public DashBoardNotification getSytarixDashboardNotification() {
            return sytarixDashboardNotification;
        }
    }
}
