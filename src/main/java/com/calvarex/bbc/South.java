/*
 * The South seat, index 2, shared as one instance from i().
 */
package com.calvarex.bbc;

public class South extends Direction {

	private static final South INSTANCE = new South();

	private South() {
		super(2);
	}

	public static South i() {
		return INSTANCE;
	}
}
