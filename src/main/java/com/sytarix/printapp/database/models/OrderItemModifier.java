/*
 * Holds one ORDER_ITEM_MODIFIER row: an id, an itemId and a title, all reference types that may be
 * null, filled by the full constructor or by the setters.
 */
package com.sytarix.printapp.database.models;

/**
 * Entity mapped to table "ORDER_ITEM_MODIFIER".
 */
public class OrderItemModifier {

    private Long id;
    private Long itemId;
    private String title;

    /**
     * Leaves all three fields null; the DAO's readEntity uses the three-argument constructor.
     */
    public OrderItemModifier() {
    }

    public OrderItemModifier(Long id, Long itemId, String title) {
        this.id = id;
        this.itemId = itemId;
        this.title = title;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getItemId() {
        return this.itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
