/*
 * Checks the model pieces the bidding rules rest on: a random deal, the Auctioneer's running state
 * and the two point calculators. Hands come from BiddingAgentTest's text helper, so each expected
 * count can be checked by hand.
 */
package com.calvarex.bbc.bidding;

import static com.calvarex.bbc.bidding.BiddingAgentTest.call;
import static com.calvarex.bbc.bidding.BiddingAgentTest.hand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calvarex.bbc.Card;
import com.calvarex.bbc.Deal;
import com.calvarex.bbc.East;
import com.calvarex.bbc.GameUtils;
import com.calvarex.bbc.North;
import com.calvarex.bbc.Player;
import com.calvarex.bbc.South;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The deal, the auction and the point counts that the bidding rules rest on. */
public class AuctionAndPointsTest {

	@Test
	public void aDealGivesEachPlayerThirteenOfTheFiftyTwoCards() {
		Deal deal = new Deal(null);
		// Fills the deal at random; the set of card texts then proves that no card is dealt twice.
		GameUtils.initializeRandom(deal, 13);
		Set<String> cards = new HashSet<String>();
		for (Player player : new Player[] { deal.getNorth(), deal.getEast(), deal.getSouth(), deal.getWest() }) {
			assertEquals(13, player.getHand().size());
			for (Card card : player.getHand()) {
				cards.add(card.toString());
			}
		}
		assertEquals(52, cards.size());
	}

	@Test
	public void theAuctionKeepsTurnsTheHighBidAndPartnersLastCall() {
		Auctioneer auctioneer = new Auctioneer(East.i());
		// Before any call there is no high bid and no partner's call.
		assertNull(auctioneer.getHighBid());
		assertNull(auctioneer.getPartnersLastCall());
		Auctioneer passesOnly = new Auctioneer(North.i());
		passesOnly.bid(call("P"));
		// A lone pass is still reported as the high bid.
		assertEquals("P", passesOnly.getHighBid().toShortString());
		for (String text : "1H X".split(" ")) {
			// A double does not replace the high bid.
			auctioneer.bid(call(text));
		}
		assertEquals("1♥", auctioneer.getHighBid().toShortString());
		// East deals: E 1H, S X, W P, N 2H, E P, S P, W 3H, so North is next and South's pass is
		// North's partner's last call.
		for (String text : "P 2H P P 3H".split(" ")) {
			auctioneer.bid(call(text));
		}
		assertSame(North.i(), auctioneer.getNextToBid());
		assertEquals("3 HEARTS", auctioneer.getHighBid().toString());
		assertSame(South.i(), auctioneer.getPartnersLastCall().getDirection());
		assertEquals("P", auctioneer.getPartnersLastCall().getBid().toShortString());

		Set<String> states = new HashSet<String>();
		// Each new Auctioneer picks vulnerability at random; 200 tries must produce all four
		// pairs.
		for (int deal = 0; deal < 200; deal++) {
			Vulnerability vulnerability = new Auctioneer(South.i()).vulnerability;
			states.add(vulnerability.areWeVulnerable() + " " + vulnerability.areTheyVulnerable());
		}
		assertEquals(4, states.size());
	}

	@Test
	public void pointsCountLengthOrSupportFacingPartnersSuit() {
		// HCP: A 4, K 3, J 1, Q 2 gives 10; the combined count adds 2 for this shape.
		PointCalculator opening = new PointCalculator(hand("AKJ432.Q2.5432.2"));
		assertEquals(10, opening.getHighCardPoints());
		assertEquals(12, opening.getCombinedPoints());
		// Facing partner's spade opening the six spades count 4 extra; facing 1H or 1N the count
		// stays 12.
		assertEquals(10 + 1 + 3, new ResponseCalculator(hand("AKJ432.Q2.5432.2"), call("1S")).getCombinedPoints());
		assertEquals(12, new ResponseCalculator(hand("AKJ432.Q2.5432.2"), call("1H")).getCombinedPoints());
		assertEquals(12, new ResponseCalculator(hand("AKJ432.Q2.5432.2"), call("1N")).getCombinedPoints());
		// Four hearts and a club void facing 1H: 4 HCP plus 5.
		assertEquals(4 + 5, new ResponseCalculator(hand("A432.65432.5432."), call("1H")).getCombinedPoints());
	}
}
