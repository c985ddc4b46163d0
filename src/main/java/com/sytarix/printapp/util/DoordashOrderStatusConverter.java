package com.sytarix.printapp.util;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DoordashOrderStatusConverter implements PropertyConverter<DoordashOrderStatus, Integer> {
    @Override
    public DoordashOrderStatus convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            DoordashOrderStatus[] values = DoordashOrderStatus.values();
            int length = values.length;

            for (int i = 0; i < length; i++) {
                DoordashOrderStatus item = values[i];
                if (item.getValue() == databaseValue) {
                    return item;
                }
            }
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
