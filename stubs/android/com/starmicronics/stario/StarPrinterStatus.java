/*
 * Stand-in for the StarIO port layer (device): the printer status flags the app reads. The
 * stand-in printer is always online, so every flag stays false.
 */
package com.starmicronics.stario;

public class StarPrinterStatus {

    public boolean offline;
    public boolean coverOpen;
    public boolean receiptPaperEmpty;
    public boolean blackMarkError;
    public boolean cutterError;
    public boolean headThermistorError;
    public boolean overTemp;
    public boolean receiveBufferOverflow;
    public boolean unrecoverableError;
    public boolean voltageError;
}
