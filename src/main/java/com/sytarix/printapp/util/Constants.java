/*
 * Shared keys, date patterns, SignalR header names and scheduling numbers; interface fields are
 * implicitly public static final.
 */
package com.sytarix.printapp.util;

public interface Constants {

    /**
     * This has the same action string as SIGNALR_BROADCAST, so a receiver registered for either
     * one receives both.
     */
    String POLLING_STATUS_CHANGE_BROADCAST = "broadcastOrder";

    String SIGNALR_BROADCAST = "broadcastOrder";
    String NEW_ORDER_BROADCAST = "broadcastNewOrder";
    String ACCEPTED_ORDERS_BROADCAST = "acceptedOrdersUpdated";
    String PENDING_ORDERS_BROADCAST = "pendingOrdersUpdated";
    String PAUSE_ORDER_BROADCAST = "broadcastPauseOrder";


    /**
     * These are SimpleDateFormat patterns. "hh" is a 12-hour clock that needs the "a" marker to be
     * unambiguous, and DateUtils pairs them with Locale.ENGLISH so AM/PM is rendered in English.
     */
    String FORMAT_DATETIME = "MM/dd/yyyy-hh:mm a";
    String FORMAT_DATETIME_FULL = "MM/dd/yyyy-hh:mm:ss a";
    String FORMAT_DATE = "MMM dd/yyyy";
    String FORMAT_DATE_FULL_MONTH = "MMM dd, yyyy";
    String FORMAT_TIME = "hh:mm a";
    String FORMAT_TIMEDATE = "hh:mm a MM/dd/yyyy";
    String FORMAT_CC_EXPIRY_FULL_YEAR = "MM-yyyy";
    String FORMAT_CC_EXPIRY_SHORT_YEAR = "MM/yy";
    String FORMAT_DATE_SALEREPORT_SLASH = "MM/dd/yyy";
    String FORMAT_DATE_SALEREPORT = "MMM dd yyyy";
    /**
     * These are header keys and the hub name for the SignalR connection.
     */
    String SIGNALR_HEADER_KEY_RESIDS = "ResIds";
    String SIGNALR_HEADER_KEY_USERID = "UserId";
    String SIGNALR_HEADER_KEY_IMEI = "IMEI";
    String SIGNALR_HUB = "OrderHub";
    String BASE_URL = "https://orders.example/";
    String FORMAT_DATETIME_SALEREPORT = "MMM dd yyyy hh:mma";
    String FORMAT_DATE_RECEIPT = "MMMM dd,yyyy,hh:mma";

    String CONFIG_USER_NAME = "CONFIG_USER_NAME_PLACEHOLDER";
    String CONFIG_PASSWORD = "CONFIG_PASSWORD_PLACEHOLDER";
    String KEY_PRINTER_TYPE = "printerType";
    String URL_EXTENSION_API = "printapi/";
    int SCHEDULE_DELAY = 1;
    int SCHEDULE_PERIOD = 1000;
    /**
     * These task timings are plain integers; their units come from the scheduler that reads them.
     */
    int PENDING_ORDER_TASK_EXECUTE_AFTER = 20;
    int EXCEPTION_TASK_EXECUTE_AFTER = 120;
    int ACCEPTED_ORDER_TASK_EXECUTE_AFTER = 90;
    int DEVICE_ID_LENGTH = 16;
}
