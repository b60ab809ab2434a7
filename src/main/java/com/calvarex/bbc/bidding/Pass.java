/*
 * The pass call: level 0, no strain, shown as PASS or P.
 */
package com.calvarex.bbc.bidding;

public class Pass extends Bid {

	public Pass() {
		super(0, null);
	}

	@Override
	public String toString() {
		return "PASS";
	}

	@Override
	public String toShortString() {
		return "P";
	}
}
