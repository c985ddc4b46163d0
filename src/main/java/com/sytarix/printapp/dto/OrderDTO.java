/*
 * Holds one order as Gson reads it from a server reply. ApiUtils' Gson sets no naming policy, so
 * each field name is the JSON key it is filled from, and renaming a field stops it from being
 * read. A key the reply omits leaves its field at the Java default: 0, 0f or false for primitives,
 * and null for boxed numbers, strings, dates, enums and the nested objects and lists. Dates are
 * parsed with ApiUtils.DATE_FORMAT. The class has only getters, so its content is exactly what the
 * reply held.
 */
package com.sytarix.printapp.dto;

import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.util.DoordashOrderStatus;
import com.sytarix.printapp.util.PMOrderState;

import java.util.Date;
import java.util.List;

/**
 * An order as the server sends it: the list calls fill the summary fields, the detail calls
 * also the amounts and the nested customer, address, items, refunds, add-ons and reward.
 */
public class OrderDTO {

    /**
     * The id is a primitive, so a reply that lacks it gives 0 rather than null. customerId and
     * addressId are boxed, so they do read as null when missing.
     */
    private long id;
    private Date orderDate;
    private Date deliveryTime;
    private String orderType;
    private int status;
    private Long customerId;
    private String customerName;
    private long restaurantId;
    private String restaurantName;
    private String paymentMethod;
    private float discount;
    private String appliedDiscountPromoCode;
    private float delivery;
    private float tax;
    /**
     * The tip arrives and stays as text, unlike the float amounts beside it, so it has to be
     * parsed before it can be added to them.
     */
    private String tips;
    private float ccFee;
    private long ccid;
    private String notes;
    private String organizationName;
    private Long addressId;
    private float subTotal;
    private float netTotal;
    private float total;
    private float grandTotal;
    private String stripeCardId;
    private String squareCardId;
    /**
     * The JSON key is "isSquareOrder", prefix included, because the field name is the key. The
     * same holds for isCustomerNotified and isCancelled.
     */
    private boolean isSquareOrder;
    private String pmOrderTrackingUrl;
    private String doordashOrderTrackingUrl;
    private String pmDeliveryId;
    private String doordashDeliveryId;
    private String tableNumber;
    /**
     * Gson fills enums by their names, and a value it does not recognise leaves the field null. So
     * orderState and doordashOrderStatus can be null even when the reply carried a value.
     */
    private PMOrderState orderState;
    private DoordashOrderStatus doordashOrderStatus;
    private boolean postmatesEnabled;
    private boolean doordashEnabled;
    private boolean smsConfigureEnabled;
    private boolean isCustomerNotified;
    private boolean autoAccepted;
    private boolean ddAutoCourierCalled;
    private boolean pmAutoCourierCalled;
    private boolean isCancelled;
    /**
     * When the reply omits the nested address, customer or lists, these fields are null rather
     * than empty.
     */
    private AddressDTO deliveryAddress;
    private CustomerDTO customer;
    private List<OrderItemDTO> orderItems;
    private List<RefundDTO> refundList;
    private List<AddOnDTO> addOnList;
    /**
     * A database model class filled straight from the JSON, so its field names have to match the
     * reply's keys as well.
     */
    private CustomerReward customerRewardPerOrder;

    public long getId() {
        return id;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public Date getDeliveryTime() {
        return deliveryTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getStatus() {
        return status;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public float getDiscount() {
        return discount;
    }

    public String getAppliedDiscountPromoCode() {
        return appliedDiscountPromoCode;
    }

    public float getDelivery() {
        return delivery;
    }

    public float getTax() {
        return tax;
    }

    public String getTips() {
        return tips;
    }

    public float getCcFee() {
        return ccFee;
    }

    public long getCcid() {
        return ccid;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public Long getAddressId() {
        return addressId;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public float getNetTotal() {
        return netTotal;
    }

    public float getTotal() {
        return total;
    }

    public float getGrandTotal() {
        return grandTotal;
    }

    public String getStripeCardId() {
        return stripeCardId;
    }

    public String getSquareCardId() {
        return squareCardId;
    }

    public boolean isSquareOrder() {
        return isSquareOrder;
    }

    public String getPmOrderTrackingUrl() {
        return pmOrderTrackingUrl;
    }

    public String getDoordashOrderTrackingUrl() {
        return doordashOrderTrackingUrl;
    }

    public String getPmDeliveryId() {
        return pmDeliveryId;
    }

    public String getDoordashDeliveryId() {
        return doordashDeliveryId;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public PMOrderState getOrderState() {
        return orderState;
    }

    public DoordashOrderStatus getDoordashOrderStatus() {
        return doordashOrderStatus;
    }

    public boolean isPostmatesEnabled() {
        return postmatesEnabled;
    }

    public boolean isDoordashEnabled() {
        return doordashEnabled;
    }

    public boolean isSmsConfigureEnabled() {
        return smsConfigureEnabled;
    }

    public boolean isCustomerNotified() {
        return isCustomerNotified;
    }

    public boolean isAutoAccepted() {
        return autoAccepted;
    }

    public boolean isDdAutoCourierCalled() {
        return ddAutoCourierCalled;
    }

    public boolean isPmAutoCourierCalled() {
        return pmAutoCourierCalled;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public AddressDTO getDeliveryAddress() {
        return deliveryAddress;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public List<OrderItemDTO> getOrderItems() {
        return orderItems;
    }

    public List<RefundDTO> getRefundList() {
        return refundList;
    }

    public List<AddOnDTO> getAddOnList() {
        return addOnList;
    }

    public CustomerReward getCustomerRewardPerOrder() {
        return customerRewardPerOrder;
    }

}
