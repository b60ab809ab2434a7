package com.calvarex.bbc.bidding;

import com.calvarex.bbc.deck.Trump;

/**
 * A call of the auction. A real bid has a level from 1 to 7 and a strain; Pass and DoubleBid are
 * calls of level 0 without a strain.
 */
public class Bid {

	private final int level;
	private final Trump trump;

	public Bid(int level, Trump trump) {
		this.level = level;
		this.trump = trump;
	}

	public int getLevel() {
		return level;
	}

	public Trump getTrump() {
		return trump;
	}

	/** The level and the strain's name, as "1 SPADES" or "3 NOTRUMP". */
	@Override
	public String toString() {
		return level + " " + trump;
	}

	/** The form of the auction table, as "1♠" or "3NT". */
	public String toShortString() {
		// One character per suit strain, in Trump's order, picked by ordinal; notrump is caught
		// first, as it has none. Pass and DoubleBid override this method, having no strain.
		return level + (trump == Trump.NOTRUMP ? "NT" : "\u2663\u2666\u2665\u2660".substring(trump.ordinal(), trump.ordinal() + 1));
	}
}
