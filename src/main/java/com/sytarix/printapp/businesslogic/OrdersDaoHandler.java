/*
 * Queries and writes Order rows through greenDAO's OrderDao to build the order lists the app works
 * with. Most list queries filter in SQL by Status, and sometimes also by OrderState, OrderType or
 * notification flags, then sort. Each row then passes through an OrderUtil predicate in memory,
 * and the result keeps the SQL order. Pending orders feed the current and future lists, and
 * accepted orders feed the processed, in-process delivery and customer-pickup lists. Counts come
 * from SQL COUNT queries without the OrderUtil checks.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.OrderDao;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.OrderUtil;
import com.sytarix.printapp.util.PMOrderState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrdersDaoHandler extends BaseHandler {
    private OrderDao orderDao = null;

    public OrdersDaoHandler(Context context) {
        super(context);
        orderDao = sytaRixApplication.getDaoSession().getOrderDao();
    }

    /**
     * Loads every order with no filter and no explicit ordering.
     */
    public List<Order> getAllOrders() {
        return orderDao.queryBuilder().list();
    }

    /**
     * Returns the first order with the given Id, or null.
     */
    public Order getOrderInfoById(long id) {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        queryBuilder.where(OrderDao.Properties.Id.eq(id));
        List<Order> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    /**
     * Get accepted or cancelled orders that count as processed, latest delivery time first
     */
    public List<Order> getProcessedAcceptedOrders() {
        // whereOr keeps rows whose Status is ACCEPTED or CANCELLED; each is then checked by
        // OrderUtil.isProcessedAcceptedOrder, and the survivors stay in descending DeliveryTime
        // order.
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        queryBuilder.whereOr(OrderDao.Properties.Status.eq(OrderStatus.ACCEPTED.getValue()), OrderDao.Properties.Status.eq(OrderStatus.CANCELLED.getValue()));
        queryBuilder.orderDesc(OrderDao.Properties.DeliveryTime);
        List<Order> results = queryBuilder.build().list();

        List<Order> currentOrders = new ArrayList<>();

        for (Order order : results) {
            if (OrderUtil.isProcessedAcceptedOrder(order)) {
                currentOrders.add(order);
            }
        }

        return currentOrders;
    }

    /**
     * Get accepted delivery orders whose delivery has not been created yet
     */
    public List<Order> getInProcessAcceptedOrders() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        // Conditions passed together to where are joined with AND, so only rows that are ACCEPTED,
        // in NOT_CREATED state and of type DELIVERY are loaded, newest Id first, before the
        // OrderUtil.isInProcessAcceptedOrder check.
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.ACCEPTED.getValue()),
                OrderDao.Properties.OrderState.eq(PMOrderState.NOT_CREATED.getValue()),
                OrderDao.Properties.OrderType.eq(OrderType.DELIVERY.getValue()));

        queryBuilder.orderDesc(OrderDao.Properties.Id);
        List<Order> results = queryBuilder.build().list();

        List<Order> currentOrders = new ArrayList<>();

        for (Order order : results) {
            if (OrderUtil.isInProcessAcceptedOrder(order)) {
                currentOrders.add(order);
            }
        }

        return currentOrders;
    }

    /**
     * Get accepted non-delivery orders whose customer has not been notified yet
     */
    public List<Order> getCustomerPickupOrders() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        // Matches ACCEPTED orders whose IsCustomerNotified column is 0, whose type is anything but
        // DELIVERY and whose SmsConfigureEnabled column is 1; OrderUtil.isInProcessPickUpOrder
        // then filters them further, newest Id first.
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.ACCEPTED.getValue()),
                OrderDao.Properties.IsCustomerNotified.eq(0),
                OrderDao.Properties.OrderType.notEq(OrderType.DELIVERY.getValue()),
                OrderDao.Properties.SmsConfigureEnabled.eq(1));

        queryBuilder.orderDesc(OrderDao.Properties.Id);

        List<Order> results = queryBuilder.build().list();

        List<Order> pickUpOrders = new ArrayList<>();

        for (Order order : results) {
            if (OrderUtil.isInProcessPickUpOrder(order)) {
                pickUpOrders.add(order);
            }
        }

        return pickUpOrders;
    }

    /**
     * count() runs a COUNT query over every ACCEPTED row, with no OrderUtil filter; the ordering
     * does not change the number.
     */
    public long getAcceptedOrdersCount() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.ACCEPTED.getValue()));
        queryBuilder.orderDesc(OrderDao.Properties.Id);
        return queryBuilder.count();
    }

    /**
     * Returns all ACCEPTED orders, newest Id first, unfiltered; calling list() on the builder
     * builds the query on each call.
     */
    public List<Order> getAcceptedOrders() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.ACCEPTED.getValue()));
        queryBuilder.orderDesc(OrderDao.Properties.Id);

        return queryBuilder.list();
    }

    /**
     * Returns all PENDING orders, newest Id first, with no OrderUtil check; getCurrentOrders and
     * getFutureOrders start from this same set and filter it.
     */
    public List<Order> getPendingOrders() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.PENDING.getValue()));
        queryBuilder.orderDesc(OrderDao.Properties.Id);
        return queryBuilder.build().list();
    }

    public List<Order> getCurrentOrders() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();

        // Same PENDING query as getPendingOrders; OrderUtil.isCurrentOrder then decides which rows
        // count as current.
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.PENDING.getValue()));
        queryBuilder.orderDesc(OrderDao.Properties.Id);
        List<Order> results = queryBuilder.build().list();

        List<Order> currentOrders = new ArrayList<>();

        for (Order order : results) {
            if (OrderUtil.isCurrentOrder(order)) {
                currentOrders.add(order);
            }
        }

        return currentOrders;
    }

    public List<Order> getFutureOrders() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.PENDING.getValue()));
        // Sorted by ascending DeliveryTime so the earliest scheduled order comes first;
        // OrderUtil.isFutureOrder then keeps only the rows it accepts.
        queryBuilder.orderAsc(OrderDao.Properties.DeliveryTime);

        List<Order> results = queryBuilder.build().list();
        List<Order> futureOrders = new ArrayList<>();

        for (Order order : results) {
            if (OrderUtil.isFutureOrder(order)) {
                futureOrders.add(order);
            }
        }

        return futureOrders;
    }

    /**
     * Counts every PENDING row, so the number includes both current and future orders and any that
     * neither predicate accepts.
     */
    public long getPendingOrdersCount() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();

        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.PENDING.getValue()));
        queryBuilder.orderDesc(OrderDao.Properties.Id);
        return queryBuilder.count();
    }

    public List<Order> getTempOrders() {
        QueryBuilder<Order> queryBuilder =	orderDao.queryBuilder();
        // Returns orders with TEMP status, newest Id first, without further filtering.
        queryBuilder.where(OrderDao.Properties.Status.eq(OrderStatus.TEMP.getValue()));
        queryBuilder.orderDesc(OrderDao.Properties.Id);

        return queryBuilder.build().list();
    }


    public void insertOrder(Order order) {
        orderDao.insert(order);
    }

    /**
     * insertOrReplace writes the order whether or not its key exists; updateOrder only changes an
     * existing row, and insertOrder is a plain insert.
     */
    public void saveOrder(Order order) {
        orderDao.insertOrReplace(order);
    }

    public void updateOrder(Order order) {
        orderDao.update(order);
    }

    /**
     * Upserts all orders in one transaction, so the list is stored as one unit.
     */
    public void saveOrderList(List<Order> orderList) {
        orderDao.insertOrReplaceInTx(orderList);
    }

    public void deleteOrder(Order order) {
        orderDao.delete(order);
    }
}
