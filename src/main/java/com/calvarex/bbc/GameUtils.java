/*
 * Builds a 52-card deck, shuffles it and deals it round-robin from North, so card i goes to seat i
 * mod 4.
 */
package com.calvarex.bbc;

import com.calvarex.bbc.deck.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameUtils {

	/** Shuffles a full deck and gives each player of the deal cardsEach cards. */
	public static void initializeRandom(Deal deal, int cardsEach) {
		List<Card> deck = new ArrayList<Card>();
		for (Suit suit : Suit.list) {
			for (int rank = 2; rank <= 14; rank++) {
				deck.add(new Card(suit, rank));
			}
		}
		Collections.shuffle(deck);
		Player[] players = { deal.getNorth(), deal.getEast(), deal.getSouth(), deal.getWest() };
		// Cards are added to the existing hands; cardsEach above 13 runs past the deck and throws.
		for (int i = 0; i < cardsEach * players.length; i++) {
			players[i % players.length].getHand().add(deck.get(i));
		}
	}
}
