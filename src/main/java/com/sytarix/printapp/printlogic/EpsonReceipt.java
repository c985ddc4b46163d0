/*
 * Builds the Epson command buffer for a list of orders or for a sales summary, either as plain
 * text or as receipt text rendered to images. EpsonPrinter calls the Printer overload from a
 * background task with the saved printer series, then connects and sends the buffered commands.
 * Any exception thrown here reaches EpsonPrinter's catch block and is reported as a print failure.
 */
package com.sytarix.printapp.printlogic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.epson.epos2.printer.Printer;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.ReceiptType;
import com.starmicronics.starioextension.StarIoExt;

import java.util.List;

/**
 * The receipt construct for all the order details that will be printed to Epson printers.
 */

public class EpsonReceipt<T> extends ILocalizeReceipts<T> {

    /**
     * The fixed 450 becomes paperSize, the layout width at which getBitmap renders the text.
     */
    EpsonReceipt(List<T> ordersData, Resources printerResources, ReceiptType receiptType) {
        super(450, ordersData, receiptType, PrinterType.EPSON, printerResources);
    }

    // region Receipt construction methods.

    /**
     * Creates the byte array of the receipt text for all data to print.
     *
     * @param copies the amount of copies required.
     */
    @Override
    public byte[] getReceipt(int copies, StarIoExt.Emulation emulation){
        for (T orderData : dataToPrint) {
            receiptView.createPreview(orderData, false);
        }

        return receiptView.getReceiptText().getBytes();
    }

    /**
     * Only adds commands to the printer's buffer; nothing is sent to the device here.
     */
    @Override
    public void getReceipt(int copies, Printer printer, int printerSeries) throws Exception {

        // Series 15 (U220 in the model list) is printed as text, all others as an image.
        if (printerSeries == 15) {
            createTextReceiptData(copies, printer);
        } else {
            createBitmapReceiptData(copies, printer);
        }
    }

    private void createTextReceiptData(int copies, Printer printer) throws Exception {

        boolean hasPrinterInitiatedView = false;
        printer.addTextAlign(1);

        // Order receipts print each order separately, once per copy, while a sales summary
        // previews the whole list once and prints one slip whatever the value of copies.
        if (receiptView instanceof OrderReceiptView) {
            for (T orderData : dataToPrint) {
                // Reset for each order so that the first copy of every order builds its preview
                // with the flag false.
                hasPrinterInitiatedView = false;

                for (int i = 0; i < copies; i++) {
                    // Only the first two copies rebuild the preview, the second one with the flag
                    // true. With copies 3, an order is previewed with false, then with true, and
                    // the third copy reuses the second copy's text.
                    if (i <= 1) {
                        receiptView.createPreview(orderData, hasPrinterInitiatedView);
                        hasPrinterInitiatedView = true;
                    }

                    printer.addText(receiptView.getReceiptText());
                    // Feeding and cutting after every copy puts each copy on its own slip.
                    printer.addFeedLine(1);
                    printer.addCut(1);
                }
            }
        } else if (receiptView instanceof SalesSummaryReceiptView) {
            receiptView.createPreview(dataToPrint, false);
            printer.addText(receiptView.getReceiptText());
            printer.addFeedLine(1);
            printer.addCut(1);
        }

    }

    private void createBitmapReceiptData(int copies, Printer printer) throws Exception{
        Bitmap receiptImage;
        boolean hasPrinterInitiatedView = false;
        printer.addTextAlign(1);

        if (receiptView instanceof OrderReceiptView) {
            for (T orderData : dataToPrint) {
                hasPrinterInitiatedView = false;

                for (int i = 0; i < copies; i++) {
                    if (i <= 1) {
                        receiptView.createPreview(orderData, hasPrinterInitiatedView);
                        hasPrinterInitiatedView = true;
                    }

                    // A fresh bitmap is rendered for each copy because the previous one is
                    // recycled after being added.
                    receiptImage = getBitmap();

                    printer.addImage(receiptImage, 0, 0,
                            receiptImage.getWidth(),
                            receiptImage.getHeight(),
                            Printer.PARAM_DEFAULT,
                            0,
                            0,
                            Printer.PARAM_DEFAULT,
                            2);

                    printer.addFeedLine(1);
                    printer.addCut(1);
                    receiptImage.recycle();
                }
            }
        } else if (receiptView instanceof SalesSummaryReceiptView) {
            receiptView.createPreview(dataToPrint, false);
            receiptImage = getBitmap();

            printer.addImage(receiptImage, 0, 0,
                    receiptImage.getWidth(),
                    receiptImage.getHeight(),
                    Printer.PARAM_DEFAULT,
                    0,
                    0,
                    Printer.PARAM_DEFAULT,
                    2);

            printer.addFeedLine(1);
            printer.addCut(1);
            receiptImage.recycle();
        }
    }

    /**
     * Renders the current receipt text into a bitmap of the paper width.
     *
     */
    private Bitmap getBitmap() {
        // A fixed-width font gives every character the same width, so spaced-out columns in the
        // receipt text stay lined up in the image.
        Typeface typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        return createBitmapFromText(receiptView.getStringBuilder(), 23, paperSize, typeface);
    }
    // endregion
}
