/*
 * Holds one ADDRESS row whose seven columns are all nullable; AddressDao fills it from cursors and
 * the DTO constructor fills it from an AddressDTO.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.AddressDTO;

/**
 * Entity mapped to table "ADDRESS".
 */
public class Address {

    /**
     * Null until the row is stored; AddressDao then sets the rowid SQLite assigned.
     */
    private Long id;
    private String addressDetail;
    private String apt;
    private String city;
    private String state;
    private String zipCode;
    private String crossStreet;

    public Address() {
    }

    /**
     * Arguments follow the column order that AddressDao.readEntity passes. Six of them are
     * Strings, so a swapped pair still compiles and silently stores values in the wrong columns.
     */
    public Address(Long id, String addressDetail, String apt, String city, String state, String zipCode,
            String crossStreet) {
        this.id = id;
        this.addressDetail = addressDetail;
        this.apt = apt;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.crossStreet = crossStreet;
    }

    public Address(AddressDTO addressDTO) {
        // Keeps the DTO's id, so a stored copy takes that key; a null id lets the database assign
        // one.
        this.id = addressDTO.getId();
        this.addressDetail = addressDTO.getAddressDetail();
        this.apt = addressDTO.getApt();
        this.city = addressDTO.getCity();
        this.state = addressDTO.getState();
        this.zipCode = addressDTO.getZipCode();
        this.crossStreet = addressDTO.getCrossStreet();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressDetail() {
        return this.addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getApt() {
        return this.apt;
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCrossStreet() {
        return this.crossStreet;
    }

    public void setCrossStreet(String crossStreet) {
        this.crossStreet = crossStreet;
    }

}
