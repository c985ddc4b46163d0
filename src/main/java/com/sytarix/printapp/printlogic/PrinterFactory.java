/*
 * Builds the printer back end named by a printer type string, passing the context and receipt type
 * to a StarPrinter or EpsonPrinter.
 */
package com.sytarix.printapp.printlogic;

import android.content.Context;

import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.ReceiptType;

public class PrinterFactory<T> {

    public PrinterFactory() {
    }

    public IPrinter<T> getPrinter(String printerType, Context context, ReceiptType receiptType) {
        IPrinter<T> output = null;

        // The name is upper-cased in the default locale before lookup; a recognised type other
        // than STAR or EPSON returns null.
        if (PrinterType.valueOf(printerType.toUpperCase()) == PrinterType.STAR) {
            output = new StarPrinter<>(context, receiptType);
        } else if (PrinterType.valueOf(printerType.toUpperCase()) == PrinterType.EPSON) {
            output = new EpsonPrinter<>(context, receiptType);
        }

        return output;
    }
}
