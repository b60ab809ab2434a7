package com.calvarex.bbc.bidding;

import com.calvarex.bbc.Hand;
import com.calvarex.bbc.deck.Suit;

/**
 * Counts a hand's points facing partner's bid: with three or more cards in the suit partner
 * named, high-card points plus support points (void 5, singleton 3, doubleton 1); else as for an
 * opening.
 */
public class ResponseCalculator extends PointCalculator {

	/**
	 * Indexed by suit length: void, singleton, doubleton.
	 */
	private static final int[] SUPPORT_POINTS = { 5, 3, 1 };

	private final Bid partnersBid;

	public ResponseCalculator(Hand hand, Bid partnersBid) {
		super(hand);
		this.partnersBid = partnersBid;
	}

	@Override
	public int getCombinedPoints() {
		// A pass or double has no strain and notrump no suit; each falls back to the opening
		// count.
		Suit partnersSuit = partnersBid == null || partnersBid.getTrump() == null ? null : partnersBid.getTrump().getSuit();
		if (partnersSuit == null || hand.getSuitHi2Low(partnersSuit).size() < 3) {
			return super.getCombinedPoints();
		}
		int points = getHighCardPoints();
		for (Suit suit : Suit.list) {
			int length = hand.getSuitHi2Low(suit).size();
			// Lengths of three and up add nothing, and length points are not added. 12 HCP with a
			// singleton and a doubleton makes 16.
			points += length < SUPPORT_POINTS.length ? SUPPORT_POINTS[length] : 0;
		}
		return points;
	}
}
