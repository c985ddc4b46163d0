/*
 * Response envelope shaped like the pause-time fetch response, returning PauseOrderDTO entries
 * after an update.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.dto.PauseOrderDTO;

import java.util.List;

public class UpdatePauseOrderTimeForRestaurantResponse extends BaseResponse<UpdatePauseOrderTimeForRestaurantResponse.Model> {

    public class Model {

        /**
         * Has no default, so it stays null unless it is set.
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
