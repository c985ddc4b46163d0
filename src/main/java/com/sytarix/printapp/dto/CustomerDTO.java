/*
 * Summarizes one customer: id, names, email, phone, total accumulated balance and order count. It
 * has only getters, and the two numeric fields are primitives, so they read as 0 rather than null
 * when unset.
 */
package com.sytarix.printapp.dto;

public class CustomerDTO {

    private Long id;
    private String fName;
    private String lName;
    private String email;
    private String phone;
    private float totalAccumulatedBalance;
    private int numberOfOrders;

    public Long getId() {
        return id;
    }

    public String getFName() {
        return fName;
    }

    public String getLName() {
        return lName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public float getTotalAccumulatedBalance() {
        return totalAccumulatedBalance;
    }

    public int getNumberOfOrders() {
        return numberOfOrders;
    }

}
