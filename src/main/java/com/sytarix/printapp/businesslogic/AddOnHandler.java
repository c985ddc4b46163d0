/*
 * Wraps the greenDAO AddOn DAO from the application's session with single-row lookup, insert,
 * update, upsert and delete calls, plus list upserts and list deletes that each run in one
 * transaction.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.AddOn;
import com.sytarix.printapp.database.models.AddOnDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AddOnHandler extends BaseHandler {

    private AddOnDao addOnDao = null;

    public AddOnHandler(Context context) {
        super(context);
        addOnDao = sytaRixApplication.getDaoSession().getAddOnDao();
    }

    /**
     * Queries by primary key and returns the first row, or null when none matches.
     */
    public AddOn getAddOnInfoById(long addOnId) {
        AddOn result;

        QueryBuilder<AddOn> q = addOnDao.queryBuilder();
        q.where(AddOnDao.Properties.Id.eq(addOnId));

        List<AddOn> addOnList = q.build().list();

        if (addOnList != null && addOnList.size() > 0) {
            result = addOnList.get(0);
        } else {
            result = null;
        }

        return result;
    }

    public void insertAddOn(AddOn addOn) {
        addOnDao.insert(addOn);
    }

    public void saveAddOn(AddOn addOn) {
        // insertOrReplace overwrites a row with the same key, while insertAddOn only adds new
        // rows.
        addOnDao.insertOrReplace(addOn);
    }

    public void updateAddOn(AddOn addOn) {
        addOnDao.update(addOn);
    }

    public void saveAddOnList(List<AddOn> allObjects) {
        // The whole list is written in one transaction.
        addOnDao.insertOrReplaceInTx(allObjects);
    }

    public void deleteAddOn(AddOn addOn) {
        addOnDao.delete(addOn);
    }

    public void deleteList(List<AddOn> addOnList) {
        addOnDao.deleteInTx(addOnList);
    }
}
