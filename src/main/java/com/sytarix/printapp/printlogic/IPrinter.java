/*
 * Defines what each printer back end offers for jobs of type T: searching for printers, handling a
 * chosen printer or dialog result, testing a connection, printing jobs in copies and releasing
 * resources.
 */
package com.sytarix.printapp.printlogic;

import android.content.Intent;

import com.sytarix.printapp.database.models.PrinterSetting;

import java.util.List;

public interface IPrinter<T> {

    void search(IPrinterSearchCallBack output);

    void onPrinterSelected(PrinterSetting printerSetting);

    void testPrinterConnection(PrinterSetting printerSetting, IPrinterPrintCallBack<T> output);

    void print(List<T> printerJobs, int numberOfCopies, PrinterSetting printerSetting, IPrinterPrintCallBack<T> output);

    void onDialogResult(String dialogTag, Intent data);

    void destroy();
}
