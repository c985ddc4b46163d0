/*
 * Holds one REFUND row: an id, the owning order's id, an amount, a comment and a user email. It
 * can be built from individual values, empty with setters, or from a RefundDTO, and it implements
 * Serializable.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.RefundDTO;

/**
 * Entity mapped to table "REFUND".
 */
public class Refund implements java.io.Serializable {

    /**
     * Fixed version number for Java serialization; instances saved with one field layout can only
     * be read back while this number is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Primitive long, matching the NOT NULL ORDER_ID column, so a refund always carries an order
     * id.
     */
    private long orderId;
    private float amount;
    private String comment;
    private String userEmail;

    public Refund() {
    }

    public Refund(Long id, long orderId, float amount, String comment, String userEmail) {
        this.id = id;
        this.orderId = orderId;
        this.amount = amount;
        this.comment = comment;
        this.userEmail = userEmail;
    }

    /**
     * Copies the five values the DTO's getters return, id included, field for field.
     */
    public Refund(RefundDTO refundDTO) {
        this.id = refundDTO.getId();
        this.orderId = refundDTO.getOrderId();
        this.amount = refundDTO.getAmount();
        this.comment = refundDTO.getComment();
        this.userEmail = refundDTO.getUserEmail();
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
