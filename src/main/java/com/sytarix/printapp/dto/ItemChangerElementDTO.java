/*
 * Holds one item modifier as read from a reply. Only itemId has a setter, so a caller can attach
 * the modifier to its item after reading.
 */
package com.sytarix.printapp.dto;

/**
 * A modifier of an order item.
 */
public class ItemChangerElementDTO {

    private Long id;
    private Long itemId;
    private String title;

    public Long getId() {
        return id;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

}
