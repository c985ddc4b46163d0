/*
 * Holds one order line as Gson reads it, with its modifiers as a nested ItemChangerElementDTO list
 * that is null when the reply omits it. Only orderId has a setter, so a caller can set the owning
 * order after reading. Every other field keeps the value from the reply.
 */
package com.sytarix.printapp.dto;

import java.util.List;

public class OrderItemDTO {

    private Long id;
    private long orderId;
    private String name;
    private int quantity;
    private float total;
    private String notes;
    private String orderedFor;
    private List<ItemChangerElementDTO> orderItemModifiers;

    public Long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public float getTotal() {
        return total;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrderedFor() {
        return orderedFor;
    }

    public List<ItemChangerElementDTO> getOrderItemModifiers() {
        return orderItemModifiers;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

}
