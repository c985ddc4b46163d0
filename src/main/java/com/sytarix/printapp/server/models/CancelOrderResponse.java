package com.sytarix.printapp.server.models;

import com.sytarix.printapp.dto.OrderDTO;

import java.util.List;

public class CancelOrderResponse extends BaseResponse<CancelOrderResponse.Model> {
    /**
     * The orders the call changed or found; stays null until set.
     */
    public class Model {
        List<OrderDTO> orders;

        public List<OrderDTO> getOrders() {
            return orders;
        }
    }
}
