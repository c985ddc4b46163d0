/*
 * Replaces a customer's stored credit cards with the cards returned for an order. The order's
 * customer is loaded and its current cards are deleted. Each non-null card from the response is
 * then saved, tied to both that customer and that order. Finally the customer's cached card list
 * is reset and the entity refreshed, so later reads see the new rows.
 */
package com.sytarix.printapp.businesslogic.ordersResponseHandler;

import android.content.Context;

import com.sytarix.printapp.businesslogic.CustomerCCHandler;
import com.sytarix.printapp.businesslogic.CustomerHandler;
import com.sytarix.printapp.database.models.Customer;
import com.sytarix.printapp.database.models.CustomerCC;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.dto.CustomerCCDTO;

import java.util.List;

public class CustomerCCResponseHandler {

    public static void updateCustomerCC(Context context, List<CustomerCCDTO> customerCCDTOs, Order order) {

        CustomerCCHandler customerCCHandler = new CustomerCCHandler(context);
        CustomerHandler customerHandler = new CustomerHandler(context);
        Customer customer = customerHandler.getCustomerInfoById(order.getCustomerId());
        List<CustomerCC> customerCCs = customer.getCreditCards();
        // A null or empty response list skips the delete, so the customer's existing cards stay as
        // they were.
        if ((customerCCDTOs != null) && customerCCDTOs.size() > 0)
            customerCCHandler.deleteList(customerCCs);

        if ((customerCCDTOs != null) && (customerCCDTOs.size() > 0)) {
            for (CustomerCCDTO customerCCDTO : customerCCDTOs) {
                if (customerCCDTO != null) {
                    CustomerCC cc = new CustomerCC(customerCCDTO);
                    cc.setCustomerId(customer.getId());
                    cc.setOrderId(order.getId());
                    customerCCHandler.saveCustomerCC(cc);
                }
            }
        }
        customer.resetCreditCards();
        customer.refresh();
    }


}
