/*
 * Lets a dialog's caller react to confirmation or cancellation.
 */
package com.sytarix.printapp.listeners;

public interface IDialogCallBack {

    void onSuccess();

    void onCancel();
}
