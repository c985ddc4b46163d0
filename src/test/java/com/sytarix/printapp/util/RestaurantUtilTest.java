package com.sytarix.printapp.util;

import static org.junit.Assert.assertEquals;

import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.Restaurant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RestaurantUtilTest {

    private OrdersDaoHandler ordersDaoHandler;

    @Before
    public void setUp() {
        ordersDaoHandler = new OrdersDaoHandler(TestSupport.app());
        restaurant(4, "15", "30-40");
        restaurant(5, "", "soon");
    }

    private void restaurant(long id, String pickupEstimate, String deliveryEstimate) {
        Restaurant restaurant = new Restaurant();
        restaurant.setId(id);
        restaurant.setName("Restaurant " + id);
        restaurant.setPickupEstimate(pickupEstimate);
        restaurant.setDeliveryEstimate(deliveryEstimate);
        new RestaurantHandler(TestSupport.app()).saveRestaurant(restaurant);
    }

    private int estimate(long orderId, long restaurantId, OrderType type) {
        Order order = new Order();
        order.setId(orderId);
        order.setRestaurantId(restaurantId);
        order.setOrderType(type.getValue());
        order.setOrderDate(new Date());
        order.setDeliveryTime(order.getOrderDate());
        ordersDaoHandler.saveOrder(order);
        TestSupport.app().getDaoSession().clear();
        return RestaurantUtil.getParsedRestroDeliveryPickupEstimate(ordersDaoHandler.getOrderInfoById(orderId));
    }

    @Test
    public void theEstimateFollowsTheOrderTypeAndARangeCountsItsUpperLimit() {
        assertEquals(40, estimate(1, 4, OrderType.DELIVERY));
        assertEquals(15, estimate(2, 4, OrderType.PICKUP));
        assertEquals(15, estimate(3, 4, OrderType.DINE_IN));
    }

    @Test
    public void aMissingRestaurantOrUnreadableEstimateCountsAsZero() {
        assertEquals(0, estimate(4, 5, OrderType.DELIVERY));
        assertEquals(0, estimate(5, 5, OrderType.PICKUP));
        assertEquals(0, estimate(6, 99, OrderType.DELIVERY));
    }
}
