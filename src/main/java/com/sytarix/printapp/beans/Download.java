/*
 * Carries one progress snapshot of a file download as a Parcelable so it can be put in an Intent
 * or Bundle. The sizes are exposed only through toString, and the file path only through
 * getFilePath.
 */
package com.sytarix.printapp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of the update download, sent from DownloadService to the login screen.
 */
public class Download implements Parcelable {

    private int progress;
    private double currentFileSize;
    private double totalFileSize;
    private String filePath;

    public Download() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (int, double, double, string);
     * changing one order without the other scrambles the values.
     */
    private Download(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readDouble();
        totalFileSize = in.readDouble();
        filePath = in.readString();
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(double currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setTotalFileSize(double totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The progress text shown while downloading, e.g. "1.2/3.4 MB".
     */
    @Override
    public String toString() {
        // Locale.US keeps the decimal point a dot on devices with other locales; sizes are printed
        // as given, so callers set them in megabytes.
        return String.format(java.util.Locale.US, "%.1f/%.1f MB", currentFileSize, totalFileSize);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeDouble(currentFileSize);
        dest.writeDouble(totalFileSize);
        dest.writeString(filePath);
    }
}
