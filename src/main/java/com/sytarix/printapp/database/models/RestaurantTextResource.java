package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "RESTAURANT_TEXT_RESOURCE".
 * Gson also reads it straight from the server JSON, so the field names are the JSON names.
 */
public class RestaurantTextResource {

    private Long id;
    private String value;

    public RestaurantTextResource() {
    }

    public RestaurantTextResource(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
