/*
 * Reads and writes OrderItem rows through greenDAO's OrderItemDao, taken from the shared DAO
 * session. Besides single-row and list writes, it can load all items of one order by matching the
 * OrderId column.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.OrderItem;
import com.sytarix.printapp.database.models.OrderItemDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrderItemHandler extends BaseHandler {
    private OrderItemDao orderItemDao = null;

    public OrderItemHandler(Context context) {
        super(context);
        orderItemDao = sytaRixApplication.getDaoSession().getOrderItemDao();
    }

    /**
     * Returns the first row with the given Id, or null if there is none.
     */
    public OrderItem getOrderItemInfoById(long id) {
        QueryBuilder<OrderItem> queryBuilder =	orderItemDao.queryBuilder();
        queryBuilder.where(OrderItemDao.Properties.Id.eq(id));
        List<OrderItem> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }
    
    /**
     * Returns every item whose OrderId equals orderId, with no explicit ordering; the list is
     * empty when the order has no items.
     */
    public List<OrderItem> getOrderItemInfoByOrderId(long orderId) {
        QueryBuilder<OrderItem> queryBuilder =	orderItemDao.queryBuilder();
        queryBuilder.where(OrderItemDao.Properties.OrderId.eq(orderId));
        return queryBuilder.build().list();
    }

    public void insertOrderItem(OrderItem orderItem) {
        orderItemDao.insert(orderItem);
    }

    /**
     * Inserts or replaces by key, where insertOrderItem only inserts and updateOrderItem only
     * changes an existing row.
     */
    public void saveOrderItem(OrderItem orderItem) {
        orderItemDao.insertOrReplace(orderItem);
    }

    public void updateOrderItem(OrderItem orderItem) {
        orderItemDao.update(orderItem);
    }

    /**
     * Both list methods run in one transaction each, so a list is written or deleted as one unit.
     */
    public void saveOrderItemList(List<OrderItem> orderItemList) {
        orderItemDao.insertOrReplaceInTx(orderItemList);
    }

    public void deleteOrderItem(OrderItem orderItem) {
        orderItemDao.delete(orderItem);
    }

    public void deleteList(List<OrderItem> orderItemList) { orderItemDao.deleteInTx(orderItemList); }
}
