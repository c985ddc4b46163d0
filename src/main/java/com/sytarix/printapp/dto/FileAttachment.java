package com.sytarix.printapp.dto;

/**
 * A file sent with a support request: its name, its extension as type, and its content in base64.
 */
public class FileAttachment {

    private String name;
    private String type;
    private String content;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
