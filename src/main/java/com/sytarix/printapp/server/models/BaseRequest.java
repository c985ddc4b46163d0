/*
 * Common body for the request classes here. Each request carries the app version, a formatted
 * build date and the caller's parameter map.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.BuildConfig;
import com.sytarix.printapp.util.DateUtils;

import java.util.HashMap;

/**
 * Base model class for all future request modal
 */
class BaseRequest {


    // Current App Version
    private String appVersion;

    // Current App Build Date
    private String buildDate;

    // Extra param to be passed with API
    private HashMap<String, Object> param;

    /**
     * A package-private constructor that lets code in this package supply the version and build
     * date itself instead of the defaults.
     */
    BaseRequest(String appVersion, String buildDate, HashMap<String, Object> param) {
        this.appVersion = appVersion;
        this.param = param;
        this.buildDate = buildDate;
    }

    /**
     * Used by every subclass shown. buildDate comes from formatting BuildConfig.buildTime with
     * DateUtils, and appVersion is a fixed literal, so changing the reported version means editing
     * that literal.
     */
    public BaseRequest(HashMap<String, Object> param) {
        this.buildDate = DateUtils.getFormattedDate(BuildConfig.buildTime);
        this.appVersion = "2.1.0";
        // Stores the caller's map reference as given.
        this.param = param;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public HashMap<String, Object> getParam() {
        return param;
    }

    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }
}
