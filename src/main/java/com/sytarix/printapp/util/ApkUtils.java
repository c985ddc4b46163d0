/*
 * Starts the system installer for an APK file.
 */
package com.sytarix.printapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtils {

    /**
     * Hands the downloaded APK to the package installer, through the app's FileProvider.
     */
    public static void installAPk(Context context, File file) {
        // The authority is the package name plus ".provider", and the file must lie under one of
        // that provider's configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK allows starting
        // from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
