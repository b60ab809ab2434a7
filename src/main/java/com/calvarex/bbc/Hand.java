package com.calvarex.bbc;

import com.calvarex.bbc.deck.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A player's cards, read suit by suit. */
public class Hand {

	private final List<Card> cards;

	public Hand(List<Card> cards) {
		// Copies the list, so later changes to the caller's list do not show here.
		this.cards = new ArrayList<Card>(cards);
	}

	/** The cards of one suit, the highest first. */
	public List<Card> getSuitHi2Low(Suit suit) {
		List<Card> result = new ArrayList<Card>();
		for (Card card : cards) {
			if (card.getSuit() == suit) {
				result.add(card);
			}
		}
		// Highest rank first; ranks lie from 2 to 14, so the subtraction cannot overflow.
		Collections.sort(result, (a, b) -> b.getRank() - a.getRank());
		return result;
	}
}
