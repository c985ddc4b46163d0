/*
 * Holds one address: street detail, apartment, city, state, zip code, cross street, and an id. The
 * class has only getters, so nothing in it changes a field once filled.
 */
package com.sytarix.printapp.dto;

public class AddressDTO {

    private Long id;
    private String addressDetail;
    private String apt;
    private String city;
    private String state;
    private String zipCode;
    private String crossStreet;

    public Long getId() {
        return id;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getApt() {
        return apt;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCrossStreet() {
        return crossStreet;
    }

}
