/*
 * Shows a non-cancelable AlertDialog from any thread. Every shorter overload forwards to the
 * six-argument method, filling the omitted title, negative label or callback with null. That
 * method leaves out a title or button whose text is null or empty. It posts the show call to the
 * context's main looper.
 */
package com.sytarix.printapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sytarix.printapp.listeners.IDialogCallBack;

/**
 * Centralized Utils for ShowingAlert Dialog.
 */

public class InfoDialogUtil {


    /**
     * Only this overload and the three-argument title variant below can set a title; the others
     * pass null.
     */
    public static void showSimpleInfoDialog(final Context context,  @NonNull final String title,
                                            @NonNull final String message, final String positiveButton,
                                            final String negativeButton) {
        showSimpleInfoDialog(context, title, message, positiveButton, negativeButton, null);

    }

    public static void showSimpleInfoDialog(final Context context, @NonNull final String message,
                                            final String positiveButton,
                                            final String negativeButton, IDialogCallBack dialogCallBack) {
        showSimpleInfoDialog(context, null, message, positiveButton, negativeButton, dialogCallBack);

    }

    public static void showSimpleInfoDialog(final Context context,  @NonNull final String title,
                                            @NonNull final String message, final String positiveButton) {
        showSimpleInfoDialog(context, title, message, positiveButton, null, null);

    }

    public static void showSimpleInfoDialog(final Context context, @NonNull final String message,
                                            final String positiveButton) {
        showSimpleInfoDialog(context, null, message, positiveButton, null, null);

    }

    public static void showSimpleInfoDialog(final Context context, @NonNull final String message,
                                            final String positiveButton, IDialogCallBack dialogCallBack) {
        showSimpleInfoDialog(context, null, message, positiveButton, null, dialogCallBack);

    }

    public static void showSimpleInfoDialog(final Context context, final String title, @NonNull final String message,
                                            final String positiveButton, final String negativeButton,
                                            final IDialogCallBack callBack) {
        // One listener serves both buttons. It dismisses the dialog first and then calls onSuccess
        // or onCancel according to which button was pressed. A null callback only dismisses.
        DialogInterface.OnClickListener buttonClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onCancel();
                    }
            }
        };

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage(message);
        // Buttons are added only when their label has text. The positive and negative labels
        // decide which buttons appear.
        if (!TextUtils.isEmpty(positiveButton)) {
            alertDialog.setPositiveButton(positiveButton, buttonClickListener);
        }
        if (!TextUtils.isEmpty(negativeButton)) {
            alertDialog.setNegativeButton(negativeButton, buttonClickListener);
        }
        // Posting to the main looper lets callers on background threads request a dialog, because
        // the show call then runs on the UI thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                alertDialog.setCancelable(false);
                // The cast requires the context to be an AppCompatActivity. Showing is skipped if
                // that activity is finishing or destroyed by the time the post runs.
                if (!((AppCompatActivity) context).isDestroyed() && !((AppCompatActivity) context).isFinishing()) {
                    alertDialog.show();
                }
            }
        });
    }
}
