/*
 * Stand-in for the Epson ePOS2 SDK (device): the printer status the app reads. Printer.getStatus
 * fills in connection and online; every other value is that of a printer with no problem.
 */
package com.epson.epos2.printer;

public class PrinterStatusInfo {

    private final int connection;
    private final int online;

    PrinterStatusInfo(int connection, int online) {
        this.connection = connection;
        this.online = online;
    }

    public int getConnection() {
        return connection;
    }

    public int getOnline() {
        return online;
    }

    public int getCoverOpen() {
        return Printer.FALSE;
    }

    /**
     * 0: paper present (2 would be paper end).
     */
    public int getPaper() {
        return 0;
    }

    public int getPaperFeed() {
        return Printer.FALSE;
    }

    public int getPanelSwitch() {
        return Printer.FALSE;
    }

    /**
     * 0: no error.
     */
    public int getErrorStatus() {
        return 0;
    }

    /**
     * Only read when getErrorStatus is 4, which the stand-in never reports.
     */
    public int getAutoRecoverError() {
        return Printer.PARAM_UNKNOWN;
    }

    /**
     * 6: full (0 would be battery end).
     */
    public int getBatteryLevel() {
        return 6;
    }
}
