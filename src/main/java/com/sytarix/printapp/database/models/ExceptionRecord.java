/*
 * Holds one stored error entry: its row id, an error type and description, a synced flag and a
 * numeric time stamp. ExceptionRecordDao fills it through the five-argument constructor or the
 * setters, and writes it back through the getters. isSynced and timeStamp are primitives, so an
 * object made with the no-argument constructor starts at false and 0.
 */
package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "EXCEPTION_RECORD".
 */
public class ExceptionRecord {

    private Long id;
    private String errorType;
    private String errorDesc;
    private boolean isSynced;
    private long timeStamp;

    public ExceptionRecord() {
    }

    public ExceptionRecord(Long id, String errorType, String errorDesc, boolean isSynced, long timeStamp) {
        this.id = id;
        this.errorType = errorType;
        this.errorDesc = errorDesc;
        this.isSynced = isSynced;
        this.timeStamp = timeStamp;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getErrorType() {
        return this.errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public boolean getIsSynced() {
        return this.isSynced;
    }

    public void setIsSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

}
