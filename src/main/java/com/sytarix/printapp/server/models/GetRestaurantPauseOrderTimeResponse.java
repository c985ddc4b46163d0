/*
 * Response envelope whose Model holds the pause window for each restaurant as PauseOrderDTO
 * entries.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.dto.PauseOrderDTO;

import java.util.List;

public class GetRestaurantPauseOrderTimeResponse extends BaseResponse<GetRestaurantPauseOrderTimeResponse.Model> {

    public class Model {
        /**
         * handleResponse in GetRestaurantPauseOrderTime iterates this list without a null check.
         */
        private List<PauseOrderDTO> responseOrderPauseList;

        public List<PauseOrderDTO> getResponseOrderPauseList() {
            return responseOrderPauseList;
        }

        public void setResponseOrderPauseList(List<PauseOrderDTO> responseOrderPauseList) {
            this.responseOrderPauseList = responseOrderPauseList;
        }
    }
}
