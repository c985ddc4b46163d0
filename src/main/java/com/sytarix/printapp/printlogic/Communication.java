/*
 * Starts a background thread for each send so that printer I/O stays off the caller's thread, and
 * defines the result codes and the callback interface that the send reports through.
 */
package com.sytarix.printapp.printlogic;

import android.content.Context;

/**
 * Sends printer commands on a background thread and reports the result through a callback.
 */

public class Communication {

    public enum Result {
        Success,
        ErrorUnknown,
        ErrorOpenPort,
        ErrorBeginCheckedBlock,
        ErrorEndCheckedBlock,
        ErrorWritePort,
        ErrorReadPort,
    }

    public interface SendCallback {
        void onStatus(boolean result, Communication.Result communicateResult);
    }

    /**
     * Returns right after starting the thread, which is handed every argument, including the
     * callback.
     */
    public static void sendCommands(Object document, byte[] commands, String portName, String portSettings, int timeout, Context context, SendCallback callback){

        SendCommandThread sendCommandThread = new SendCommandThread(document, commands, portName, portSettings, timeout, context, callback);
        sendCommandThread.start();
    }
}
