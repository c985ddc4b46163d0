/*
 * Tests how DashBoardOrdersHandler merges the server's pending and accepted order lists into the
 * local database. dto() builds each order as JSON and parses it with a Gson set to the API date
 * format, so the objects arrive as the server's would. setUp empties SystemVariables, sets up
 * media playback, and stores restaurant 3 for the orders to belong to. Each test makes handler
 * calls, clears the DAO session, and then reads the results back through OrdersDaoHandler.
 */
package com.sytarix.printapp.businesslogic.ordersResponseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.util.OrderStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashBoardOrdersHandlerTest {

    /**
     * Uses the same date format as the strings dto() writes, so orderDate and deliveryTime parse
     * back.
     */
    private final Gson gson = new GsonBuilder().setDateFormat(ApiUtils.DATE_FORMAT).create();
    private OrdersDaoHandler ordersDaoHandler;

    @Before
    public void setUp() {
        // SystemVariables is a shared singleton, so it is emptied to keep earlier tests' values
        // out of this one.
        SystemVariables.getInstance().removeAll();
        // Robolectric's media player needs media info for every source it is given. This supplies
        // a 400 ms duration and no preparation delay for any source played during handling.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Restaurant restaurant = new Restaurant();
        restaurant.setId(3L);
        restaurant.setName("Main Street Grill");
        restaurant.setPickupEstimate("20");
        restaurant.setDeliveryEstimate("45");
        new RestaurantHandler(TestSupport.app()).saveRestaurant(restaurant);
        ordersDaoHandler = new OrdersDaoHandler(TestSupport.app());
    }

    /**
     * An order as the server lists it, placed a few minutes ago for now.
     */
    private OrderDTO dto(long id, int status, String extra) {
        // Five minutes (300,000 ms) ago, formatted with Locale.US so the digits and text match
        // what the parser expects. orderDate and deliveryTime are equal, so the order is due now.
        String placed = new SimpleDateFormat(ApiUtils.DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() - 300000));
        // `extra` is appended inside the object, so it must begin with a comma, for example
        // ",\"total\":20.5".
        return gson.fromJson("{\"id\":" + id + ",\"restaurantId\":3,\"orderType\":\"Pickup\",\"status\":" + status
                + ",\"orderDate\":\"" + placed + "\",\"deliveryTime\":\"" + placed + "\",\"orderState\":\"-1\""
                + ",\"doordashOrderStatus\":\"0\"" + extra + "}", OrderDTO.class);
    }

    private Order stored(long id) {
        return ordersDaoHandler.getOrderInfoById(id);
    }

    @Test
    public void pendingSyncKeepsListedOrdersAndAcceptsTheOnesTheServerNoLongerLists() {
        // The second sync lists 2 and 3 but not 1. The test expects 1 to turn accepted, 2 to stay
        // pending with its new total, and 3 to be stored cancelled. That leaves 2 as the only
        // pending order and no temporary orders.
        DashBoardOrdersHandler.handlePendingOrdersDTOs(TestSupport.app(), Arrays.asList(dto(1, 0, ""), dto(2, 0, "")));
        DashBoardOrdersHandler.handlePendingOrdersDTOs(TestSupport.app(),
                Arrays.asList(dto(2, 0, ",\"total\":20.5"), dto(3, 0, ",\"isCancelled\":true")));
        TestSupport.app().getDaoSession().clear();

        assertEquals(OrderStatus.ACCEPTED.getValue(), stored(1).getStatus());
        assertEquals(OrderStatus.PENDING.getValue(), stored(2).getStatus());
        assertEquals(20.5f, stored(2).getTotal(), 0f);
        assertEquals(OrderStatus.CANCELLED.getValue(), stored(3).getStatus());
        assertEquals(Collections.singletonList(2L), TestSupport.orderIds(ordersDaoHandler.getPendingOrders()));
        assertTrue(ordersDaoHandler.getTempOrders().isEmpty());
    }

    @Test
    public void aNullOrEmptyPendingListAcceptsEveryStoredPendingOrder() {
        DashBoardOrdersHandler.handlePendingOrdersDTOs(TestSupport.app(), Arrays.asList(dto(1, 0, ""), dto(2, 0, "")));
        // A null list, like an empty one, counts as the server listing nothing pending. Orders 1
        // and 2 are accepted at the null call, and order 3 is accepted at the empty call.
        DashBoardOrdersHandler.handlePendingOrdersDTOs(TestSupport.app(), null);
        DashBoardOrdersHandler.handlePendingOrdersDTOs(TestSupport.app(), Collections.singletonList(dto(3, 0, "")));
        DashBoardOrdersHandler.handlePendingOrdersDTOs(TestSupport.app(), new ArrayList<OrderDTO>());
        TestSupport.app().getDaoSession().clear();

        // The accepted list comes back in the reverse of the order the ids were stored in.
        assertEquals(Arrays.asList(3L, 2L, 1L), TestSupport.orderIds(ordersDaoHandler.getAcceptedOrders()));
        assertTrue(ordersDaoHandler.getPendingOrders().isEmpty());
    }

    @Test
    public void acceptedOrdersAreStoredOverTheLocalOnesAndReturnedInTheServersOrder() {
        DashBoardOrdersHandler.handlePendingOrdersDTOs(TestSupport.app(), Collections.singletonList(dto(10, 0, "")));

        // Order 10 was stored as pending, and this call overwrites it as accepted. Order 11
        // carries isCancelled and is stored cancelled. The returned list keeps the input order 12,
        // 10, 11 rather than sorting.
        List<Order> returned = DashBoardOrdersHandler.handleAcceptedOrderDTOs(TestSupport.app(),
                Arrays.asList(dto(12, 1, ""), dto(10, 1, ""), dto(11, 2, ",\"isCancelled\":true")), true, false);
        TestSupport.app().getDaoSession().clear();

        assertEquals(Arrays.asList(12L, 10L, 11L), TestSupport.orderIds(returned));
        assertEquals(OrderStatus.ACCEPTED.getValue(), stored(10).getStatus());
        assertEquals(OrderStatus.ACCEPTED.getValue(), stored(12).getStatus());
        assertEquals(OrderStatus.CANCELLED.getValue(), stored(11).getStatus());
        // A null accepted list yields an empty list, not null.
        assertTrue(DashBoardOrdersHandler.handleAcceptedOrderDTOs(TestSupport.app(), null, true, false).isEmpty());
    }

    @Test
    public void acceptedOrdersLoadedOnTheListScreenAreStoredAsAlreadyPrinted() {
        // The two calls differ only in the boolean flags. With (true, false), order 20 keeps
        // autoAcceptPrinted false. With (false, true), order 21 is stored with both
        // autoAcceptPrinted and autoCourierPrinted set.
        DashBoardOrdersHandler.handleAcceptedOrderDTOs(TestSupport.app(), Collections.singletonList(dto(20, 1, "")), true, false);
        DashBoardOrdersHandler.handleAcceptedOrderDTOs(TestSupport.app(), Collections.singletonList(dto(21, 1, "")), false, true);
        TestSupport.app().getDaoSession().clear();

        assertFalse(stored(20).getAutoAcceptPrinted());
        assertTrue(stored(21).getAutoAcceptPrinted());
        assertTrue(stored(21).getAutoCourierPrinted());
    }
}
