package com.calvarex.bbc.bidding;

/** A double of the opponents' last bid. */
public class DoubleBid extends Bid {

	public DoubleBid() {
		// Level 0 and no strain, so getHighBid and cheapest pass over it.
		super(0, null);
	}

	@Override
	public String toString() {
		return "DOUBLE";
	}

	@Override
	public String toShortString() {
		return "X";
	}
}
