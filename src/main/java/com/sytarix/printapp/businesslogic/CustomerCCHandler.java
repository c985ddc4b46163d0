/*
 * Wraps the CustomerCC DAO from the application's greenDAO session. It offers lookups by id, by
 * order, and by order plus StripeCCID, along with insert, update, upsert and delete for single
 * rows and transactional upsert and delete for lists.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.CustomerCC;
import com.sytarix.printapp.database.models.CustomerCCDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomerCCHandler extends BaseHandler {

    private CustomerCCDao customerCCDao = null;

    public CustomerCCHandler(Context context) {
        super(context);
        customerCCDao = sytaRixApplication.getDaoSession().getCustomerCCDao();
    }

    /**
     * Returns the first row with this primary key, or null.
     */
    public CustomerCC getCustomerCCInfoById(long customerCCId) {
        CustomerCC result;

        QueryBuilder<CustomerCC> q = customerCCDao.queryBuilder();
        q.where(CustomerCCDao.Properties.Id.eq(customerCCId));

        List<CustomerCC> customerCCList = q.build().list();

        if (customerCCList != null && customerCCList.size() > 0) {
            result = customerCCList.get(0);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Returns all rows stored for the given order id, so one order can map to several CustomerCC
     * rows.
     */
    public List<CustomerCC> getCustomerCCInfoByOrderId(long orderId) {
        QueryBuilder<CustomerCC> q = customerCCDao.queryBuilder();
        q.where(CustomerCCDao.Properties.OrderId.eq(orderId));
        return q.build().list();
    }

    /**
     * Several conditions passed to where are joined with AND, so both must match; the first match
     * or null is returned.
     */
    public CustomerCC getCustomerCCInfoByOrderIdAndStripeCustId(long orderId, String stripeCCID) {
        CustomerCC result;

        QueryBuilder<CustomerCC> q = customerCCDao.queryBuilder();
        q.where(CustomerCCDao.Properties.OrderId.eq(orderId),
                CustomerCCDao.Properties.StripeCCID.eq(stripeCCID));

        List<CustomerCC> customerCCList = q.build().list();

        if (customerCCList != null && customerCCList.size() > 0) {
            result = customerCCList.get(0);
        } else {
            result = null;
        }

        return result;
    }

    public void insertCustomerCC(CustomerCC customerCC) {
        customerCCDao.insert(customerCC);
    }

    /**
     * Replaces a row with the same key, otherwise inserts.
     */
    public void saveCustomerCC(CustomerCC customerCC) {
        customerCCDao.insertOrReplace(customerCC);
    }

    public void updateCustomerCC(CustomerCC customerCC) {
        customerCCDao.update(customerCC);
    }

    /**
     * Upserts the whole list in one transaction.
     */
    public void saveCustomerCCList(List<CustomerCC> allObjects) {
        customerCCDao.insertOrReplaceInTx(allObjects);
    }

    public void deleteCustomerCC(CustomerCC customerCC) {
        customerCCDao.delete(customerCC);
    }

    /**
     * Deletes the given rows in one transaction.
     */
    public void deleteList(List<CustomerCC> customerCCList) {
        customerCCDao.deleteInTx(customerCCList);
    }
}
