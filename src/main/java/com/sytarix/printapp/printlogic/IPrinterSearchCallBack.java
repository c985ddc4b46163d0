/*
 * Receives printer search output: found printer settings, completion, or cancellation with a
 * message.
 */
package com.sytarix.printapp.printlogic;

import com.sytarix.printapp.database.models.PrinterSetting;

import java.util.List;

public interface IPrinterSearchCallBack {

    void onSearchResults(List<PrinterSetting> printers);

    void onSearchCompleted();

    void onSearchCanceled(String message);

}
