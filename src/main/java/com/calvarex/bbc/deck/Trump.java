package com.calvarex.bbc.deck;

/**
 * The strains of a bid, from the lowest-ranking up; the name is what a bid's text shows after
 * its level ("1 SPADES", "3 NOTRUMP").
 */
public enum Trump {
	CLUBS, DIAMONDS, HEARTS, SPADES, NOTRUMP;

	/** The suit of this strain, or null for notrump. */
	public Suit getSuit() {
		// Relies on Suit declaring its constants in this same order.
		return this == NOTRUMP ? null : Suit.values()[ordinal()];
	}
}
