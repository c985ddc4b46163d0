/*
 * Holds a video's title, a redirect URL and an embedded URL as plain strings, filled either
 * through setters or through the two-argument constructor.
 */
package com.sytarix.printapp.dto;

public class VideoLinksDTO
{
    String title;
    String redirectUrl;
    String embeddedUrl;

    public VideoLinksDTO()
    {

    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getEmbeddedUrl()
    {
        return embeddedUrl;
    }

    public void setEmbeddedUrl(String embeddedUrl)
    {
        this.embeddedUrl = embeddedUrl;
    }

    /**
     * Leaves title null, so callers needing it must call setTitle afterwards.
     */
    public VideoLinksDTO( String redirectUrl, String embeddedUrl )
    {
        this.redirectUrl = redirectUrl;
        this.embeddedUrl = embeddedUrl;
    }

    public String getRedirectUrl()
    {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl)
    {
        this.redirectUrl = redirectUrl;
    }
}
