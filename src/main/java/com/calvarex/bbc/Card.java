package com.calvarex.bbc;

import com.calvarex.bbc.deck.Suit;

/**
 * One playing card. Its text is the rank (A, K, Q, J, 10, 9 ... 2) followed by the suit's letter.
 */
public class Card {

	/** 2 to 10, then 11 jack, 12 queen, 13 king, 14 ace. */
	private final int rank;
	private final Suit suit;

	public Card(Suit suit, int rank) {
		this.suit = suit;
		this.rank = rank;
	}

	public Suit getSuit() {
		return suit;
	}

	public int getRank() {
		return rank;
	}

	@Override
	public String toString() {
		// Ranks above 10 take one letter of JQKA: rank 12 gives substring(1, 2), "Q", so a queen
		// of hearts reads "QH".
		String name = rank > 10 ? "JQKA".substring(rank - 11, rank - 10) : Integer.toString(rank);
		return name + suit.toString().charAt(0);
	}
}
