/*
 * Common base for the DAO handlers. It resolves the SytaRixApplication from the given context so
 * subclasses can reach the shared greenDAO session, and it stores optional observers. It also
 * provides saveApplicationSetting, which writes a variable to the database and to the
 * SystemVariables cache.
 */
package com.sytarix.printapp.businesslogic;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.database.models.ApplicationVariable;
import com.sytarix.printapp.database.models.ApplicationVariableDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class BaseHandler {

    private final List<IBusinessObserver> observers;
    protected final SytaRixApplication sytaRixApplication;

    /**
     * A Service or the application itself is handled explicitly; any other context is cast to
     * Activity, so other Context types throw ClassCastException.
     */
    BaseHandler(Context context) {
        this.observers = new ArrayList<>();
        if (context instanceof Service)
            sytaRixApplication = (SytaRixApplication) ((Service) context).getApplication();
        else if (context instanceof SytaRixApplication)
            sytaRixApplication = (SytaRixApplication) context;
        else
            sytaRixApplication = (SytaRixApplication) ((Activity) context).getApplication();
    }

    BaseHandler(Context context, IBusinessObserver... observers) {
        this(context);
        // A null varargs array is skipped, which leaves the observer list empty.
        if (observers != null)
            Collections.addAll(this.observers, observers);
    }

    /**
     * Upserts by name: an existing row is reused, and otherwise a new row gets the key's enum
     * name. The database is saved before the cache entry, so the cache and the table agree once
     * this returns.
     */
    void saveApplicationSetting(VariableKeys variableName, String variableValue) {
        ApplicationVariableDao applicationVariableDao = sytaRixApplication.getDaoSession().getApplicationVariableDao();
        ApplicationVariable applicationVariable;
        List<ApplicationVariable> applicationVariables = applicationVariableDao.queryBuilder()
                .where(ApplicationVariableDao.Properties.VariableName.eq(variableName.toString()))
                .list();
        if (applicationVariables != null && applicationVariables.size() > 0) {
            applicationVariable = applicationVariables.get(0);
        } else {
            applicationVariable = new ApplicationVariable();
            applicationVariable.setVariableName(variableName.toString());
        }
        applicationVariable.setVariableValue(variableValue);
        applicationVariableDao.save(applicationVariable);
        SystemVariables.getInstance().setValue(variableName, variableValue);
    }

    /**
     * Observers are notified in the order they were passed to the constructor.
     */
    private void updateObservers() {
        for (IBusinessObserver observer : observers) {
            observer.update();
        }
    }

    private void updateObserversOnError(String errorMessage) {
        for (IBusinessObserver observer : observers) {
            observer.updateOnError(errorMessage);
        }
    }
}
