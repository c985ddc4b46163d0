/*
 * Wraps the Customer DAO from the application's shared greenDAO session with lookup by id, insert,
 * update, upsert, a transactional list upsert, and delete.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.Customer;
import com.sytarix.printapp.database.models.CustomerDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomerHandler extends BaseHandler {

    private CustomerDao customerDao = null;

    public CustomerHandler(Context context) {
        super(context);
        customerDao = sytaRixApplication.getDaoSession().getCustomerDao();
    }

    /**
     * Filters on the primary key and returns the first match, or null when the table has no such
     * id.
     */
    public Customer getCustomerInfoById(long customerId) {
        Customer result;

        QueryBuilder<Customer> q = customerDao.queryBuilder();
        q.where(CustomerDao.Properties.Id.eq(customerId));

        List<Customer> customerList = q.build().list();

        if (customerList != null && customerList.size() > 0) {
            result = customerList.get(0);
        } else {
            result = null;
        }

        return result;
    }

    public void insertCustomer(Customer customer) {
        customerDao.insert(customer);
    }

    /**
     * insertOrReplace overwrites a customer with the same key instead of adding a second row.
     */
    public void saveCustomer(Customer customer) {
        customerDao.insertOrReplace(customer);
    }

    public void updateCustomer(Customer customer) {
        customerDao.update(customer);
    }

    /**
     * All customers are written in one transaction.
     */
    public void saveCustomerList(List<Customer> allObjects) {
        customerDao.insertOrReplaceInTx(allObjects);
    }

    public void deleteCustomer(Customer customer) {
        customerDao.delete(customer);
    }
}
