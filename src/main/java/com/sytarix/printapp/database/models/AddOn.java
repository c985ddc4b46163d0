/*
 * Holds one ADD_ON row, tied to an order through orderId; AddOnDao fills it from cursors and the
 * DTO constructor fills it from an AddOnDTO.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.AddOnDTO;

/**
 * Entity mapped to table "ADD_ON".
 */
public class AddOn implements java.io.Serializable {

    /**
     * A fixed version keeps serialized add-ons readable while the field set stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private long orderId;
    private float amount;
    private String comment;
    private String userEmail;

    public AddOn() {
    }

    /**
     * Argument order matches the column order that AddOnDao.readEntity reads.
     */
    public AddOn(Long id, long orderId, float amount, String comment, String userEmail) {
        this.id = id;
        this.orderId = orderId;
        this.amount = amount;
        this.comment = comment;
        this.userEmail = userEmail;
    }

    public AddOn(AddOnDTO addOnDTO) {
        // Keeps the DTO's id, so a stored copy takes that key instead of a new one; a null id lets
        // the database assign one.
        this.id = addOnDTO.getId();
        this.orderId = addOnDTO.getOrderId();
        this.amount = addOnDTO.getAmount();
        this.comment = addOnDTO.getComment();
        this.userEmail = addOnDTO.getUserEmail();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public float getAmount() {
        return this.amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

}
