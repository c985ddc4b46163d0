/*
 * Holds one stored payment card for a customer: its row id, the owning customer and order ids, two
 * provider-side ids, the card brand, the last four digits and the expiry. CustomerCCDao fills it
 * through the eight-argument constructor or the setters when it reads rows, and reads it back
 * through the getters when it binds values. The DTO constructor copies values received from the
 * server, and toString builds the label shown for the card.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.CustomerCCDTO;
import com.sytarix.printapp.util.DateUtils;

/**
 * Entity mapped to table "CUSTOMER_CC".
 * expiry is kept as the server sends it ("MM-yyyy").
 */
public class CustomerCC {

    private Long id;
    private Long customerId;
    private Long orderId;
    private String stripeCCID;
    private String cardType;
    private String last4;
    private String expiry;
    private String squareCustomerID;

    public CustomerCC() {
    }

    /**
     * Arguments follow the table's column order, because CustomerCCDao.readEntity passes cursor
     * values in by position. Swapping two parameters of the same type would store values in the
     * wrong fields without any error.
     */
    public CustomerCC(Long id, Long customerId, Long orderId, String stripeCCID, String cardType,
            String last4, String expiry, String squareCustomerID) {
        this.id = id;
        this.customerId = customerId;
        this.orderId = orderId;
        this.stripeCCID = stripeCCID;
        this.cardType = cardType;
        this.last4 = last4;
        this.expiry = expiry;
        this.squareCustomerID = squareCustomerID;
    }

    /**
     * Copies only the card fields from the DTO, so customerId and orderId stay null. A card built
     * this way is not matched by CustomerCCDao._queryCustomer_CreditCards for any customer until
     * setCustomerId is called before saving.
     */
    public CustomerCC(CustomerCCDTO customerCCDTO) {
        this.id = customerCCDTO.getId();
        this.stripeCCID = customerCCDTO.getStripeCCID();
        this.cardType = customerCCDTO.getCardType();
        this.last4 = customerCCDTO.getLast4();
        this.expiry = customerCCDTO.getExpiry();
        this.squareCustomerID = customerCCDTO.getSquareCustomerID();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getStripeCCID() {
        return this.stripeCCID;
    }

    public void setStripeCCID(String stripeCCID) {
        this.stripeCCID = stripeCCID;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLast4() {
        return this.last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getExpiry() {
        return this.expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getSquareCustomerID() {
        return this.squareCustomerID;
    }

    public void setSquareCustomerID(String squareCustomerID) {
        this.squareCustomerID = squareCustomerID;
    }

    /**
     * The label the card spinner shows, e.g. "Visa **** 4242 (08/27)" for expiry "08-2027".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part is optional. With cardType null, last4 "1234" and expiry null the label is
        // "**** 1234". With all three null it is just "**** ".
        if (cardType != null) {
            builder.append(cardType).append(' ');
        }
        builder.append("**** ").append(last4 != null ? last4 : "");
        if (expiry != null) {
            builder.append(" (").append(DateUtils.getShortDateExpiry(expiry)).append(')');
        }
        return builder.toString();
    }

}
