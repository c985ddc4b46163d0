/*
 * Package-private access layer for OrderItemModifier rows, so only classes in this package can use
 * it. It takes the OrderItemModifierDao from the shared DAO session. It offers lookup by id,
 * insert, upsert, update, list upsert and delete.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.OrderItemModifier;
import com.sytarix.printapp.database.models.OrderItemModifierDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

class OrderItemModifierHandler extends BaseHandler {
    private OrderItemModifierDao orderItemModifierDao = null;

    public OrderItemModifierHandler(Context context) {
        super(context);
        orderItemModifierDao = sytaRixApplication.getDaoSession().getOrderItemModifierDao();
    }

    /**
     * Returns the first row whose Id equals id, or null when there is none.
     */
    public OrderItemModifier getOrderItemModifierInfoById(long id) {
        QueryBuilder<OrderItemModifier> queryBuilder =	orderItemModifierDao.queryBuilder();
        queryBuilder.where(OrderItemModifierDao.Properties.Id.eq(id));
        List<OrderItemModifier> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    public void insertOrderItemModifier(OrderItemModifier orderItemModifier) {
        orderItemModifierDao.insert(orderItemModifier);
    }

    /**
     * Unlike the other write methods here, this returns the row id that insertOrReplace reports
     * for the stored modifier.
     */
    public long saveOrderItemModifier(OrderItemModifier orderItemModifier) {
        return orderItemModifierDao.insertOrReplace(orderItemModifier);
    }

    public void updateOrderItemModifier(OrderItemModifier orderItemModifier) {
        orderItemModifierDao.update(orderItemModifier);
    }

    /**
     * The whole list is upserted in one transaction, so a failure leaves none of it written.
     */
    public void saveOrderItemModifierList(List<OrderItemModifier> orderItemModifierList) {
        orderItemModifierDao.insertOrReplaceInTx(orderItemModifierList);
    }

    public void deleteOrderItemModifier(OrderItemModifier orderItemModifier) {
        orderItemModifierDao.delete(orderItemModifier);
    }
}
