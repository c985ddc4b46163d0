/*
 * Gives callers read, count, upsert and delete-all access to the stored dashboard notifications
 * through greenDAO's DashBoardNotificationDao, which the constructor takes from the shared DAO
 * session.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.DashBoardNotification;
import com.sytarix.printapp.database.models.DashBoardNotificationDao;

import java.util.List;

public class DashboardNotificationHandler extends BaseHandler {
    private DashBoardNotificationDao dashBoardNotificationDao = null;

    public DashboardNotificationHandler(Context context) {
        super(context);
        dashBoardNotificationDao = sytaRixApplication.getDaoSession().getDashBoardNotificationDao();
    }

    public List<DashBoardNotification> getAllDashboardNotification() {
        return dashBoardNotificationDao.queryBuilder().list();
    }

    /**
     * limit(1) caps the query at one row, so unique() returns that row, or null when the table is
     * empty, instead of failing on several matches.
     */
    public DashBoardNotification getSingleDashboardNotification() {
        return dashBoardNotificationDao.queryBuilder().limit(1).unique();
    }

    /**
     * The count is the size of the fully loaded list of all notifications, so 0 means the table is
     * empty.
     */
    public int getDashboardNotificationCount() {
        return dashBoardNotificationDao.queryBuilder().list().size();
    }

    /**
     * Even a single notification goes through the transactional insertOrReplaceInTx, so it is
     * written as a one-entity transaction and replaces any row with the same key.
     */
    public void saveDashboardNotification(DashBoardNotification dashBoardNotification) {
        dashBoardNotificationDao.insertOrReplaceInTx(dashBoardNotification);
    }

    public void saveDashboardNotificationList(List<DashBoardNotification> dashBoardNotificationList) {
        dashBoardNotificationDao.insertOrReplaceInTx(dashBoardNotificationList);
    }

    public void deleteAllDashboardNotifications() {
        dashBoardNotificationDao.deleteAll();
    }
}
