/*
 * Persists ItemChangerElement rows through greenDAO's ItemChangerElementDao, which the constructor
 * takes from the shared DAO session. Callers can fetch one element by id and insert, upsert or
 * update single elements. Whole lists can be upserted or deleted, each list in one transaction.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.ItemChangerElement;
import com.sytarix.printapp.database.models.ItemChangerElementDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ItemChangerElementHandler extends BaseHandler {

    private ItemChangerElementDao itemChangerElementDao = null;

    public ItemChangerElementHandler(Context context) {
        super(context);
        itemChangerElementDao = sytaRixApplication.getDaoSession().getItemChangerElementDao();
    }

    /**
     * Returns the first row whose Id matches, or null when the query returns nothing.
     */
    public ItemChangerElement getItemChangerElementInfoById(long id) {
        QueryBuilder<ItemChangerElement> queryBuilder =	itemChangerElementDao.queryBuilder();
        queryBuilder.where(ItemChangerElementDao.Properties.Id.eq(id));
        List<ItemChangerElement> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    public void insertItemChangerElement(ItemChangerElement itemChangerElement) {
        itemChangerElementDao.insert(itemChangerElement);
    }

    /**
     * Replaces the row with the same key or inserts a new one; insertItemChangerElement uses a
     * plain insert instead.
     */
    public void saveItemChangerElement(ItemChangerElement itemChangerElement) {
        itemChangerElementDao.insertOrReplace(itemChangerElement);
    }

    public void updateItemChangerElement(ItemChangerElement itemChangerElement) {
        itemChangerElementDao.update(itemChangerElement);
    }

    public void saveItemChangerElementList(List<ItemChangerElement> itemChangerElementList) {
        itemChangerElementDao.insertOrReplaceInTx(itemChangerElementList);
    }

    public void deleteItemChangerElement(ItemChangerElement itemChangerElement) {
        itemChangerElementDao.delete(itemChangerElement);
    }

    /**
     * deleteInTx removes every listed element inside a single transaction, so the list is deleted
     * as one unit.
     */
    public void deleteList(List<ItemChangerElement> itemChangerElementList) {
        itemChangerElementDao.deleteInTx(itemChangerElementList);
    }
}
