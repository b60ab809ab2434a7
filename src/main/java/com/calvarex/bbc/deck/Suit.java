package com.calvarex.bbc.deck;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The four suits, declared from the lowest-ranking up. The name starts with the suit's letter
 * (S, H, D, C), which the card views and drawables are named after.
 */
public enum Suit {
	/**
	 * Must match the order of Trump's first four, as Trump.getSuit maps by ordinal.
	 */
	CLUBS, DIAMONDS, HEARTS, SPADES;

	/** The suits in display order, spades first. */
	public static final List<Suit> list = Collections.unmodifiableList(Arrays.asList(SPADES, HEARTS, DIAMONDS, CLUBS));
}
