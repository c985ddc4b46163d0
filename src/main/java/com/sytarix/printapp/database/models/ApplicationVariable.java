/*
 * Holds one APPLICATION_VARIABLE row: a name and a value, both nullable strings, plus an id that
 * stays null until stored.
 */
package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "APPLICATION_VARIABLE".
 */
public class ApplicationVariable {

    private Long id;
    private String variableName;
    private String variableValue;

    public ApplicationVariable() {
    }

    /**
     * Arguments follow the order that ApplicationVariableDao.readEntity reads; name and value are
     * both Strings, so swapping them still compiles.
     */
    public ApplicationVariable(Long id, String variableName, String variableValue) {
        this.id = id;
        this.variableName = variableName;
        this.variableValue = variableValue;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVariableName() {
        return this.variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableValue() {
        return this.variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

}
