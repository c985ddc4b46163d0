package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "VIDEO_LINKS".
 * Gson also reads it straight from the server JSON, so the field names are the JSON names.
 */
public class VideoLinks {

    private Long id;
    private String title;
    private String redirectUrl;
    private String embeddedUrl;

    public VideoLinks() {
    }

    public VideoLinks(Long id, String title, String redirectUrl, String embeddedUrl) {
        this.id = id;
        this.title = title;
        this.redirectUrl = redirectUrl;
        this.embeddedUrl = embeddedUrl;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getEmbeddedUrl() {
        return this.embeddedUrl;
    }

    public void setEmbeddedUrl(String embeddedUrl) {
        this.embeddedUrl = embeddedUrl;
    }

}
