/*
 * Manages stored application variables and keeps the SystemVariables cache in step with the table
 * after deletes and resets.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.database.models.ApplicationVariableDao;
import com.sytarix.printapp.util.PollingStatus;

public class ApplicationVariableHandler extends BaseHandler {

    private ApplicationVariableDao applicationVariableDao = null;

    public ApplicationVariableHandler(Context context) {
        super(context);
        applicationVariableDao = sytaRixApplication.getDaoSession().getApplicationVariableDao();
    }

    public void deleteApplicationSettingByName(String variableName) {
        applicationVariableDao.queryBuilder()
                .where(ApplicationVariableDao.Properties.VariableName.eq(variableName))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // After the row is deleted, the cache is cleared and rebuilt from every remaining row, so
        // a removed key reads as null afterwards.
        SystemVariables.getInstance().removeAll();
        SystemVariables.getInstance().initializeVariables(applicationVariableDao.loadAll());
    }

    /**
     * Overrides only to make the package-private base method public.
     */
    @Override
    public void saveApplicationSetting(VariableKeys variableName, String variableValue) {
        super.saveApplicationSetting(variableName, variableValue);
    }

    /**
     * Clears the cache and the table, then writes ORDERS_POLLING_STATUS as DISABLED to both, so
     * that one variable is left after a reset.
     */
    public void resetApplicationVariables() {
        SystemVariables.getInstance().removeAll();
        applicationVariableDao.deleteAll();
        saveApplicationSetting(VariableKeys.ORDERS_POLLING_STATUS, PollingStatus.DISABLED.getValue());
    }
}
