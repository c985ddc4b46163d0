/*
 * Holds one row of the ITEM_CHANGER_ELEMENT table: its key, the id of the item it belongs to and a
 * title, read and written through ItemChangerElementDao.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.ItemChangerElementDTO;

/**
 * Entity mapped to table "ITEM_CHANGER_ELEMENT".
 */
public class ItemChangerElement {

    private Long id;
    private Long itemId;
    private String title;

    public ItemChangerElement() {
    }

    public ItemChangerElement(Long id, Long itemId, String title) {
        this.id = id;
        this.itemId = itemId;
        this.title = title;
    }

    /**
     * Copies the three values from the DTO field by field; a null DTO throws NullPointerException
     * on the first getter call.
     */
    public ItemChangerElement(ItemChangerElementDTO itemChangerElementDTO) {
        this.id = itemChangerElementDTO.getId();
        this.itemId = itemChangerElementDTO.getItemId();
        this.title = itemChangerElementDTO.getTitle();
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
