/*
 * Tests how OrdersDaoHandler splits stored orders into the current, future, processed-accepted,
 * in-process-accepted and customer-pickup lists. setUp saves two restaurants whose pickup and
 * delivery estimates are minute strings, one of them the range "30-40". Each test saves its orders
 * with saveOrderList and clears the DAO session so the queries read the database. It then compares
 * the returned ids in order, so both the filtering and the sort are checked. All times are minute
 * offsets from one `now` taken in setUp.
 */
package com.sytarix.printapp.businesslogic;

import static org.junit.Assert.assertEquals;

import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.util.DoordashOrderStatus;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.PMOrderState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersDaoHandlerTest {

    /**
     * Minutes in an hour; order() takes its times in minutes.
     */
    private static final int HOUR = 60;

    private OrdersDaoHandler ordersDaoHandler;
    private long now;

    @Before
    public void setUp() {
        ordersDaoHandler = new OrdersDaoHandler(TestSupport.app());
        // Taken once per test, so every order's times share the same base and their gaps are
        // exact.
        now = System.currentTimeMillis();
        // Restaurant 3 gives pickup 20 minutes and delivery 45. Restaurant 4 gives pickup 15 and
        // delivery as the range "30-40".
        restaurant(3, "20", "45", 0);
        restaurant(4, "15", "30-40", 0);
    }

    private void restaurant(long id, String pickupEstimate, String deliveryEstimate, int cateringHours) {
        Restaurant restaurant = new Restaurant();
        restaurant.setId(id);
        restaurant.setName("Restaurant " + id);
        restaurant.setPickupEstimate(pickupEstimate);
        restaurant.setDeliveryEstimate(deliveryEstimate);
        // Zero catering hours stores the restaurant as not catering.
        restaurant.setIsCatering(cateringHours > 0);
        restaurant.setMinCateringTime(cateringHours);
        new RestaurantHandler(TestSupport.app()).saveRestaurant(restaurant);
    }

    /**
     * An order placed and due the given minutes from now; equal minutes make a "now" order. No
     * courier is booked yet, as the server sends it.
     */
    private Order order(long id, long restaurantId, OrderType type, OrderStatus status, int placedMinutes, int dueMinutes) {
        Order order = new Order();
        order.setId(id);
        order.setRestaurantId(restaurantId);
        order.setOrderType(type.getValue());
        order.setStatus(status.getValue());
        // The multiplication is done in long because of 60000L. For example, 33 * HOUR = 1980
        // minutes becomes 118,800,000 ms.
        order.setOrderDate(new Date(now + placedMinutes * 60000L));
        order.setDeliveryTime(new Date(now + dueMinutes * 60000L));
        // Both courier states start as not created, which the accepted-order tests change per
        // order.
        order.setOrderState(PMOrderState.NOT_CREATED);
        order.setDoordashOrderState(DoordashOrderStatus.NOT_CREATED);
        return order;
    }

    @Test
    public void pendingOrdersAreCurrentWhenDueWithinTheirRestaurantsEstimateForTheirType() {
        // Trace against the estimates. Order 1 (due -5) and order 2 (due 15, within pickup 20 at
        // restaurant 3) are current, and order 3 (due 30) is future. At restaurant 4, delivery
        // order 4 (due 35) is current, which means a point past 30 in "30-40" still counts, while
        // order 5 (due 50) is future. Pickup order 6 (due 25, over 15) is future. Order 7 is
        // accepted, so it is in neither list.
        ordersDaoHandler.saveOrderList(Arrays.asList(
                order(1, 3, OrderType.PICKUP, OrderStatus.PENDING, -5, -5),
                order(2, 3, OrderType.PICKUP, OrderStatus.PENDING, -HOUR, 15),
                order(3, 3, OrderType.PICKUP, OrderStatus.PENDING, -HOUR, 30),
                order(4, 4, OrderType.DELIVERY, OrderStatus.PENDING, -HOUR, 35),
                order(5, 4, OrderType.DELIVERY, OrderStatus.PENDING, -HOUR, 50),
                order(6, 4, OrderType.PICKUP, OrderStatus.PENDING, -HOUR, 25),
                order(7, 3, OrderType.PICKUP, OrderStatus.ACCEPTED, -5, -5)));
        TestSupport.app().getDaoSession().clear();

        // Current orders come latest due first (35, 15, -5), and future orders come soonest due
        // first (25, 30, 50).
        assertEquals(Arrays.asList(4L, 2L, 1L), TestSupport.orderIds(ordersDaoHandler.getCurrentOrders()));
        assertEquals(Arrays.asList(6L, 3L, 5L), TestSupport.orderIds(ordersDaoHandler.getFutureOrders()));
    }

    @Test
    public void cateringRestaurantsUseTheirCateringHoursAsTheWindow() {
        // Restaurant 5 has a 36-hour catering window, which the test expects to replace its
        // 20-minute pickup estimate.
        restaurant(5, "20", "45", 36);
        ordersDaoHandler.saveOrderList(Arrays.asList(
                order(8, 5, OrderType.PICKUP, OrderStatus.PENDING, -HOUR, 33 * HOUR),
                order(9, 5, OrderType.PICKUP, OrderStatus.PENDING, -HOUR, 39 * HOUR)));
        TestSupport.app().getDaoSession().clear();

        // An order due in 33 hours falls inside 36 and is current; one due in 39 hours is future.
        assertEquals(Collections.singletonList(8L), TestSupport.orderIds(ordersDaoHandler.getCurrentOrders()));
        assertEquals(Collections.singletonList(9L), TestSupport.orderIds(ordersDaoHandler.getFutureOrders()));
    }

    @Test
    public void acceptedOrdersGoToHistoryOnceNoCourierOrCustomerNoticeIsAwaited() {
        Order awaitingCourier = order(12, 3, OrderType.DELIVERY, OrderStatus.ACCEPTED, -30, -30);
        awaitingCourier.setDoordashEnabled(true);
        Order courierBooked = order(13, 3, OrderType.DELIVERY, OrderStatus.ACCEPTED, -20, -20);
        courierBooked.setDoordashEnabled(true);
        courierBooked.setDoordashOrderState(DoordashOrderStatus.CREATED);
        Order notified = order(15, 3, OrderType.PICKUP, OrderStatus.ACCEPTED, -2 * HOUR, -2 * HOUR);
        notified.setSmsConfigureEnabled(true);
        notified.setIsCustomerNotified(true);
        Order awaitingNotice = order(16, 3, OrderType.DINE_IN, OrderStatus.ACCEPTED, -HOUR, -HOUR);
        awaitingNotice.setSmsConfigureEnabled(true);
        Order noticeOverdue = order(17, 3, OrderType.PICKUP, OrderStatus.ACCEPTED, -25 * HOUR, -25 * HOUR);
        noticeOverdue.setSmsConfigureEnabled(true);
        // Expected split. Order 11 has no courier or text enabled. Order 13's courier is created,
        // order 14 is cancelled, and order 15's customer is already notified. Order 17 is awaiting
        // notice but is 25 hours old. All five are processed. Order 12 still waits for its
        // courier, so it is in process. Order 16 waits for notice and is one hour old, so it is a
        // customer pickup. Order 18 is pending and appears in none of the three lists.
        ordersDaoHandler.saveOrderList(Arrays.asList(
                order(11, 3, OrderType.DELIVERY, OrderStatus.ACCEPTED, -HOUR, -HOUR),
                awaitingCourier, courierBooked,
                order(14, 3, OrderType.PICKUP, OrderStatus.CANCELLED, -10, -10),
                notified, awaitingNotice, noticeOverdue,
                order(18, 3, OrderType.PICKUP, OrderStatus.PENDING, -5, -5)));
        TestSupport.app().getDaoSession().clear();

        // Processed orders are listed newest placed first: -10, -20, -60, -120 and -1500 minutes.
        assertEquals(Arrays.asList(14L, 13L, 11L, 15L, 17L), TestSupport.orderIds(ordersDaoHandler.getProcessedAcceptedOrders()));
        assertEquals(Collections.singletonList(12L), TestSupport.orderIds(ordersDaoHandler.getInProcessAcceptedOrders()));
        assertEquals(Collections.singletonList(16L), TestSupport.orderIds(ordersDaoHandler.getCustomerPickupOrders()));
    }
}
