/*
 * Carries one add-on amount attached to an order, with a comment and user email. Getters expose
 * all five fields; setters cover every field but userEmail.
 */
package com.sytarix.printapp.dto;

public class AddOnDTO {

    private Long id;
    /**
     * orderId and amount are primitives, so they can never be null and read as 0 until set.
     */
    private long orderId;
    private float amount;
    private String comment;
    private String userEmail;

    public Long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public float getAmount() {
        return amount;
    }

    public String getComment() {
        return comment;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
