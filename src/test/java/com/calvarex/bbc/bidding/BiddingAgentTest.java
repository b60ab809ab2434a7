package com.calvarex.bbc.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvarex.bbc.AllPreferences;
import com.calvarex.bbc.Card;
import com.calvarex.bbc.Direction;
import com.calvarex.bbc.Hand;
import com.calvarex.bbc.South;
import com.calvarex.bbc.deck.Suit;
import com.calvarex.bbc.deck.Trump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the bidding system, a row each: the calls before South's (the first by the
 * dealer), South's hand as spades.hearts.diamonds.clubs, the call expected (P pass, X double,
 * else level and C, D, H, S or N) and the conventions switched from the app's defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingAgentTest {

	static Bid call(String text) {
		if (text.equals("P")) {
			return new Pass();
		}
		return text.equals("X") ? new DoubleBid() : new Bid(text.charAt(0) - '0', Trump.values()["CDHSN".indexOf(text.charAt(1))]);
	}

	static BiddingAgent agent(String auction, String hand, String conventions) throws Exception {
		String[] calls = auction.isEmpty() ? new String[0] : auction.split(" ");
		Direction dealer = South.i();
		for (int i = 0; i < calls.length * 3; i++) {
			dealer = dealer.next();
		}
		Auctioneer auctioneer = new Auctioneer(dealer);
		for (String text : calls) {
			auctioneer.bid(call(text));
		}
		auctioneer.theContext = RuntimeEnvironment.getApplication();
		AllPreferences preferences = new AllPreferences();
		for (String on : "weak_twos transfers strong_two_nt strong_two_clubs preemptive_34 gerber blackwood ogust".split(" ")) {
			preferences.getClass().getField("pref_" + on).setBoolean(preferences, true);
		}
		for (String change : conventions.split(" ", 0)) {
			if (!change.isEmpty()) {
				preferences.getClass().getField("pref_" + change.substring(1)).setBoolean(preferences, change.startsWith("+"));
			}
		}
		auctioneer.thePreferences = preferences;
		List<Card> cards = new ArrayList<Card>();
		String[] suits = hand.split("\\.", -1);
		for (int suit = 0; suit < 4; suit++) {
			for (char rank : suits[suit].toCharArray()) {
				cards.add(new Card(Suit.list.get(suit), "23456789TJQKA".indexOf(rank) + 2));
			}
		}
		assertEquals(hand, 13, cards.size());
		return new BiddingAgent(auctioneer, new Hand(cards));
	}

	/** Each row: auction, hand, expected call, conventions switched ("+michaels -blackwood"). */
	static void check(String[][] rows) throws Exception {
		for (String[] row : rows) {
			BiddingAgent agent = agent(row[0], row[1], row.length > 3 ? row[3] : "");
			String what = "[" + row[0] + "] " + row[1] + " " + (row.length > 3 ? row[3] : "") + ": " + agent.getBidReason();
			assertEquals(what, call(row[2]).toString(), agent.getBid().toString());
			assertTrue(what, agent.getBidReason().endsWith(row[2].equals("P") ? " Try Pass." : " Try it now."));
		}
	}

	@Test
	public void opening() throws Exception {
		check(new String[][] {
			{ "", "AKQJ.AKQ2.K32.32", "2C" },
			{ "", "AKQJ.AKQ2.K32.32", "1D", "-strong_two_clubs" },
			{ "", "AK32.KQ2.KQ2.QJ2", "2N" },
			{ "", "AK32.KQ2.KQ2.QJ2", "1C", "-strong_two_nt" },
			{ "", "AK32.K32.K32.Q32", "1N" },
			{ "P P", "AK432.2.32.KJ432", "1S" },
			{ "", "AK32.2.KQ32.K432", "1D" },
			{ "", "AK32.K32.Q32.Q32", "1C" },
			{ "", "KQJ432.32.32.432", "2S" },
			{ "", "32.32.KQJ432.432", "2D" },
			{ "", "KQJ432.32.32.432", "P", "-weak_twos" },
			{ "", "KQJ5432.32.32.32", "3S" },
			{ "", "2.32.32.KQJ65432", "4C" },
			{ "", "KQJ5432.32.32.32", "P", "-preemptive_34" },
			{ "", "Q32.Q32.Q432.Q32", "P" },
		});
	}
}
