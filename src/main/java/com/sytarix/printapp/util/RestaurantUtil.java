package com.sytarix.printapp.util;

import android.text.TextUtils;

import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.Restaurant;

public class RestaurantUtil {

    /**
     * Minutes the order's restaurant estimates for it: the delivery estimate for delivery orders,
     * the pickup estimate otherwise. 0 when the restaurant is not known.
     */
    public static int getParsedRestroDeliveryPickupEstimate(Order order) {
        Restaurant restaurant = order.getRestaurant();
        if (restaurant == null) {
            return 0;
        }
        if (OrderType.DELIVERY.getValue().equalsIgnoreCase(order.getOrderType())) {
            return getEstimateUpperLimit(restaurant.getDeliveryEstimate());
        }
        return getEstimateUpperLimit(restaurant.getPickupEstimate());
    }

    /**
     * An estimate is minutes, or a range such as "30-45", of which the upper limit counts.
     * Anything unreadable counts as 0.
     */
    public static int getEstimateUpperLimit(String estimate) {
        if (TextUtils.isEmpty(estimate)) {
            return 0;
        }
        String[] parts = estimate.split("-");
        try {
            return Integer.parseInt(parts[parts.length - 1].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
