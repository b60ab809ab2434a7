package com.calvarex.bbc.bidding;

import com.calvarex.bbc.Direction;

/** One call of the auction and the seat that made it. */
public class Call {

	/**
	 * Seats are single instances, so the seat held here compares with ==.
	 */
	private final Direction direction;
	private final Bid bid;

	public Call(Direction direction, Bid bid) {
		this.direction = direction;
		this.bid = bid;
	}

	public Direction getDirection() {
		return direction;
	}

	public Bid getBid() {
		return bid;
	}
}
