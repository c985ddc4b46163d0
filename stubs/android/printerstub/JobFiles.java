/*
 * Part of the printer stand-ins (devices; see com.starmicronics.stario and com.epson.epos2): where
 * a stand-in printer puts what it is sent. The folder is the system property printer.stub.out
 * (default java.io.tmpdir + "/printer-stub"); each job is one file <prefix>-<n>.bin, n counting up
 * from 1 past the files already there. It is written under a temporary name and renamed, so a
 * reader never sees part of a job.
 */
package printerstub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class JobFiles {

    private JobFiles() {
    }

    /**
     * Writes one job and returns its number n.
     */
    public static synchronized int write(String prefix, byte[] bytes) throws IOException {
        File dir = new File(System.getProperty("printer.stub.out",
                System.getProperty("java.io.tmpdir") + "/printer-stub"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        int n = 1;
        while (new File(dir, prefix + "-" + n + ".bin").exists()) {
            n++;
        }
        File part = new File(dir, prefix + "-" + n + ".bin.part");
        try (OutputStream out = new FileOutputStream(part)) {
            out.write(bytes);
        }
        if (!part.renameTo(new File(dir, prefix + "-" + n + ".bin"))) {
            throw new IOException("Cannot write job " + n + " to " + dir);
        }
        return n;
    }
}
