/*
 * Stand-in for the Epson ePOS2 SDK (device): the discovery filter. The stand-in discovery reports
 * every stand-in printer, so the values are only kept.
 */
package com.epson.epos2.discovery;

public class FilterOption {

    private int deviceType;
    private int epsonFilter;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEpsonFilter(int epsonFilter) {
        this.epsonFilter = epsonFilter;
    }
}
