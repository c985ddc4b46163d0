package com.sytarix.printapp.businesslogic;

/**
 *
 * Business Object Observer Interface
 */
interface IBusinessObserver {

	/**
	 * Signals a change; updateOnError is the failure path and carries a message.
	 */
	public abstract void update();

	public abstract void updateOnError(String errorMessage);
	
}
