package com.sytarix.printapp.dto;

import java.io.Serializable;

/**
 * SalesReportSummaryDTO
 */
public class SalesReportSummaryDTO implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7822301000308262553L;
	
	/** The total orders. */
	private int totalOrders;
	
	/** The payment method. */
	private String paymentMethod;
	
	/** The processing fee. */
	private float processingFee;
	
	/** The c cfee. */
	private float cCfee;
	
	/** The order total. */
	private float orderTotal;
	
	/** The tax total. */
	private float taxTotal;
	
	/** The tip. */
	private float tip;
	
	/** The discount total. */
	private float discountTotal;
	
	/** The delivery total. */
	private float deliveryTotal;
	
	/** The refund total. */
	private float refundTotal;
	
	/** The addon total. */
	private float addonTotal;
	
	/** The total. */
	private float total;
	
	/** The dd fee. */
	private float ddFee;
	
	/** The metered rate. */
	private float meteredRate;
	
	/** The square fee. */
	private float squareFee;
	
	/**
	 * Gets the payment method.
	 *
	 * @return the payment method
	 */
	public String getPaymentMethod() {
		// paymentMethod is a free String; no set of allowed values is enforced here.
		return paymentMethod;
	}
	
	/**
	 * Sets the payment method.
	 *
	 * @param paymentMethod the new payment method
	 */
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	
	/**
	 * Gets the processing fee.
	 *
	 * @return the processing fee
	 */
	public float getProcessingFee() {
		// The amounts are float, with about seven significant decimal digits; summing many of them
		// can leave the result a cent away from the same sum in decimal.
		return processingFee;
	}
	
	/**
	 * Sets the processing fee.
	 *
	 * @param processingFee the new processing fee
	 */
	public void setProcessingFee(float processingFee) {
		// An amount that was never set reads as 0.0, the same as a real zero.
		this.processingFee = processingFee;
	}
	
	/**
	 * Gets the c cfee.
	 *
	 * @return the c cfee
	 */
	public float getcCfee() {
		// The lower-case c after get keeps the bean property name cCfee, matching the field;
		// getCCfee would expose it as CCfee.
		return cCfee;
	}
	
	/**
	 * Sets the c cfee.
	 *
	 * @param cCfee the new c cfee
	 */
	public void setcCfee(float cCfee) {
		// Rename getcCfee and setcCfee together so the read and write sides stay one property.
		this.cCfee = cCfee;
	}
	
	/**
	 * Gets the order total.
	 *
	 * @return the order total
	 */
	public float getOrderTotal() {
		return orderTotal;
	}
	
	/**
	 * Sets the order total.
	 *
	 * @param orderTotal the new order total
	 */
	public void setOrderTotal(float orderTotal) {
		this.orderTotal = orderTotal;
	}
	
	/**
	 * Gets the tax total.
	 *
	 * @return the tax total
	 */
	public float getTaxTotal() {
		return taxTotal;
	}
	
	/**
	 * Sets the tax total.
	 *
	 * @param taxTotal the new tax total
	 */
	public void setTaxTotal(float taxTotal) {
		this.taxTotal = taxTotal;
	}
	
	/**
	 * Gets the tip.
	 *
	 * @return the tip
	 */
	public float getTip() {
		return tip;
	}
	
	/**
	 * Sets the tip.
	 *
	 * @param tip the new tip
	 */
	public void setTip(float tip) {
		this.tip = tip;
	}
	
	/**
	 * Gets the discount total.
	 *
	 * @return the discount total
	 */
	public float getDiscountTotal() {
		return discountTotal;
	}
	
	/**
	 * Sets the discount total.
	 *
	 * @param discountTotal the new discount total
	 */
	public void setDiscountTotal(float discountTotal) {
		this.discountTotal = discountTotal;
	}
	
	/**
	 * Gets the delivery total.
	 *
	 * @return the delivery total
	 */
	public float getDeliveryTotal() {
		return deliveryTotal;
	}
	
	/**
	 * Sets the delivery total.
	 *
	 * @param deliveryTotal the new delivery total
	 */
	public void setDeliveryTotal(float deliveryTotal) {
		this.deliveryTotal = deliveryTotal;
	}
	
	/**
	 * Gets the refund total.
	 *
	 * @return the refund total
	 */
	public float getRefundTotal() {
		return refundTotal;
	}
	
	/**
	 * Sets the refund total.
	 *
	 * @param refundTotal the new refund total
	 */
	public void setRefundTotal(float refundTotal) {
		this.refundTotal = refundTotal;
	}
	
	/**
	 * Gets the addon total.
	 *
	 * @return the addon total
	 */
	public float getAddonTotal() {
		return addonTotal;
	}
	
	/**
	 * Sets the addon total.
	 *
	 * @param addonTotal the new addon total
	 */
	public void setAddonTotal(float addonTotal) {
		this.addonTotal = addonTotal;
	}
	
	/**
	 * Gets the total.
	 *
	 * @return the total
	 */
	public float getTotal() {
		// total is stored as given; nothing here derives it from orderTotal, taxTotal, tip or the
		// other amounts.
		return total;
	}
	
	/**
	 * Sets the total.
	 *
	 * @param total the new total
	 */
	public void setTotal(float total) {
		this.total = total;
	}
	
	/**
	 * Gets the total orders.
	 *
	 * @return the total orders
	 */
	public int getTotalOrders() {
		// totalOrders is an int that starts at 0 and is set on its own; this class ties it to no
		// list of orders.
		return totalOrders;
	}
	
	/**
	 * Sets the total orders.
	 *
	 * @param totalOrders the new total orders
	 */
	public void setTotalOrders(int totalOrders) {
		this.totalOrders = totalOrders;
	}
	
	/**
	 * Gets the dd fee.
	 *
	 * @return the dd fee
	 */
	public float getDdFee() {
		return ddFee;
	}
	
	/**
	 * Sets the dd fee.
	 *
	 * @param ddFee the new dd fee
	 */
	public void setDdFee(float ddFee) {
		this.ddFee = ddFee;
	}
	
	/**
	 * Gets the metered rate.
	 *
	 * @return the metered rate
	 */
	public float getMeteredRate() {
		return meteredRate;
	}
	
	/**
	 * Sets the metered rate.
	 *
	 * @param meteredRate the new metered rate
	 */
	public void setMeteredRate(float meteredRate) {
		this.meteredRate = meteredRate;
	}
	
	/**
	 * Gets the square fee.
	 *
	 * @return the square fee
	 */
	public float getSquareFee() {
		return squareFee;
	}
	
	/**
	 * Sets the square fee.
	 *
	 * @param squareFee the new square fee
	 */
	public void setSquareFee(float squareFee) {
		this.squareFee = squareFee;
	}
}
