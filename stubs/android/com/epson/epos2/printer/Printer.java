/*
 * Stand-in for the Epson ePOS2 SDK (device): no Epson printer can be reached here, so this
 * printer connects only to the targets named in the system property printer.stub.epson
 * ("target|deviceName|macAddress" entries, see Discovery), collects the added commands as bytes
 * and, on sendData, writes them as one file epson-<n>.bin in the directory named by
 * printer.stub.out (default java.io.tmpdir + "/printer-stub"), n counting up from 1 past the files
 * already present. Like the SDK, it then calls the ReceiveListener off the caller's thread (one
 * background thread, in order) with CODE_SUCCESS and an online status.
 *
 * Bytes: addText writes the text as UTF-8, addTextAlign ESC a n, addFeedLine ESC d n, addCut
 * GS V 66 0, and addImage the ASCII marker "[image WxH]" followed by a line feed.
 */
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import printerstub.JobFiles;

public class Printer {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int PARAM_UNKNOWN = -3;

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "epos2-stub-printer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final ByteArrayOutputStream commands = new ByteArrayOutputStream();
    private ReceiveListener receiveListener;
    private volatile boolean connected;

    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    /**
     * Fails with ERR_CONNECT when no stand-in printer has this target.
     */
    public void connect(String target, int timeout) throws Epos2Exception {
        String setting = System.getProperty("printer.stub.epson", "");
        for (String entry : setting.split(";")) {
            if (entry.split("\\|", -1)[0].trim().equals(target)) {
                connected = true;
                return;
            }
        }
        throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
    }

    public void disconnect() throws Epos2Exception {
        connected = false;
    }

    public void beginTransaction() throws Epos2Exception {
    }

    public void endTransaction() throws Epos2Exception {
    }

    public PrinterStatusInfo getStatus() {
        return new PrinterStatusInfo(connected ? TRUE : FALSE, connected ? TRUE : FALSE);
    }

    public void addTextAlign(int align) throws Epos2Exception {
        add(new byte[]{0x1B, 0x61, (byte) align});
    }

    public void addText(String data) throws Epos2Exception {
        add(data.getBytes(Charset.forName("UTF-8")));
    }

    public void addFeedLine(int line) throws Epos2Exception {
        add(new byte[]{0x1B, 0x64, (byte) line});
    }

    public void addCut(int type) throws Epos2Exception {
        add(new byte[]{0x1D, 0x56, 0x42, 0x00});
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode, int halftone, double brightness, int compress) throws Epos2Exception {
        add(("[image " + width + "x" + height + "]\n").getBytes(Charset.forName("US-ASCII")));
    }

    public void clearCommandBuffer() {
        synchronized (commands) {
            commands.reset();
        }
    }

    /**
     * Writes the buffered commands as one job file, then reports the result to the listener.
     */
    public void sendData(int timeout) throws Epos2Exception {
        final int job;
        synchronized (commands) {
            job = writeJobFile(commands.toByteArray());
        }
        final ReceiveListener listener = receiveListener;
        if (listener == null) {
            return;
        }
        final Printer printer = this;
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                listener.onPtrReceive(printer, Epos2CallbackCode.CODE_SUCCESS,
                        new PrinterStatusInfo(TRUE, TRUE), String.valueOf(job));
            }
        });
    }

    private void add(byte[] bytes) {
        synchronized (commands) {
            commands.write(bytes, 0, bytes.length);
        }
    }

    private static int writeJobFile(byte[] bytes) throws Epos2Exception {
        try {
            return JobFiles.write("epson", bytes);
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_FAILURE);
        }
    }
}
