package com.calvarex.bbc;

import java.util.ArrayList;
import java.util.List;

/** One of the four players of a deal, holding the cards dealt to it. */
public class Player {

	private final List<Card> hand = new ArrayList<Card>();

	public List<Card> getHand() {
		// The live list, not a copy; dealing adds to it.
		return hand;
	}
}
