package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "DASH_BOARD_NOTIFICATION".
 * Gson also reads it straight from the server JSON, so the field names are the JSON names.
 */
public class DashBoardNotification {

    private Long id;
    private boolean active;
    private String message;
    private String url;

    public DashBoardNotification() {
    }

    public DashBoardNotification(Long id, boolean active, String message, String url) {
        this.id = id;
        this.active = active;
        this.message = message;
        this.url = url;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
