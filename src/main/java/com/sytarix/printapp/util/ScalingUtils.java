package com.sytarix.printapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Shrinks photos before they are sent.
 */
public class ScalingUtils {

    private static final int MAX_SIDE = 1024;

    /**
     * The photo at the path, scaled so its longer side is at most 1024 pixels, as base64 PNG for a
     * .png file and JPEG otherwise; null when the file is not an image.
     */
    public static String convertBitmapToBase64(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longerSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longerSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean png = path.toLowerCase(Locale.US).endsWith(".png");
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
