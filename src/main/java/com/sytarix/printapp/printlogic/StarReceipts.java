/*
 * Builds Star printer command bytes from the receipt view's content. getReceipt stores the copy
 * count and emulation in fields, and getBytes then chooses a text stream for StarDotImpact or a
 * raster bitmap stream for any other emulation. Both builders wrap the output in
 * beginDocument/endDocument and put a partial cut with feed after each printed block. Order
 * receipts are printed per item and per copy, while a sales summary is printed once as a single
 * block. The Epson overload does nothing here.
 */
package com.sytarix.printapp.printlogic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.epson.epos2.printer.Printer;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.ReceiptType;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.nio.charset.Charset;
import java.util.List;

public class StarReceipts<T> extends ILocalizeReceipts<T> {
    private StarIoExt.Emulation mEmulation;
    private int noOfCopies;

    public StarReceipts(int paperSize, List<T> dataToPrint, Resources resources, ReceiptType receiptType) {
        super(paperSize, dataToPrint, receiptType, PrinterType.STAR, resources);
    }

    /**
     * Sets both fields before building, because getBytes and both builders read them instead of
     * taking parameters.
     */
    @Override
    public byte[] getReceipt(int nCopies, StarIoExt.Emulation emulation) {
        mEmulation = emulation;
        noOfCopies = nCopies;
        return getBytes();
    }

    @Override
    public void getReceipt(int nCopies, Printer printer, int printerSeries) {
        //unused function here
    }

    private byte[] getBytes() {
        // Only StarDotImpact gets plain text bytes; every other emulation goes through the bitmap
        // path.
        if (mEmulation == StarIoExt.Emulation.StarDotImpact) {
            return createTextReceiptData(mEmulation);
        } else {
            return createRasterReceiptData(mEmulation);
        }
    }

    private byte[] createTextReceiptData(StarIoExt.Emulation emulation) {
        byte[] textBytes;
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();

        Charset encoding = Charset.forName("UTF-8");

        // The UTF-8 code page matches the UTF-8 charset used to encode the receipt text, so
        // non-ASCII characters print as encoded.
        builder.appendCodePage(ICommandBuilder.CodePageType.UTF8);
        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(0);

        if (this.receiptView instanceof OrderReceiptView) {
            for (T orderInfo : this.dataToPrint) {
                boolean isActive = false;
                // The preview is rebuilt only on copies 0 and 1, so later copies reuse the second
                // text. For example, with 3 copies the calls are createPreview(item, false), then
                // createPreview(item, true), and copy 2 prints the text built on copy 1. With 0
                // copies, nothing is appended for that item.
                for (int i = 0; i < noOfCopies; i++) {
                    if (i <= 1) {
                        this.receiptView.createPreview(orderInfo, isActive);
                        isActive = true;
                        Log.d("Star3", this.receiptView.stringBuilder.toString());
                    }
                    // Reads the text after any rebuild, so every copy prints the preview that was
                    // built most recently.
                    textBytes = this.receiptView.getReceiptText().getBytes(encoding);
                    builder.append(textBytes);
                    builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
                }
            }
        } else if (this.receiptView instanceof SalesSummaryReceiptView) {
            //Prepare data for SalesSummary Report.
            this.receiptView.createPreview(this.dataToPrint, false);
            // The summary preview takes the whole data list at once, so the copy count is not
            // applied here.
            textBytes = this.receiptView.getReceiptText().getBytes(encoding);
            builder.append(textBytes);
            builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        }
        builder.endDocument();
        return builder.getCommands();
    }

    /**
     * Follows the same order and copy rules as the text path, but appends a rendered bitmap
     * instead of encoded text.
     */
    private byte[] createRasterReceiptData(StarIoExt.Emulation emulation) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);

        builder.beginDocument();
        if (this.receiptView instanceof OrderReceiptView) {
            for (T orderInfo : this.dataToPrint) {
                boolean isActive = false;
                for (int i = 0; i < noOfCopies; i++) {
                    if (i <= 1) {
                        this.receiptView.createPreview(orderInfo, isActive);
                        isActive = true;
                    }
                    // Renders a new bitmap for every copy, including copies whose preview was not
                    // rebuilt.
                    builder.appendBitmap(createRasterReceiptImage(), true);
                    builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
                }
            }
        } else if (this.receiptView instanceof SalesSummaryReceiptView) {
            //Prepare data for SalesSummary Report.
            this.receiptView.createPreview(this.dataToPrint, false);
            builder.appendBitmap(createRasterReceiptImage(), true);
            builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        }
        builder.endDocument();
        return builder.getCommands();
    }

    /**
     * Renders the view's styled text in a normal monospace typeface, passing 25 and the paper size
     * to the shared text-to-bitmap helper.
     */
    private Bitmap createRasterReceiptImage() {
        SpannableStringBuilder textToPrint = this.receiptView.getStringBuilder();

        Typeface typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

        return createBitmapFromText(textToPrint, 25,
                this.paperSize, typeface);
    }

}
