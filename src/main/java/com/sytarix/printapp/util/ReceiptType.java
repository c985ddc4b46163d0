/*
 * The two receipt kinds: an order's detail or a sales summary.
 */
package com.sytarix.printapp.util;

public enum ReceiptType {
    ORDERDETAIL,
    SALESSUMMARY
}
