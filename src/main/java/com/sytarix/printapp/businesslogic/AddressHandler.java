/*
 * Thin wrapper over the Address DAO from the application's greenDAO session: lookup by id, insert,
 * update, upsert, a list upsert in one transaction, and delete.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.Address;
import com.sytarix.printapp.database.models.AddressDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AddressHandler extends BaseHandler {

    private AddressDao addressDao = null;

    public AddressHandler(Context context) {
        super(context);
        addressDao = sytaRixApplication.getDaoSession().getAddressDao();
    }

    /**
     * Looks up by primary key and returns the first match, or null if there is none, so callers
     * must check for null.
     */
    public Address getAddressAddressInfoById(long addressId) {
        Address result;

        QueryBuilder<Address> q = addressDao.queryBuilder();
        q.where(AddressDao.Properties.Id.eq(addressId));

        List<Address> addressList = q.build().list();

        if (addressList != null && addressList.size() > 0) {
            result = addressList.get(0);
        } else {
            result = null;
        }

        return result;
    }

    public void insertAddress(Address address) {
        addressDao.insert(address);
    }

    /**
     * Replaces any stored address with the same key, or inserts one.
     */
    public void saveAddress(Address address) {
        addressDao.insertOrReplace(address);
    }

    public void updateAddress(Address address) {
        addressDao.update(address);
    }

    /**
     * Writes all addresses in a single transaction.
     */
    public void saveAddressList(List<Address> allObjects) {
        addressDao.insertOrReplaceInTx(allObjects);
    }

    public void deleteAddress(Address address) {
        addressDao.delete(address);
    }
}
