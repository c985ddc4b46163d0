package com.sytarix.printapp.util;

/**
 * The value is stored in PrinterSetting and read back with valueOf(value.toUpperCase()).
 */
public enum PrinterType {

    STAR("Star"),
    EPSON("Epson");


    private final String value;


    PrinterType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
