/*
 * Holds a restaurant's profile and order settings as Gson reads them. Field names are the JSON
 * keys, and missing keys leave false, 0 or null. Dates are parsed with ApiUtils.DATE_FORMAT. The
 * one setter, for restaurantTextResourceId, lets a caller change that id after reading; otherwise
 * the object stays as received.
 */
package com.sytarix.printapp.dto;

import com.sytarix.printapp.database.models.RestaurantTextResource;

import java.util.Date;

/**
 * A restaurant as the server sends it at login and with the pending orders.
 */
public class RestaurantDTO {

    private Long id;
    private String name;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String zip;
    private String phone1;
    private String phone2;
    private String email;
    private Long userID;
    /**
     * A Date carries an instant but no zone, so the creation and pause times below hold no zone of
     * their own. This string is the only zone the object carries.
     */
    private String timeZone;
    private Date creationDate;
    private String paymentType;
    private int paymentGateway;
    /**
     * The estimates are text, not numbers, so they stay in whatever form the server writes them.
     */
    private String deliveryEstimate;
    private String pickupEstimate;
    /**
     * The JSON key is "isPauseOrder", prefix included, since Gson keys on the field name. The same
     * goes for isCatering, isAutoAcceptOrder and isSquareOrderAutoAccept.
     */
    private boolean isPauseOrder;
    private boolean postmatesEnabled;
    /**
     * orderPauseFrom and orderPauseTo are null when the reply omits them, so that case has to be
     * handled before comparing them with systemCurrentTime.
     */
    private Date orderPauseFrom;
    private Date orderPauseTo;
    private Date systemCurrentTime;
    private Date pauseOrderLastSyncTime;
    private int minCateringTime;
    private boolean isCatering;
    private boolean doordashEnabled;
    private boolean smsConfigureEnabled;
    private String message;
    /**
     * Both the id and the nested RestaurantTextResource, a database model filled straight from
     * JSON, come from the reply. setRestaurantTextResourceId changes only this id and leaves the
     * nested object as it was read.
     */
    private Long restaurantTextResourceId;
    private RestaurantTextResource restaurantTextResource;
    private String rbCustomName;
    private String dineInCustomTableNumberLabel;
    private boolean isAutoAcceptOrder;
    private boolean squareEnabled;
    private boolean isSquareOrderAutoAccept;
    private int smsAlertOrderType;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getEmail() {
        return email;
    }

    public Long getUserID() {
        return userID;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getPaymentGateway() {
        return paymentGateway;
    }

    public String getDeliveryEstimate() {
        return deliveryEstimate;
    }

    public String getPickupEstimate() {
        return pickupEstimate;
    }

    public boolean isPauseOrder() {
        return isPauseOrder;
    }

    public boolean isPostmatesEnabled() {
        return postmatesEnabled;
    }

    public Date getOrderPauseFrom() {
        return orderPauseFrom;
    }

    public Date getOrderPauseTo() {
        return orderPauseTo;
    }

    public Date getSystemCurrentTime() {
        return systemCurrentTime;
    }

    public Date getPauseOrderLastSyncTime() {
        return pauseOrderLastSyncTime;
    }

    public int getMinCateringTime() {
        return minCateringTime;
    }

    public boolean isCatering() {
        return isCatering;
    }

    public boolean isDoordashEnabled() {
        return doordashEnabled;
    }

    public boolean isSmsConfigureEnabled() {
        return smsConfigureEnabled;
    }

    public String getMessage() {
        return message;
    }

    public Long getRestaurantTextResourceId() {
        return restaurantTextResourceId;
    }

    public RestaurantTextResource getRestaurantTextResource() {
        return restaurantTextResource;
    }

    public String getRbCustomName() {
        return rbCustomName;
    }

    public String getDineInCustomTableNumberLabel() {
        return dineInCustomTableNumberLabel;
    }

    public boolean isAutoAcceptOrder() {
        return isAutoAcceptOrder;
    }

    public boolean isSquareEnabled() {
        return squareEnabled;
    }

    public boolean isSquareOrderAutoAccept() {
        return isSquareOrderAutoAccept;
    }

    public int getSmsAlertOrderType() {
        return smsAlertOrderType;
    }

    public void setRestaurantTextResourceId(Long restaurantTextResourceId) {
        this.restaurantTextResourceId = restaurantTextResourceId;
    }

}
