/*
 * Predicates that sort orders into lists using delivery time against the current clock, restaurant
 * catering rules, order type, SMS notification state and delivery-partner states, plus reward
 * arithmetic for totals and refunds. Postmates and DoorDash states count only when that partner is
 * enabled on the order, and both are checked through one shared helper each. Minute and hour
 * differences come from TimeUnit.convert, which truncates toward zero.
 */
package com.sytarix.printapp.util;

import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.Restaurant;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OrderUtil {

    /**
     * For catering, minCateringTime hours are split into days and hours and added to now; 50 gives
     * 2 days and 2 hours. The order is future when delivery falls strictly after that point.
     */
    public static boolean isFutureOrder(Order order) {
        final Date date = new Date();
        Restaurant r = order.getRestaurant();
        if (r != null && r.getIsCatering()) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);

            int cateringHours = r.getMinCateringTime() % 24;
            int cateringDays = r.getMinCateringTime() / 24;
            c1.add(Calendar.HOUR, cateringHours);
            c1.add(Calendar.DAY_OF_MONTH, cateringDays);
            return order.getDeliveryTime().compareTo(c1.getTime()) > 0;

        } else {
             // For other orders, future means scheduled (order and delivery timestamps differ),
             // still PENDING, and more whole minutes away than the restaurant's estimate. With an
             // estimate of 30, a delivery 30.9 minutes out truncates to 30 and is not future.
             int deliveryPickupTime = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(order);
             long diffFromOrderNow =  order.getDeliveryTime().getTime() - date.getTime();
             long totalMins = TimeUnit.MINUTES.convert(diffFromOrderNow, TimeUnit.MILLISECONDS);
            return (order.getOrderDate().getTime() != order.getDeliveryTime().getTime()
                    && totalMins > deliveryPickupTime
                    && order.getStatus() == OrderStatus.PENDING.getValue());
        }

    }

    /**
     * True only for delivery orders on which an enabled partner has not yet had a delivery
     * created. A null restaurant gives false.
     */
    public static boolean isInProcessAcceptedOrder(Order order) {
        Restaurant r = order.getRestaurant();
        if (r == null) {
            return false;
        }
        boolean filterOrder = false;
        if (isPostMateEnabled(order, PMOrderState.NOT_CREATED) || isDoordashEnabled(order, DoordashOrderStatus.NOT_CREATED)) {
            if(order.getOrderType().equals(OrderType.DELIVERY.getValue())){
                filterOrder = true;
            }
        }

        return filterOrder;

    }

    /**
     * For catering, compareTo < 1 means the delivery is at or before the threshold, the inverse of
     * isFutureOrder; status is not checked in that branch.
     */
    public static boolean isCurrentOrder(Order order) {
        final Date date = new Date();
        Restaurant r = order.getRestaurant();
        if (r != null && r.getIsCatering()) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);
            int cateringHours = r.getMinCateringTime() % 24;
            int cateringDays = r.getMinCateringTime() / 24;
            c1.add(Calendar.HOUR, cateringHours);
            c1.add(Calendar.DAY_OF_MONTH, cateringDays);
            return order.getDeliveryTime().compareTo(c1.getTime()) < 1;

        } else {
            long deliveryTime = order.getDeliveryTime().getTime();
            long diffFromOrderNow = deliveryTime - new Date().getTime();
            int deliveryPickupTime = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(order);
            long totalMins = TimeUnit.MINUTES.convert(diffFromOrderNow, TimeUnit.MILLISECONDS);
            // A now order, where order and delivery timestamps are equal, always counts. A
            // scheduled order counts once it is within the estimate, and both cases require
            // PENDING.
            return ((order.getOrderDate().getTime() == deliveryTime) || (order.getOrderDate().getTime() != deliveryTime && totalMins <= deliveryPickupTime)) && order.getStatus() == OrderStatus.PENDING.getValue();
        }
    }

    /**
     * The difference is now minus delivery, so any future delivery is negative and passes. Past
     * deliveries pass until 24 whole hours have elapsed; 24 h 59 min truncates to 24 and fails.
     */
    public static boolean isInProcessPickUpOrder(Order order) {
        Restaurant r = order.getRestaurant();
        if (r == null) {
            return false;
        }

        long diff =  new Date().getTime() - order.getDeliveryTime().getTime();
        long totalHrs = TimeUnit.HOURS .convert(diff, TimeUnit.MILLISECONDS);

        return totalHrs < 24;

    }

    /**
     * Pickup and dine-in orders stay in process until the customer has been notified; other order
     * types give false.
     */
    public static boolean isInProcessPickupOrderById(Order order) {
        Restaurant r = order.getRestaurant();
        if (r == null) {
            return false;
        }

        String currentOrderType = order.getOrderType();
        if (!order.getIsCustomerNotified() && (currentOrderType.equals(OrderType.PICKUP.getValue()) || currentOrderType.equals(OrderType.DINE_IN.getValue()))) {
            return true;
        }

        return false;

    }

    /**
     * Processed when no enabled partner is still at NOT_CREATED. This includes orders with both
     * partners disabled.
     */
    public static boolean isProcessedAutoAcceptDeliveryOrder(Order order) {
        Restaurant r = order.getRestaurant();
        if (r == null) {
            return false;
        }
        boolean filterOrder = false;
        if (!isPostMateEnabled(order, PMOrderState.NOT_CREATED) && !isDoordashEnabled(order, DoordashOrderStatus.NOT_CREATED)) {
            filterOrder = true;
        }

        return filterOrder;

    }

    /**
     * For a pickup or dine-in order that is not cancelled and has SMS enabled, a notified customer
     * means processed. Without notification the order is processed only after more than 24 whole
     * hours past delivery, so 24 h 30 min is not enough.
     */
    public static boolean isProcessedAcceptedOrder(Order order) {
            Restaurant r = order.getRestaurant();
            if(r == null) {
                return false;
            }
            long diff =   new Date().getTime() - order.getDeliveryTime().getTime();
            long totalHrs = TimeUnit.HOURS .convert(diff, TimeUnit.MILLISECONDS);
        if(order.getStatus() != OrderStatus.CANCELLED.getValue()) {
            if ((OrderType.PICKUP.getValue().equals(order.getOrderType()) || OrderType.DINE_IN.getValue().equals(order.getOrderType()))
                    && order.getSmsConfigureEnabled()
                    && order.getIsCustomerNotified()) {
                return true;
            }
            if ((OrderType.PICKUP.getValue().equals(order.getOrderType()) || OrderType.DINE_IN.getValue().equals(order.getOrderType()))
                    && order.getSmsConfigureEnabled()
                    && !order.getIsCustomerNotified()) {
                return totalHrs > 24;
            }

        }
        // && binds tighter than ||. The order is processed if no enabled partner is pending
        // creation, if it is cancelled, or if it is ACCEPTED and either partner state has moved
        // past NOT_CREATED.
        return !isPostMateEnabled(order, PMOrderState.NOT_CREATED) && !isDoordashEnabled(order, DoordashOrderStatus.NOT_CREATED)
                || (order.getStatus() == OrderStatus.CANCELLED.getValue()
                || ((order.getOrderState() != PMOrderState.NOT_CREATED || order.getDoordashOrderState() != DoordashOrderStatus.NOT_CREATED) && order.getStatus() == OrderStatus.ACCEPTED.getValue()));

    }



    private static boolean isDoordashEnabled(Order order, DoordashOrderStatus status) {
        return order.getDoordashEnabled() && order.getDoordashOrderState() == status;
    }

    private static boolean isPostMateEnabled(Order order, PMOrderState status) {
        return order.getPostmatesEnabled() && order.getOrderState() == status;
    }

    /**
     * Date.equals compares milliseconds, so only identical timestamps count as a now order.
     */
    public static boolean isNowOrder(Order order){
        return order.getOrderDate().equals(order.getDeliveryTime());
    }

    /**
     * With no reward the grand total is returned unchanged. A reward whose status is false gives
     * 0, and an availed amount exactly equal to the total also gives 0. Otherwise the availed
     * amount is subtracted, so 30 less 10 gives 20.
     */
    public static float getGrandFinalTotal(Order order) {
        float result = order.getGrandTotal();
        CustomerReward tempCustomerReward = order.getCustomerReward();
        if (tempCustomerReward != null) {
            if (!tempCustomerReward.getStatus()) {
                result = 0f;
            } else {
                if (tempCustomerReward.getAvailedAmount() == order.getGrandTotal()) {
                    result = 0f;
                } else {
                    result = result - tempCustomerReward.getAvailedAmount();
                }
            }
        }

        return result;
    }

    /**
     * With a null reward the refund is 0. A reward whose status is false refunds the whole availed
     * amount. Otherwise the boosted and progress portions are kept back, so availed 10, boosted 2
     * and progress 3 refund 5.
     */
    public static float getRocketBucksRefund(CustomerReward customerReward) {
        if(customerReward != null) {
            if (!customerReward.getStatus()) {
                return customerReward.getAvailedAmount();
            } else {
                float usedProgressReward = customerReward.getBoostedAvailedAmount()
                        + customerReward.getProgressAvailedAmount();
                return customerReward.getAvailedAmount() - usedProgressReward;
            }
        } else {
            return 0f;
        }
    }
}
