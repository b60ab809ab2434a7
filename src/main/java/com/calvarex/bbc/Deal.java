package com.calvarex.bbc;

import com.calvarex.bbc.deck.Trump;

/** One deal: the four players and their cards, filled by GameUtils. */
public class Deal {

	private final Trump trump;
	/**
	 * Each seat's Player is made with the deal and never replaced, so GameUtils can deal by adding
	 * through the getters.
	 */
	private final Player north = new Player();
	private final Player east = new Player();
	private final Player south = new Player();
	private final Player west = new Player();
	/**
	 * Stays null until setHumanPlayer is called.
	 */
	private Player humanPlayer;

	/** The trump is the contract's strain, null while the deal is still being bid. */
	public Deal(Trump trump) {
		this.trump = trump;
	}

	public Player getNorth() {
		return north;
	}

	public Player getEast() {
		return east;
	}

	public Player getSouth() {
		return south;
	}

	public Player getWest() {
		return west;
	}

	/** The player whose hand the user sees and bids. */
	public void setHumanPlayer(Player humanPlayer) {
		this.humanPlayer = humanPlayer;
	}
}
