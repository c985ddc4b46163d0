/*
 * Holds what every printer-specific receipt builder shares: the paper width, a copy of the data
 * and a receipt view chosen by receipt type. It also provides a helper that renders styled text to
 * a white bitmap. Subclasses such as EpsonReceipt fill the view through createPreview and turn its
 * text into bytes or printer commands.
 */
package com.sytarix.printapp.printlogic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.epson.epos2.printer.Printer;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.ReceiptType;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic abstract class that is used for the creation of receipts used in all printing scenario's.
 */
public abstract class ILocalizeReceipts<T> {

    int paperSize;
    List<T> dataToPrint;
    ReceiptView receiptView;

    ILocalizeReceipts(int paperSize, List<T> dataToPrint, ReceiptType receiptType, PrinterType printerType, Resources printerResources) {
        this.paperSize = paperSize;
        // Copying the list means later changes to the caller's list do not change what is printed.
        this.dataToPrint = new ArrayList<>(dataToPrint);

        // receiptView is set only for ORDERDETAIL and SALESSUMMARY; for any other type it stays
        // null.
        if (receiptType == ReceiptType.ORDERDETAIL) {
            receiptView = new OrderReceiptView<>(paperSize, printerType, printerResources);
        } else if (receiptType == ReceiptType.SALESSUMMARY) {
            receiptView = new SalesSummaryReceiptView<>(paperSize, printerType, printerResources);
        }
    }

    /**
     * Constructs the overall receipt.
     *
     * @param copies the amount of copies required.
     */
    public abstract byte[] getReceipt(int copies, StarIoExt.Emulation emulation);

    public abstract void getReceipt(int copies, Printer printer, int printerSeries) throws Exception;

     static Bitmap createBitmapFromText(SpannableStringBuilder builder, int fontSize, int paperSize, Typeface typeface) {
        final Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTypeface(typeface);
        paint.getTextBounds(builder.toString(), 0, builder.length(), new Rect());
        final TextPaint textPaint = new TextPaint(paint);
        // Text wraps at paperSize pixels and each line is centred, so the bitmap width equals
        // paperSize and its height grows with the number of wrapped lines.
        final StaticLayout staticLayout = new StaticLayout(builder, textPaint, paperSize, Layout.Alignment.ALIGN_CENTER, 1, 0, false);

        final Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts out transparent, so it is filled with white before the
        // text is drawn.
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, 0);
        staticLayout.draw(canvas);

        return bitmap;
    }
}
