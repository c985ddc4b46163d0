/*
 * Three app update states, each with the integer code that getValue returns.
 */
package com.sytarix.printapp.util;

public enum AppVersionStatus {
    UPTODATE(0),
    OPTIONAL_UPDATE(1),
    FORCE_UPDATE(2);

    private final int value;
    AppVersionStatus(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
