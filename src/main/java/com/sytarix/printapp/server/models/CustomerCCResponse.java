/*
 * Response envelope whose Model payload carries a list of CustomerCCDTO entries.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.dto.CustomerCCDTO;

import java.util.List;

public class CustomerCCResponse extends BaseResponse<CustomerCCResponse.Model> {
    public class Model {
        /**
         * Has no empty-list default, so it stays null unless it is set.
         */
        List<CustomerCCDTO> customerCC;

        public List<CustomerCCDTO> getCustomerCC() {
            return customerCC;
        }

        public void setCustomerCC(List<CustomerCCDTO> customerCC) {
            this.customerCC = customerCC;
        }
    }
}
