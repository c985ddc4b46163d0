/*
 * Stand-in for the Epson ePOS2 SDK (device): no Epson printer can be reached here, so discovery
 * reports the stand-in printers named by the system property printer.stub.epson (read at each
 * start): semicolon-separated "target|deviceName|macAddress" entries, e.g.
 * "TCP:printer-2|TM-m30|00:26:AB:00:00:02"; empty or unset means none. Like the SDK, it calls the
 * listener off the caller's thread: one background thread delivers the printers in list order.
 */
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Discovery {

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "epos2-stub-discovery");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Counts the starts; a report still queued from an earlier, stopped run is dropped.
     */
    private static int run;
    private static boolean running;

    public static synchronized void start(Context context, FilterOption filterOption, final DiscoveryListener listener) throws Epos2Exception {
        running = true;
        final int thisRun = ++run;
        for (final DeviceInfo info : stubPrinters()) {
            CALLBACKS.execute(new Runnable() {
                @Override
                public void run() {
                    if (isRunning(thisRun)) {
                        listener.onDiscovery(info);
                    }
                }
            });
        }
    }

    public static synchronized void stop() throws Epos2Exception {
        running = false;
    }

    /**
     * The stand-in printers named by printer.stub.epson. A "TCP:" target also gives the IP
     * address and a "BT:" target the Bluetooth address.
     */
    static List<DeviceInfo> stubPrinters() {
        List<DeviceInfo> printers = new ArrayList<>();
        String setting = System.getProperty("printer.stub.epson", "");
        for (String entry : setting.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.split("\\|", -1);
            String target = parts[0].trim();
            String ipAddress = target.startsWith("TCP:") ? target.substring(4) : "";
            String bdAddress = target.startsWith("BT:") ? target.substring(3) : "";
            printers.add(new DeviceInfo(target,
                    parts.length > 1 ? parts[1].trim() : "",
                    parts.length > 2 ? parts[2].trim() : "",
                    bdAddress, ipAddress));
        }
        return printers;
    }

    private static synchronized boolean isRunning(int thisRun) {
        return running && run == thisRun;
    }
}
