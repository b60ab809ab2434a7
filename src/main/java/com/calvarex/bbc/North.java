/*
 * The North seat, index 0, shared as one instance from i().
 */
package com.calvarex.bbc;

public class North extends Direction {

	private static final North INSTANCE = new North();

	private North() {
		super(0);
	}

	public static North i() {
		return INSTANCE;
	}
}
