/*
 * Converts DoordashOrderStatus to and from its integer code for greenDAO storage and tolerates
 * null and unknown values.
 */
package com.sytarix.printapp.util;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DoordashOrderStatusConverter implements PropertyConverter<DoordashOrderStatus, Integer> {
    @Override
    public DoordashOrderStatus convertToEntityProperty(Integer databaseValue) {
        // The mapping is not symmetric. Writing null stores 0, and reading 0 back gives
        // NOT_CREATED, not null.
        if (databaseValue == null) {
            return null;
        } else {
            for (DoordashOrderStatus item : DoordashOrderStatus.values()) {
                if (item.getValue() == databaseValue) {
                    return item;
                }
            }
            // Any unrecognized stored code reads back as NOT_CREATED instead of throwing.
            return DoordashOrderStatus.NOT_CREATED;
        }
    }

    @Override
    public Integer convertToDatabaseValue(DoordashOrderStatus entityProperty) {
        if (entityProperty == null) {
            entityProperty = DoordashOrderStatus.NOT_CREATED;
        }
        return entityProperty.getValue();
    }
}
