/*
 * Reads and writes Restaurant rows through greenDAO's RestaurantDao, taken from the shared DAO
 * session. Besides lookups by id and single or list writes, it can return all restaurants, the
 * first stored one or those flagged as paused, and it can empty the table. ExceptionRecordHandler
 * uses getAllRestaurants to append restaurant names and ids to every stored error.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.database.models.RestaurantDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RestaurantHandler extends BaseHandler {
    private RestaurantDao restaurantDao = null;

    public RestaurantHandler(Context context) {
        super(context);
        restaurantDao = sytaRixApplication.getDaoSession().getRestaurantDao();
    }

    public List<Restaurant> getAllRestaurants() {
        return restaurantDao.queryBuilder().list();
    }

    /**
     * limit(1) without an ordering returns the first row the database yields, or null when no
     * restaurant is stored.
     */
    public Restaurant getSingleRestaurant() {
        List<Restaurant> results =	restaurantDao.queryBuilder().limit(1).list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    public List<Restaurant> getPausedRestaurant() {
        QueryBuilder<Restaurant> queryBuilder =	restaurantDao.queryBuilder();
        // Keeps only restaurants whose IsPauseOrder is true; the list is empty when none are
        // paused.
        queryBuilder.where(RestaurantDao.Properties.IsPauseOrder.eq(true));
        return queryBuilder.build().list();
    }

    public Restaurant getRestaurantInfoById(long id) {
        QueryBuilder<Restaurant> queryBuilder =	restaurantDao.queryBuilder();
        queryBuilder.where(RestaurantDao.Properties.Id.eq(id));
        List<Restaurant> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    public void insertRestaurant(Restaurant restaurant) {
    	restaurantDao.insert(restaurant);
    }

    /**
     * Returns the row id that insertOrReplace reports for the stored restaurant.
     */
    public long saveRestaurant(Restaurant restaurant) {
    	return restaurantDao.insertOrReplace(restaurant);
    }

    public void updateRestaurant(Restaurant restaurant) {
    	restaurantDao.update(restaurant);
    }

    /**
     * The whole list is upserted in one transaction.
     */
    public void saveRestaurantList(List<Restaurant> restaurantList) {
    	restaurantDao.insertOrReplaceInTx(restaurantList);
    }

    public void deleteRestaurant(Restaurant restaurant) {
    	restaurantDao.delete(restaurant);
    }

    /**
     * Removes every restaurant row in one call.
     */
    public void deleteAllRestaurants() { restaurantDao.deleteAll(); }
}
