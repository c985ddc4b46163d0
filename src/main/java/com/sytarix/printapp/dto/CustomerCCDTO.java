/*
 * Describes one saved payment card: its Stripe and Square identifiers, card type, last four digits
 * and expiry. Getters only; the class neither parses nor checks the expiry string.
 */
package com.sytarix.printapp.dto;

/**
 * A stored card of a customer; expiry is "MM-yyyy".
 */
public class CustomerCCDTO {

    private Long id;
    private String stripeCCID;
    private String squareCustomerID;
    private String cardType;
    private String last4;
    private String expiry;

    public Long getId() {
        return id;
    }

    public String getStripeCCID() {
        return stripeCCID;
    }

    public String getSquareCustomerID() {
        return squareCustomerID;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLast4() {
        return last4;
    }

    public String getExpiry() {
        return expiry;
    }

}
