/*
 * Stand-in for the StarIO port layer (device): no Star printer can be reached here, so this port
 * talks to stand-in printers named by system properties, read at each call:
 *   printer.stub.star  semicolon-separated "portName|macAddress|modelName" entries, e.g.
 *                      "TCP:printer-1|00:11:62:00:00:01|TSP143IIIW"; empty or unset means none.
 *   printer.stub.out   directory that receives the jobs (default java.io.tmpdir + "/printer-stub").
 * Each job, the bytes written between beginCheckedBlock and endCheckedBlock, becomes one file
 * star-<n>.bin there, n counting up from 1 past the files already present. The status is always
 * online.
 */
package com.starmicronics.stario;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import printerstub.JobFiles;

public class StarIOPort {

    private final String portName;
    private ByteArrayOutputStream job;

    private StarIOPort(String portName) {
        this.portName = portName;
    }

    /**
     * Reports the stand-in printers whose port name starts with target, e.g. "TCP:".
     */
    public static ArrayList<PortInfo> searchPrinter(String target, Context context) throws StarIOPortException {
        ArrayList<PortInfo> found = new ArrayList<>();
        String prefix = target.toUpperCase(Locale.US);
        for (PortInfo info : stubPrinters()) {
            if (info.getPortName().toUpperCase(Locale.US).startsWith(prefix)) {
                found.add(info);
            }
        }
        return found;
    }

    /**
     * Opens a port on a stand-in printer; a port name that no stand-in printer has fails as an
     * unreachable printer would.
     */
    public static StarIOPort getPort(String portName, String portSettings, int timeout, Context context) throws StarIOPortException {
        for (PortInfo info : stubPrinters()) {
            if (info.getPortName().equalsIgnoreCase(portName)) {
                return new StarIOPort(info.getPortName());
            }
        }
        throw new StarIOPortException("Cannot find printer: " + portName);
    }

    public static void releasePort(StarIOPort port) throws StarIOPortException {
        port.job = null;
    }

    public StarPrinterStatus beginCheckedBlock() throws StarIOPortException {
        job = new ByteArrayOutputStream();
        return new StarPrinterStatus();
    }

    public void writePort(byte[] data, int offset, int size) throws StarIOPortException {
        if (job == null) {
            // Bytes written outside a checked block go to the printer as a job of their own.
            byte[] single = new byte[size];
            System.arraycopy(data, offset, single, 0, size);
            writeJobFile(single);
            return;
        }
        job.write(data, offset, size);
    }

    public void setEndCheckedBlockTimeoutMillis(int timeout) {
        // The stand-in printer finishes a job at once, so there is nothing to wait for.
    }

    public StarPrinterStatus endCheckedBlock() throws StarIOPortException {
        if (job != null) {
            writeJobFile(job.toByteArray());
            job = null;
        }
        return new StarPrinterStatus();
    }

    public StarPrinterStatus retreiveStatus() throws StarIOPortException {
        return new StarPrinterStatus();
    }

    private static ArrayList<PortInfo> stubPrinters() {
        ArrayList<PortInfo> printers = new ArrayList<>();
        String setting = System.getProperty("printer.stub.star", "");
        for (String entry : setting.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.split("\\|", -1);
            printers.add(new PortInfo(parts[0].trim(),
                    parts.length > 1 ? parts[1].trim() : "",
                    parts.length > 2 ? parts[2].trim() : ""));
        }
        return printers;
    }

    private static void writeJobFile(byte[] bytes) throws StarIOPortException {
        try {
            JobFiles.write("star", bytes);
        } catch (IOException e) {
            throw new StarIOPortException(e.getMessage());
        }
    }
}
