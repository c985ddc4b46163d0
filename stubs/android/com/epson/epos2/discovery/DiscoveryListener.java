/*
 * Stand-in for the Epson ePOS2 SDK (device): receives each printer that Discovery finds.
 */
package com.epson.epos2.discovery;

public interface DiscoveryListener {

    void onDiscovery(DeviceInfo deviceInfo);
}
