/*
 * Stand-in for the Epson ePOS2 SDK (device): the exception its calls throw, carrying an error
 * status number (the app maps the numbers to messages in PrinterErrorUtils).
 */
package com.epson.epos2;

public class Epos2Exception extends Exception {

    /**
     * The stand-in printer cannot be reached at the given target.
     */
    public static final int ERR_CONNECT = 2;

    /**
     * The job could not be written to the output directory.
     */
    public static final int ERR_FAILURE = 255;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2 error status " + errorStatus);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
