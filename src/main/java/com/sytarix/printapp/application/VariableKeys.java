/*
 * Keys for SystemVariables; each constant's name is the text stored as a variable name.
 */
package com.sytarix.printapp.application;

public enum VariableKeys {
    APPLICATION_ID,
    URL,
    URL_SIGNALR,
    USER_EMAIL,
    PASSWORD,
    LAST_SYNC_TIME,
    ORDERS_POLLING_STATUS,
    ORDER_ALERT_STATUS,
    FUTURE_ORDER_SOUND_ALERT
}
