/*
 * Holds one refund of an order as Gson reads it. Only orderId can be set afterwards, which ties
 * the refund to its order; the rest stays as received.
 */
package com.sytarix.printapp.dto;

public class RefundDTO {

    private Long id;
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

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

}
