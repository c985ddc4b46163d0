/*
 * Wraps the greenDAO CustomerRewardDao so callers can look up, insert, upsert, update and delete
 * CustomerReward rows. The constructor takes the DAO from the application's shared DAO session.
 * Each method is a single DAO call or query on that DAO.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.database.models.CustomerRewardDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomerRewardHandler extends BaseHandler {
    /**
     * Assigned once in the constructor from the shared DAO session; every method goes through it.
     */
    private CustomerRewardDao customerRewardDao = null;

    public CustomerRewardHandler(Context context) {
        super(context);
        customerRewardDao = sytaRixApplication.getDaoSession().getCustomerRewardDao();
    }

    /**
     * Filters on the Id column and returns the first row of the result, or null when the query
     * finds nothing.
     */
    public CustomerReward getCustomerRewardById(long id) {
        QueryBuilder<CustomerReward> queryBuilder =	customerRewardDao.queryBuilder();
        queryBuilder.where(CustomerRewardDao.Properties.Id.eq(id));
        List<CustomerReward> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    public void insertCustomerReward(CustomerReward customerReward) {
        customerRewardDao.insert(customerReward);
    }

    /**
     * insertOrReplace writes the row whether or not its key already exists, unlike
     * insertCustomerReward, which issues a plain insert, and updateCustomerReward, which only
     * changes an existing row.
     */
    public void saveCustomerReward(CustomerReward customerReward) {
        customerRewardDao.insertOrReplace(customerReward);
    }

    public void updateCustomerReward(CustomerReward customerReward) {
        customerRewardDao.update(customerReward);
    }

    /**
     * All rows are upserted inside one transaction, so a failure part way through rolls the whole
     * list back.
     */
    public void saveCustomerRewardList(List<CustomerReward> customerRewardList) {
        customerRewardDao.insertOrReplaceInTx(customerRewardList);
    }

    public void deleteCustomerReward(CustomerReward customerReward) {
        customerRewardDao.delete(customerReward);
    }
}
