/*
 * Runs one print job on its own thread. It opens the Star port by name or uses a port handed in,
 * and wraps the write in a checked block so the printer status is read before and after. It
 * reports a success flag plus the stage that failed. The whole job runs inside a lock the caller
 * supplies, so jobs sharing that lock reach the printer one at a time, and the outcome is posted
 * to the main thread.
 */
package com.sytarix.printapp.printlogic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sytarix.printapp.R;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

class SendCommandThread extends Thread {

    private final byte[]                      mCommands;
    private final Communication.SendCallback  mCallback;
    private final Object mLock;
    private StarIOPort mPort;
    private String     mPortName     = null;
    private String     mPortSettings;
    private int        mTimeout;
    private Context    mContext      = null;

    /**
     * Port-name form: the thread opens the port itself with these settings and timeout, and
     * releases it when done.
     */
    SendCommandThread(Object lock, byte[] commands, String portName, String portSettings, int timeout, Context context, Communication.SendCallback callback) {
        mCommands = commands;

        mPortName = portName;
        mPortSettings = portSettings;
        mTimeout = timeout;
        mContext = context;

        mCallback = callback;
        mLock = lock;
    }

    /**
     * Open-port form: mPortName stays null, so the caller keeps ownership of the port.
     */
    SendCommandThread(Object lock, byte[] commands, StarIOPort port, Context context, Communication.SendCallback callback) {
        mCommands = commands;
        mPort = port;
        mContext = context;
        mCallback = callback;
        mLock = lock;
    }

    /**
     * Posts the callback to the main looper so listeners can touch the UI. A null callback means
     * nothing is reported.
     */
    private static void resultSendCallback(final boolean result, final Communication.Result communicateResult, final Communication.SendCallback callback) {
        if (callback != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStatus(result, communicateResult);
                }
            });
        }
    }

    @Override
    public void run() {
        boolean result = false;
        // communicateResult is moved forward before each stage, so when a StarIOPortException
        // escapes, the empty catch leaves the value naming that stage. For example, an exception
        // from writePort reports ErrorWritePort, and one from getPort keeps ErrorOpenPort.
        Communication.Result communicateResult = Communication.Result.ErrorOpenPort;
        synchronized (mLock) {
            try {
                if (mPort == null) {
                    if (mPortName == null) {
                        resultSendCallback(false, communicateResult, mCallback);
                        return;
                    }

                    mPort = StarIOPort.getPort(mPortName, mPortSettings, mTimeout, mContext);
                }

                if (mPort == null) {
                    communicateResult = Communication.Result.ErrorOpenPort;
                    resultSendCallback(false, communicateResult, mCallback);
                    return;
                }

                communicateResult = Communication.Result.ErrorBeginCheckedBlock;
                StarPrinterStatus status = mPort.beginCheckedBlock();

                // Checked before writing, so nothing is sent to a printer that is already offline.
                if (true == status.offline) {
                    throw new StarIOPortException(mContext.getResources().getString(R.string.err_offline));
                }

                communicateResult = Communication.Result.ErrorWritePort;
                mPort.writePort(mCommands, 0, mCommands.length);

                communicateResult = Communication.Result.ErrorEndCheckedBlock;
                // Gives endCheckedBlock up to 30 seconds before it returns the final status.
                final int endCheckedBlockTimeoutMillis = 30 * 1000; //30 Seconds
                mPort.setEndCheckedBlockTimeoutMillis(endCheckedBlockTimeoutMillis);

                status = mPort.endCheckedBlock();

                // When several flags are set, cover open is reported first, then paper empty, then
                // offline.
                if (status.coverOpen) {
                    throw new StarIOPortException(mContext.getResources().getString(R.string.err_cover_open));
                } else if (status.receiptPaperEmpty) {
                    throw new StarIOPortException(mContext.getResources().getString(R.string.err_empty));
                } else if (status.offline) {
                    throw new StarIOPortException(mContext.getResources().getString(R.string.err_offline));
                }

                result = true;
                communicateResult = Communication.Result.Success;
            } catch (StarIOPortException e) {
            }

            // Only release ports this thread opened itself
            if (mPort != null && mPortName != null) {
                try {
                    StarIOPort.releasePort(mPort);
                } catch (StarIOPortException e) {
                }
                mPort = null;
            }

            resultSendCallback(result, communicateResult, mCallback);
        }


    }
}
