/*
 * Keeps one process-wide map from VariableKeys to string values as the in-memory copy of stored
 * application variables. initializeVariables adds rows on top of the current entries, so a full
 * reload needs removeAll first, as ApplicationVariableHandler does. A key that was never set reads
 * as null.
 */
package com.sytarix.printapp.application;

import com.sytarix.printapp.database.models.ApplicationVariable;

import java.util.HashMap;
import java.util.List;

public class SystemVariables {
    private static final SystemVariables instance = new SystemVariables();
    private final HashMap<VariableKeys, String> variables;

    private SystemVariables() {
        variables = new HashMap<>();
    }

    public static SystemVariables getInstance() {
        return instance;
    }

    public void initializeVariables(List<ApplicationVariable> appVariables) {
        if (appVariables != null) {
            for (ApplicationVariable appVariable : appVariables) {
                // A stored name that matches no constant makes valueOf throw, which stops the loop
                // and leaves the earlier rows loaded.
                variables.put(VariableKeys.valueOf(appVariable.getVariableName()), appVariable.getVariableValue());
            }
        }
    }

    public String getValue(VariableKeys variableName) {
        return variables.get(variableName);
    }

    public void setValue(VariableKeys variableName, String value) {
        variables.put(variableName, value);
    }

    public void removeAll() {
        variables.clear();
    }

}
