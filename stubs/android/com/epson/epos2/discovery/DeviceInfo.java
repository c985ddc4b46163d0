/*
 * Stand-in for the Epson ePOS2 SDK (device): one printer found by Discovery.
 */
package com.epson.epos2.discovery;

public class DeviceInfo {

    private final String target;
    private final String deviceName;
    private final String macAddress;
    private final String bdAddress;
    private final String ipAddress;

    DeviceInfo(String target, String deviceName, String macAddress, String bdAddress, String ipAddress) {
        this.target = target;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.bdAddress = bdAddress;
        this.ipAddress = ipAddress;
    }

    public String getTarget() {
        return target;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getBdAddress() {
        return bdAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
