/*
 * Tests OrderDetailHandler.updateOrderDetail. It stores one server order with its customer,
 * address, items, item modifiers, refunds, add-ons and reward. It also checks how a second update
 * for the same id is merged. ORDER is the server JSON, and the second test derives its update from
 * it by string replacement, then reads the result back through TestSupport.storedOrder.
 */
package com.sytarix.printapp.businesslogic.ordersResponseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.businesslogic.CustomerRewardHandler;
import com.sytarix.printapp.database.models.ItemChangerElement;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.OrderItem;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.util.OrderStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailHandlerTest {

    /**
     * Order 1008 for restaurant 3 with customer 55 and address 22. Its Burger item has two
     * modifiers and its Fries item has none. It also has one refund, one add-on and reward 9.
     */
    private static final String ORDER = "{\"id\":1008,\"restaurantId\":3,\"orderType\":\"Delivery\",\"status\":1,"
            + "\"orderDate\":\"2024-05-01T12:00:00+0000\",\"deliveryTime\":\"2024-05-01T12:00:00+0000\","
            + "\"orderState\":\"-1\",\"doordashOrderStatus\":\"0\",\"pmDeliveryId\":\"PM-1008\",\"grandTotal\":19.5,"
            + "\"customerId\":55,\"addressId\":22,"
            + "\"customer\":{\"id\":55,\"fName\":\"Bob\",\"lName\":\"Ray\",\"email\":\"bob.ray@example.com\"},"
            + "\"deliveryAddress\":{\"id\":22,\"addressDetail\":\"17 Elm St\",\"city\":\"Springfield\"},"
            + "\"orderItems\":[{\"id\":1,\"name\":\"Burger\",\"quantity\":1,\"total\":12.5,\"orderItemModifiers\":"
            + "[{\"id\":11,\"title\":\"Extra cheese\"},{\"id\":12,\"title\":\"No onions\"}]},"
            + "{\"id\":2,\"name\":\"Fries\",\"quantity\":2,\"total\":3.25,\"orderItemModifiers\":[]}],"
            + "\"refundList\":[{\"id\":501,\"amount\":2.0,\"comment\":\"Cold fries\"}],"
            + "\"addOnList\":[{\"id\":601,\"amount\":3.0,\"comment\":\"Extra sauce\"}],"
            + "\"customerRewardPerOrder\":{\"id\":9,\"availedAmount\":2.0,\"status\":true}}";

    /**
     * Parses the "+0000" dates in ORDER with the API's date format.
     */
    private final Gson gson = new GsonBuilder().setDateFormat(ApiUtils.DATE_FORMAT).create();

    private Order stored() {
        return TestSupport.storedOrder(1008);
    }

    private List<String> names(List<OrderItem> items) {
        List<String> names = new ArrayList<>();
        for (OrderItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void theOrderIsStoredWithItsCustomerAddressItemsModifiersRefundsAndAddOns() {
        OrderDetailHandler.updateOrderDetail(TestSupport.app(), gson.fromJson(ORDER, OrderDTO.class));
        Order order = stored();

        assertEquals(19.5f, order.getGrandTotal(), 0f);
        assertEquals("Bob", order.getCustomer().getFName());
        assertEquals("17 Elm St", order.getDeliveryAddress().getAddressDetail());
        assertEquals(Arrays.asList("Burger", "Fries"), names(order.getOrderItems()));
        List<String> modifiers = new ArrayList<>();
        // Modifiers are stored as ItemChangerElement rows and come back in the order the JSON
        // listed them.
        for (ItemChangerElement modifier : order.getOrderItems().get(0).getItemChangerElement()) {
            modifiers.add(modifier.getTitle());
        }
        assertEquals(Arrays.asList("Extra cheese", "No onions"), modifiers);
        // An empty modifier array is stored as an empty list that can be sized, not as null.
        assertEquals(0, order.getOrderItems().get(1).getItemChangerElement().size());
        assertEquals(2.0f, order.getRefundList().get(0).getAmount(), 0f);
        assertEquals(3.0f, order.getAddOnList().get(0).getAmount(), 0f);
        assertEquals(9L, (long) order.getCustomerReward().getId());
    }

    @Test
    public void aLaterUpdateChangesTheOrderAndRewardButKeepsItsFirstItems() {
        OrderDetailHandler.updateOrderDetail(TestSupport.app(), gson.fromJson(ORDER, OrderDTO.class));
        // Each replace changes one thing. Status goes from 1 to 2, the pmDeliveryId key is
        // removed, Burger is renamed Salad, and the reward id changes from 9 to 10. The pattern
        // "\"id\":9," occurs only in the reward, since no other id in ORDER is 9.
        String update = ORDER.replace("\"status\":1", "\"status\":2").replace("\"pmDeliveryId\":\"PM-1008\",", "")
                .replace("\"name\":\"Burger\"", "\"name\":\"Salad\"").replace("\"id\":9,", "\"id\":10,");
        OrderDetailHandler.updateOrderDetail(TestSupport.app(), gson.fromJson(update, OrderDTO.class));
        Order order = stored();

        // Trace: status 2 is stored as cancelled, and the missing pmDeliveryId leaves the stored
        // value. The items stay Burger and Fries despite the rename. Reward 10 replaces reward 9,
        // which is no longer found.
        assertEquals(OrderStatus.CANCELLED.getValue(), order.getStatus());
        assertEquals("PM-1008", order.getPmDeliveryId());
        assertEquals(Arrays.asList("Burger", "Fries"), names(order.getOrderItems()));
        assertEquals(10L, (long) order.getCustomerReward().getId());
        assertNull(new CustomerRewardHandler(TestSupport.app()).getCustomerRewardById(9));
    }
}
