/*
 * Converts PMOrderState to and from its integer column for greenDAO.
 */
package com.sytarix.printapp.util;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PMOrderStateConverter implements PropertyConverter<PMOrderState, Integer> {
    @Override
    public PMOrderState convertToEntityProperty(Integer databaseValue) {
        // A null column reads back as null, though a null state is written as -1.
        if (databaseValue == null) {
            return null;
        }
        for (PMOrderState item : PMOrderState.values()) {
            if (item.getValue() == databaseValue) {
                return item;
            }
        }
        // A number no state carries, such as 5, reads back as NOT_CREATED.
        return PMOrderState.NOT_CREATED;
    }

    @Override
    public Integer convertToDatabaseValue(PMOrderState entityProperty) {
        if (entityProperty == null) {
            entityProperty = PMOrderState.NOT_CREATED;
        }
        return entityProperty.getValue();
    }
}
