/*
 * Holds one order line row with the id of its order, and lazily loads the ItemChangerElement rows
 * tied to it through an attached DaoSession. The list is queried once by this item's id and cached
 * until resetItemChangerElement clears it; without an attached session the getter throws
 * DaoException when it needs to load.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.OrderItemDTO;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ORDER_ITEM".
 */
public class OrderItem {

    private Long id;
    /**
     * Primitive, so an item always carries an order id, 0 if never set.
     */
    private long orderId;
    private String name;
    private int quantity;
    private float total;
    private String notes;
    private String orderedFor;

    /**
     * Null until getItemChangerElement loads it, and again after resetItemChangerElement.
     */
    private List<ItemChangerElement> itemChangerElement;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderItemDao myDao;

    public OrderItem() {
    }

    /**
     * Sets the column values only; the session and the cached list stay null.
     */
    public OrderItem(Long id, long orderId, String name, int quantity, float total, String notes,
            String orderedFor) {
        this.id = id;
        this.orderId = orderId;
        this.name = name;
        this.quantity = quantity;
        this.total = total;
        this.notes = notes;
        this.orderedFor = orderedFor;
    }

    /**
     * Copies the seven column values from the DTO; the cached list and session stay null, so the
     * new object is detached until __setDaoSession is called.
     */
    public OrderItem(OrderItemDTO orderItemDTO) {
        this.id = orderItemDTO.getId();
        this.orderId = orderItemDTO.getOrderId();
        this.name = orderItemDTO.getName();
        this.quantity = orderItemDTO.getQuantity();
        this.total = orderItemDTO.getTotal();
        this.notes = orderItemDTO.getNotes();
        this.orderedFor = orderItemDTO.getOrderedFor();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches the item, so getItemChangerElement throws whenever its list is not already
        // cached.
        myDao = daoSession != null ? daoSession.getOrderItemDao() : null;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getTotal() {
        return this.total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getOrderedFor() {
        return this.orderedFor;
    }

    public void setOrderedFor(String orderedFor) {
        this.orderedFor = orderedFor;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ItemChangerElement> getItemChangerElement() {
        // Unlocked check first, so a cached list is returned without using the session.
        if (itemChangerElement == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemChangerElementDao targetDao = daoSession.getItemChangerElementDao();
            // Looks up the elements whose ITEM_ID equals this item's id, using the query that
            // ItemChangerElementDao builds once and caches.
            List<ItemChangerElement> itemChangerElementNew = targetDao._queryOrderItem_ItemChangerElement(id);
            synchronized (this) {
                // Re-checked under the lock, so a list stored first by another thread is kept and
                // this result is dropped.
                if (itemChangerElement == null) {
                    itemChangerElement = itemChangerElementNew;
                }
            }
        }
        return itemChangerElement;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemChangerElement() {
        // Synchronized like the store above, so a reset cannot land between the re-check and the
        // assignment.
        itemChangerElement = null;
    }

}
