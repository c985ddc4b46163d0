/*
 * Holds a restaurant's order-pause settings as a mutable bean: a Long id, a from/to Date window,
 * an on/off flag, an int option and a system time, with plain getters and setters that do no
 * checking.
 */
package com.sytarix.printapp.dto;

import java.util.Date;

public class PauseOrderDTO {
private Long restaurantId;
private Date orderPauseFrom;
private Date orderPauseTo;
/**
 * Its accessors are isPauseOrder and setPauseOrder, so bean tools name this property pauseOrder.
 */
private boolean isPauseOrder;
private int pauseOption;
private Date systemCurrentTime;

public Long getRestaurantId() {
	return restaurantId;
}
public void setRestaurantId(Long restaurantId) {
	this.restaurantId = restaurantId;
}
public Date getOrderPauseFrom() {
	return orderPauseFrom;
}
public void setOrderPauseFrom(Date orderPauseFrom) {
	this.orderPauseFrom = orderPauseFrom;
}
public Date getOrderPauseTo() {
	return orderPauseTo;
}
public void setOrderPauseTo(Date orderPauseTo) {
	this.orderPauseTo = orderPauseTo;
}
public boolean isPauseOrder() {
	return isPauseOrder;
}
public void setPauseOrder(boolean isPauseOrder) {
	this.isPauseOrder = isPauseOrder;
}
public int getPauseOption() {
	return pauseOption;
}
public void setPauseOption(int pauseOption) {
	this.pauseOption = pauseOption;
}
public Date getSystemCurrentTime() {
	return systemCurrentTime;
}
public void setSystemCurrentTime(Date systemCurrentTime) {
	this.systemCurrentTime = systemCurrentTime;
}


}
