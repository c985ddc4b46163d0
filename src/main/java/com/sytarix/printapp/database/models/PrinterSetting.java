/*
 * Holds one PRINTER_SETTING row: text fields that describe a printer and its connection, three
 * auto-print switches, a copy count, an emulation number and a series string. The twelve-argument
 * constructor takes values in the same order as the table's columns, which is how the DAO builds
 * instances from a cursor. The no-argument constructor plus setters is the other way to fill one.
 * toString joins every field.
 */
package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "PRINTER_SETTING".
 */
public class PrinterSetting {

    /**
     * Null until the row is inserted; the DAO then sets it to the assigned rowid.
     */
    private Long id;
    private String printerType;
    private String printerModel;
    private String printerPort;
    private String macAddress;
    private String printerSetting;
    /**
     * Stored by the DAO as 1 or 0 in IS_AUTO_PRINT and read back as true for any nonzero value.
     */
    private boolean isAutoPrint;
    /**
     * Primitive, so it can never be null; the no-argument constructor leaves it at 0, and the
     * column is NOT NULL.
     */
    private int noOfCopies;
    /**
     * A plain int stored in the NOT NULL EMULATION column; the no-argument constructor leaves it
     * at 0.
     */
    private int emulation;
    private String printerSeries;
    /**
     * Stored like isAutoPrint, in IS_AUTO_PRINT_FUTURE_ORDER.
     */
    private boolean isAutoPrintFutureOrder;
    /**
     * Stored like isAutoPrint, in IS_AUTO_PRINT_COURIER.
     */
    private boolean isAutoPrintCourier;

    public PrinterSetting() {
    }

    /**
     * Parameter order follows column order, id first and isAutoPrintCourier last; reordering the
     * parameters without also changing the DAO's readEntity would put values in the wrong fields.
     */
    public PrinterSetting(Long id, String printerType, String printerModel, String printerPort,
            String macAddress, String printerSetting, boolean isAutoPrint, int noOfCopies, int emulation,
            String printerSeries, boolean isAutoPrintFutureOrder, boolean isAutoPrintCourier) {
        this.id = id;
        this.printerType = printerType;
        this.printerModel = printerModel;
        this.printerPort = printerPort;
        this.macAddress = macAddress;
        this.printerSetting = printerSetting;
        this.isAutoPrint = isAutoPrint;
        this.noOfCopies = noOfCopies;
        this.emulation = emulation;
        this.printerSeries = printerSeries;
        this.isAutoPrintFutureOrder = isAutoPrintFutureOrder;
        this.isAutoPrintCourier = isAutoPrintCourier;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrinterType() {
        return this.printerType;
    }

    public void setPrinterType(String printerType) {
        this.printerType = printerType;
    }

    public String getPrinterModel() {
        return this.printerModel;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    public String getPrinterPort() {
        return this.printerPort;
    }

    public void setPrinterPort(String printerPort) {
        this.printerPort = printerPort;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPrinterSetting() {
        return this.printerSetting;
    }

    public void setPrinterSetting(String printerSetting) {
        this.printerSetting = printerSetting;
    }

    /**
     * Named getIsAutoPrint rather than isAutoPrint; the DAO calls it by this name when binding.
     */
    public boolean getIsAutoPrint() {
        return this.isAutoPrint;
    }

    public void setIsAutoPrint(boolean isAutoPrint) {
        this.isAutoPrint = isAutoPrint;
    }

    public int getNoOfCopies() {
        return this.noOfCopies;
    }

    public void setNoOfCopies(int noOfCopies) {
        this.noOfCopies = noOfCopies;
    }

    public int getEmulation() {
        return this.emulation;
    }

    public void setEmulation(int emulation) {
        this.emulation = emulation;
    }

    public String getPrinterSeries() {
        return this.printerSeries;
    }

    public void setPrinterSeries(String printerSeries) {
        this.printerSeries = printerSeries;
    }

    public boolean getIsAutoPrintFutureOrder() {
        return this.isAutoPrintFutureOrder;
    }

    public void setIsAutoPrintFutureOrder(boolean isAutoPrintFutureOrder) {
        this.isAutoPrintFutureOrder = isAutoPrintFutureOrder;
    }

    public boolean getIsAutoPrintCourier() {
        return this.isAutoPrintCourier;
    }

    public void setIsAutoPrintCourier(boolean isAutoPrintCourier) {
        this.isAutoPrintCourier = isAutoPrintCourier;
    }

    /**
     * All fields on one line, for error reports.
     */
    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, so an unset field can still
        // be seen in the output.
        return "PrinterSetting{id=" + id
                + ", printerType=" + printerType
                + ", printerModel=" + printerModel
                + ", printerPort=" + printerPort
                + ", macAddress=" + macAddress
                + ", printerSetting=" + printerSetting
                + ", isAutoPrint=" + isAutoPrint
                + ", noOfCopies=" + noOfCopies
                + ", emulation=" + emulation
                + ", printerSeries=" + printerSeries
                + ", isAutoPrintFutureOrder=" + isAutoPrintFutureOrder
                + ", isAutoPrintCourier=" + isAutoPrintCourier
                + "}";
    }

}
