/*
 * The East seat, index 1, shared as one instance from i().
 */
package com.calvarex.bbc;

public class East extends Direction {

	private static final East INSTANCE = new East();

	private East() {
		super(1);
	}

	public static East i() {
		return INSTANCE;
	}
}
