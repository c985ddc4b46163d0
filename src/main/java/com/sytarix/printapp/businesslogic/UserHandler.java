/*
 * Reads and writes the stored user through the UserDao taken from the application's DAO session
 * when the handler is built.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.database.models.UserDao;

import java.util.List;

public class UserHandler extends BaseHandler {
    private UserDao userDao = null;

    public UserHandler(Context context) {
        super(context);
        userDao = sytaRixApplication.getDaoSession().getUserDao();
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public User getSingleUser() {
        // Returns the first row in query order; an empty table gives null.
        List<User> results = userDao.queryBuilder().limit(1).list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    public void saveUser(User user) {
        // A user whose key already exists replaces that row.
        userDao.insertOrReplace(user);
    }

    public void deleteAllUser() {
        userDao.deleteAll();
    }
}
