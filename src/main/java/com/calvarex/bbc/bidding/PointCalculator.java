package com.calvarex.bbc.bidding;

import com.calvarex.bbc.Card;
import com.calvarex.bbc.Hand;
import com.calvarex.bbc.deck.Suit;

/** Counts a hand's points for an opening: high-card points, and one more for each card past four in a suit. */
public class PointCalculator {

	protected final Hand hand;

	public PointCalculator(Hand hand) {
		this.hand = hand;
	}

	/** A 4, K 3, Q 2, J 1. */
	public int getHighCardPoints() {
		int points = 0;
		for (Suit suit : Suit.list) {
			for (Card card : hand.getSuitHi2Low(suit)) {
				// Ranks 11 to 14 give 1 to 4; lower ranks give nothing.
				points += Math.max(0, card.getRank() - 10);
			}
		}
		return points;
	}

	public int getCombinedPoints() {
		int points = getHighCardPoints();
		for (Suit suit : Suit.list) {
			// A six-card suit adds 2; suits of four or fewer add nothing.
			points += Math.max(0, hand.getSuitHi2Low(suit).size() - 4);
		}
		return points;
	}
}
