/*
 * Mutable holder for one CUSTOMER_REWARD row with seven fields. CustomerRewardDao builds it with
 * the seven-argument constructor when reading a cursor, refills an existing one through the
 * setters, and reads the getters when binding insert and update statements.
 */
package com.sytarix.printapp.database.models;

import java.util.Date;

public class CustomerReward {
	/**
	 * Boxed so it can be null. A null id is left unbound on insert, and the DAO then writes the
	 * row id assigned by SQLite back through setId.
	 */
	private Long id;
	private float boostedAvailedAmount;
	private float progressAvailedAmount;
	private float rewardAmount;
	/**
	 * Stored as its millisecond time in an INTEGER column; null is kept as SQL NULL and read back
	 * as null.
	 */
	private Date rewardDate;
	private float availedAmount;
	/**
	 * Stored as 1 or 0 in the STATUS column; any non-zero value reads back as true.
	 */
	private boolean status;
	
	public CustomerReward(Long id, float boostedAvailedAmount,
			float progressAvailedAmount, float rewardAmount, Date rewardDate,
			float availedAmount, boolean status) {
		this.id = id;
		this.boostedAvailedAmount = boostedAvailedAmount;
		this.progressAvailedAmount = progressAvailedAmount;
		this.rewardAmount = rewardAmount;
		this.rewardDate = rewardDate;
		this.availedAmount = availedAmount;
		this.status = status;
	}

	public CustomerReward() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public float getBoostedAvailedAmount() {
		return boostedAvailedAmount;
	}

	public void setBoostedAvailedAmount(float boostedAvailedAmount) {
		this.boostedAvailedAmount = boostedAvailedAmount;
	}

	public float getProgressAvailedAmount() {
		return progressAvailedAmount;
	}

	public void setProgressAvailedAmount(float progressAvailedAmount) {
		this.progressAvailedAmount = progressAvailedAmount;
	}

	public float getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(float rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public Date getRewardDate() {
		return rewardDate;
	}

	public void setRewardDate(Date rewardDate) {
		this.rewardDate = rewardDate;
	}

	public float getAvailedAmount() {
		return availedAmount;
	}

	public void setAvailedAmount(float availedAmount) {
		this.availedAmount = availedAmount;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
