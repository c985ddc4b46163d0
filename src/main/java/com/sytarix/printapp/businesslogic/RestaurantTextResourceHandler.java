/*
 * Accesses RestaurantTextResource rows through greenDAO's RestaurantTextResourceDao, taken from
 * the shared DAO session. It can list all resources, fetch one by id, and upsert, update or delete
 * a single resource. It has no plain insert and no list write.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.RestaurantTextResource;
import com.sytarix.printapp.database.models.RestaurantTextResourceDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RestaurantTextResourceHandler extends BaseHandler {
    private RestaurantTextResourceDao restaurantTextResourceDao = null;

    public RestaurantTextResourceHandler(Context context) {
        super(context);
        restaurantTextResourceDao = sytaRixApplication.getDaoSession().getRestaurantTextResourceDao();
    }

    public List<RestaurantTextResource> getAllRestaurantTextResource() {
        return restaurantTextResourceDao.queryBuilder().list();
    }

    /**
     * Filters on Id and returns the first match, or null when the query is empty.
     */
    public RestaurantTextResource getRestaurantTextResourceById(long id) {
        QueryBuilder<RestaurantTextResource> queryBuilder =	restaurantTextResourceDao.queryBuilder();
        queryBuilder.where(RestaurantTextResourceDao.Properties.Id.eq(id));
        List<RestaurantTextResource> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    /**
     * Writes new resources and replaces ones whose key already exists, so it serves as both insert
     * and overwrite.
     */
    public void saveRestaurantTextResource(RestaurantTextResource restaurantTextResource) {
        restaurantTextResourceDao.insertOrReplace(restaurantTextResource);
    }

    /**
     * update only changes a row whose key already exists, unlike saveRestaurantTextResource.
     */
    public void updateRestaurantTextResource(RestaurantTextResource restaurantTextResource) {
        restaurantTextResourceDao.update(restaurantTextResource);
    }

    public void deleteRestaurantTextResource(RestaurantTextResource restaurantTextResource) {
        restaurantTextResourceDao.delete(restaurantTextResource);
    }
}
