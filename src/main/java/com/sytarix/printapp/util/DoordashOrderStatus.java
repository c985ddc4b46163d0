/*
 * Delivery-partner order states with integer codes 0 to 9. The @SerializedName strings let Gson
 * read a JSON "4" as DASHER_PICKED_UP. The nested converter maps the same codes to and from a
 * database integer column.
 */
package com.sytarix.printapp.util;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum DoordashOrderStatus {

    @SerializedName("0")
    NOT_CREATED(0),
    @SerializedName("1")
    CREATED(1),
    @SerializedName("2")
    DASHER_CONFIRMED(2),
    @SerializedName("3")
    DASHER_CONFIRMED_STORE_ARRIVAL(3),
    @SerializedName("4")
    DASHER_PICKED_UP(4),
    @SerializedName("5")
    DASHER_CONFIRMED_CONSUMER_ARRIVAL(5),
    @SerializedName("6")
    DASHER_DROPPED_OFF(6),
    @SerializedName("7")
    DASHER_ENROUTE_TO_RETURN(7),
    @SerializedName("8")
    DELIVERY_CANCELLED(8),
    @SerializedName("9")
    EXCEPTION(9);


    private final int value;

    DoordashOrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * This is a package-private converter. A code outside 0 to 9 falls through to valueOf with its
     * digits as the name; no constant has a numeric name, so Enum.valueOf throws
     * IllegalArgumentException. A null database value fails when it is unboxed for the comparison.
     */
    static class  DoordashOrderStatusConverter implements PropertyConverter<DoordashOrderStatus, Integer> {
        @Override
        public DoordashOrderStatus convertToEntityProperty(Integer databaseValue) {
            for (DoordashOrderStatus item : DoordashOrderStatus.values()) {
                if (item.getValue() == databaseValue) {
                    return item;
                }
            }
            return DoordashOrderStatus.valueOf(databaseValue.toString());
        }

        @Override
        public Integer convertToDatabaseValue(DoordashOrderStatus entityProperty) {
            return entityProperty.getValue();
        }
    }
}
