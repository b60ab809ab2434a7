/*
 * The West seat, index 3, shared as one instance from i().
 */
package com.calvarex.bbc;

public class West extends Direction {

	private static final West INSTANCE = new West();

	private West() {
		super(3);
	}

	public static West i() {
		return INSTANCE;
	}
}
