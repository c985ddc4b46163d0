package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "USER".
 * Gson also reads it straight from the server JSON, so the field names are the JSON names.
 */
public class User {

    private Long id;
    private String fName;
    private String lName;
    private String email;

    public User() {
    }

    public User(Long id, String fName, String lName, String email) {
        this.id = id;
        this.fName = fName;
        this.lName = lName;
        this.email = email;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFName() {
        return this.fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getLName() {
        return this.lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
