/*
 * Feeds auctions and hands to BiddingAgent and compares its call and reason with tables of
 * expected rows. agent picks the dealer so that South is next after the given calls, replays them
 * on an Auctioneer, attaches the app context and an AllPreferences with eight conventions on, and
 * then applies each row's changes by reflection on pref_ fields. check requires both the call and
 * the closing prompt of the reason. call and hand are also used by the other bidding tests.
 */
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
		// The letter indexes CDHSN into Trump.values(), so "3N" is Bid(3, values()[4]); this needs
		// Trump declared in that order.
		return text.equals("X") ? new DoubleBid() : new Bid(text.charAt(0) - '0', Trump.values()["CDHSN".indexOf(text.charAt(1))]);
	}

	/** A hand from its text, as "AKJ32.Q2.T32.432": spades, hearts, diamonds, clubs; T is the ten. */
	static Hand hand(String text) {
		List<Card> cards = new ArrayList<Card>();
		// Limit -1 keeps trailing empty parts, so a club void written "A432.65432.5432." still
		// gives four suits.
		String[] suits = text.split("\\.", -1);
		for (int suit = 0; suit < 4; suit++) {
			for (char rank : suits[suit].toCharArray()) {
				// Ranks run 2 to 14: the index in the rank string plus 2, so T is 10 and A 14;
				// suits follow Suit.list order, which must be spades, hearts, diamonds, clubs.
				cards.add(new Card(Suit.list.get(suit), "23456789TJQKA".indexOf(rank) + 2));
			}
		}
		// A row with other than 13 cards fails at once, naming its text.
		assertEquals(text, 13, cards.size());
		return new Hand(cards);
	}

	static BiddingAgent agent(String auction, String hand, String conventions) throws Exception {
		String[] calls = auction.isEmpty() ? new String[0] : auction.split(" ");
		Direction dealer = South.i();
		// Three steps of next() per call move the dealer back one seat per call: "1C P" steps 6
		// times from South to North, so North opens, East passes and South is next.
		for (int i = 0; i < calls.length * 3; i++) {
			dealer = dealer.next();
		}
		Auctioneer auctioneer = new Auctioneer(dealer);
		for (String text : calls) {
			auctioneer.bid(call(text));
		}
		// Context and preferences are set after the calls are replayed and before the agent is
		// built.
		auctioneer.theContext = RuntimeEnvironment.getApplication();
		AllPreferences preferences = new AllPreferences();
		// The eight base conventions are turned on; other fields keep AllPreferences' defaults.
		for (String on : "weak_twos transfers strong_two_nt strong_two_clubs preemptive_34 gerber blackwood ogust".split(" ")) {
			preferences.getClass().getField("pref_" + on).setBoolean(preferences, true);
		}
		// "+name" turns a convention on and "-name" off; an empty string splits into one empty
		// part, which is skipped.
		for (String change : conventions.split(" ", 0)) {
			if (!change.isEmpty()) {
				preferences.getClass().getField("pref_" + change.substring(1)).setBoolean(preferences, change.startsWith("+"));
			}
		}
		auctioneer.thePreferences = preferences;
		return new BiddingAgent(auctioneer, hand(hand));
	}

	/** Each row: auction, hand, expected call, conventions switched ("+michaels -blackwood"). */
	static void check(String[][] rows) throws Exception {
		for (String[] row : rows) {
			BiddingAgent agent = agent(row[0], row[1], row.length > 3 ? row[3] : "");
			// The failure message carries the auction, the hand, the changes and the reason given.
			String what = "[" + row[0] + "] " + row[1] + " " + (row.length > 3 ? row[3] : "") + ": " + agent.getBidReason();
			assertEquals(what, call(row[2]).toString(), agent.getBid().toString());
			// Every reason ends in a prompt: " Try Pass." for a pass, else " Try it now.".
			assertTrue(what, agent.getBidReason().endsWith(row[2].equals("P") ? " Try Pass." : " Try it now."));
		}
	}

	@Test
	public void opening() throws Exception {
		// Each convention-off row repeats the hand above it to show the fallback call, such as 1D
		// once strong two clubs is off.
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

	@Test
	public void responsesToOneOfASuit() throws Exception {
		// Blackwood or Roman Blackwood both ask with 4N; with neither, the same hand jumps to 4H.
		check(new String[][] {
			{ "1C P", "Q32.Q32.J432.432", "P" },
			{ "1C P", "KQ32.K432.32.432", "1H" },
			{ "1D P", "KQ432.K432.2.432", "1S" },
			{ "1C P", "K32.Q32.KJ32.432", "1D" },
			{ "1D P", "K32.A2.Q32.AKJ32", "2C" },
			{ "1D P", "K32.32.QJ32.Q432", "2D" },
			{ "1D P", "K32.32.KJ32.K432", "3D" },
			{ "1C P", "K32.Q32.32.QJ432", "2C" },
			{ "1D P", "K32.Q32.Q32.K432", "1N" },
			{ "1D P", "K32.Q32.K32.K432", "2N" },
			{ "1D P", "K32.KQ2.K32.K432", "3N" },
			{ "1H P", "Q32.J32.J432.432", "P" },
			{ "1H P", "K32.Q32.Q432.432", "2H" },
			{ "1H P", "K32.KQ32.Q432.32", "3H" },
			{ "1H P", "A32.KQ32.KQ32.32", "4H" },
			{ "1H P", "AK2.KQ32.KQ32.32", "4N" },
			{ "1H P", "AK2.KQ32.KQ32.32", "4N", "-blackwood +roman_blackwood" },
			{ "1H P", "AK2.KQ32.KQ32.32", "4H", "-blackwood" },
			{ "1H P", "KQ32.32.Q432.432", "1S" },
			{ "1S P", "32.K32.Q432.Q432", "1N" },
			{ "1S P", "32.KQ32.A432.K32", "2D" },
			{ "1S P", "2.KQ432.A432.K32", "2H" },
		});
	}

	@Test
	public void responsesToNotrumpTwoClubsAndPreempts() throws Exception {
		// Rows pair a conventional call with its natural fallback when transfers or Gerber are
		// off.
		check(new String[][] {
			{ "1N P", "32.KJ432.432.432", "2D" },
			{ "1N P", "KJ432.QJ432.2.32", "2H" },
			{ "1N P", "32.KJ432.432.432", "2H", "-transfers" },
			{ "1N P", "AK2.AK2.KQ32.432", "4C" },
			{ "1N P", "AK2.AK2.KQ32.432", "6N", "-gerber" },
			{ "1N P", "KQ32.K32.Q32.432", "2C" },
			{ "1N P", "K32.KQ2.Q432.432", "3N" },
			{ "1N P", "K32.Q32.K432.432", "2N" },
			{ "1N P", "Q32.J32.5432.432", "P" },
			{ "2N P", "32.KJ432.432.432", "3D" },
			{ "2N P", "AK2.KQ2.K432.432", "4C" },
			{ "2N P", "AK2.KQ2.K432.432", "6N", "-gerber" },
			{ "2N P", "KQ32.32.432.5432", "3C" },
			{ "2N P", "K32.Q32.432.5432", "3N" },
			{ "2N P", "J32.432.432.5432", "P" },
			{ "2C P", "Q32.J32.5432.432", "2D" },
			{ "2C P", "KQ432.K32.32.432", "2S" },
			{ "2C P", "32.K32.KQ432.432", "3D" },
			{ "2C P", "K32.Q32.Q432.K32", "2N" },
			{ "2S P", "A2.AK32.KQ32.Q32", "2N" },
			{ "2S P", "K32.AK32.KQ32.32", "4S" },
			{ "2D P", "K32.AK32.K32.Q32", "3N" },
			{ "2S P", "K32.Q432.Q432.32", "3S" },
			{ "2S P", "32.KQ32.Q432.K32", "P" },
			{ "3H P", "K2.A32.AK32.Q432", "4H" },
			{ "3C P", "K2.A32.AK32.Q432", "P" },
		});
	}

	@Test
	public void overcalls() throws Exception {
		// With one call East deals and opens, so South is the overcaller.
		check(new String[][] {
			{ "1N", "AK2.KQ2.K432.Q32", "X" },
			{ "1N", "KQ432.K32.32.432", "2S" },
			{ "1N", "Q32.Q32.Q432.432", "P" },
			{ "1C", "KQ432.KJ432.32.2", "2C", "+michaels" },
			{ "1C", "KQ432.KJ432.32.2", "1S" },
			{ "1H", "KQ432.2.KJ432.32", "2H", "+michaels" },
			{ "1H", "AK2.KQ2.K432.Q32", "1N" },
			{ "1H", "AK2.2.AKQ32.K432", "X" },
			{ "1H", "KQ432.32.K32.432", "1S" },
			{ "1H", "32.32.AKJ32.K432", "2D" },
			{ "1H", "32.K32.KQJ32.432", "P" },
			{ "1H", "AK32.2.K432.Q432", "X" },
			{ "1H", "AK32.432.KQ2.Q32", "P" },
		});
	}

	@Test
	public void rebidsAfterOneOfASuit() throws Exception {
		// Rows give South's rebid after opening and North's answer, with the ace-asking and
		// Ogust-style rows set by conventions.
		check(new String[][] {
			{ "1H P 4N P", "A2.KQ432.A32.432", "5C", "-blackwood +roman_blackwood" },
			{ "1H P 4N P", "A2.KQ432.K32.432", "5S", "-blackwood +roman_blackwood" },
			{ "1H P 4N P", "A2.KQ432.A32.432", "5H" },
			{ "1H P 4N P", "A2.KQ432.A32.432", "P", "-blackwood" },
			{ "1H P 2H P", "A32.KQ432.K32.32", "P" },
			{ "1H P 2H P", "A32.KQ432.AK2.32", "3H" },
			{ "1H P 2H P", "A2.KQ432.AK2.Q32", "4H" },
			{ "1D P 2D P", "A2.Q32.AKJ32.KQ2", "3N" },
			{ "1S P 3S P", "AQ432.K32.K32.32", "P" },
			{ "1S P 3S P", "AQ432.K32.AK2.32", "4S" },
			{ "1S P 2N P", "AQ432.K32.K32.32", "P" },
			{ "1S P 2N P", "AQ432.K32.AK2.32", "3N" },
			{ "1S P 4S P", "AQ432.K32.AK2.32", "P" },
			{ "1S P 1N P", "AQJ432.K32.K2.32", "2S" },
			{ "1S P 1N P", "AQ432.K432.K2.32", "2H" },
			{ "1S P 1N P", "AKQ32.K32.KQ2.Q2", "2N" },
			{ "1S P 1N P", "AQ432.K32.K32.32", "P" },
			{ "1D P 1S P", "KQ32.2.AK432.432", "2S" },
			{ "1D P 1S P", "KQ32.2.AK432.Q32", "3S" },
			{ "1D P 1S P", "KQ32.2.AK432.A32", "4S" },
			{ "1H P 2C P", "A2.AKJ32.2.KQ432", "3N" },
			{ "1C P 1D P", "K32.KQ32.2.AJ432", "1H" },
			{ "1D P 1S P", "K32.Q32.AK32.Q32", "1N" },
			{ "1D P 1S P", "AK2.KQ2.AK32.432", "2N" },
			{ "1D P 1S P", "2.K32.AKJ432.Q32", "2D" },
			{ "1D P 1S P", "2.K32.AKQ432.A32", "3D" },
			{ "1H P 1S P", "2.AK432.432.KQ32", "2C" },
			{ "1H P 2C P", "KQ32.AK432.32.32", "2H" },
		});
	}

	@Test
	public void rebidsAfterNotrumpTwoClubsAndPreempts() throws Exception {
		// Rows after 2N by North cover Ogust, features and neither, for the same hands.
		check(new String[][] {
			{ "1N P 2C P", "K32.AQ32.KJ2.K32", "2H" },
			{ "1N P 2C P", "AQ32.K32.KJ2.K32", "2S" },
			{ "1N P 2C P", "AQ2.K32.KJ32.K32", "2D" },
			{ "1N P 2D P", "AQ2.K32.KJ32.K32", "2H" },
			{ "1N P 2H P", "AQ2.K32.KJ32.K32", "2S" },
			{ "1N P 2D P", "AQ2.K32.KJ32.K32", "P", "-transfers" },
			{ "1N P 2N P", "AQ2.K32.KQ32.K32", "3N" },
			{ "1N P 2N P", "AQ2.K32.KJ32.K32", "P" },
			{ "1N P 4C P", "AQ2.A32.KQ32.K32", "4S" },
			{ "1N P 4C P", "AQ2.A32.KQ32.K32", "P", "-gerber" },
			{ "2N P 3C P", "AQ2.AK32.KQ2.K32", "3H" },
			{ "2N P 3D P", "AQ2.AK32.KQ2.K32", "3H" },
			{ "2N P 4C P", "AQ2.AK32.KQ2.A32", "4N" },
			{ "2C P 2D P", "AKQ2.AK32.AK2.32", "2N" },
			{ "2C P 2H P", "AKQ32.A32.AKQ2.2", "3H" },
			{ "2C P 2D P", "AKQJ32.AK2.AK2.2", "2S" },
			{ "2S P 2N P", "AKQ432.32.32.432", "3N" },
			{ "2S P 2N P", "QJ5432.K2.32.432", "3C" },
			{ "2S P 2N P", "KQ5432.2.432.432", "3D" },
			{ "2S P 2N P", "Q65432.A2.K2.432", "3H" },
			{ "2S P 2N P", "KQ5432.A2.32.432", "3S" },
			{ "2S P 2N P", "QJ5432.A2.K2.432", "3D", "-ogust +features" },
			{ "2S P 2N P", "KQJ432.Q2.Q2.432", "3N", "-ogust +features" },
			{ "2S P 2N P", "KQ5432.2.432.432", "3S", "-ogust +features" },
			{ "2S P 2N P", "KQ5432.2.432.432", "3S", "-ogust" },
			{ "2S P 2N P", "KQ5432.A2.32.432", "3N", "-ogust" },
			{ "2S P 3S P", "KQ5432.2.432.432", "P" },
			{ "2S P 3C P", "KQ5432.2.432.432", "4C" },
			{ "2S P 3C P", "KQ5432.432.432.2", "3S" },
			{ "3S P 4S P", "KQJ5432.32.32.32", "P" },
		});
	}

	@Test
	public void otherAuctionsPassWithoutAReason() throws Exception {
		// Two calls before South, a lone 2S, or three passes around 1H: none has a rule, so the
		// agent passes with no reason.
		for (String auction : new String[] { "1H 1S", "2S", "P P 1H P" }) {
			BiddingAgent agent = agent(auction, "AK2.KQ2.K432.Q32", "");
			assertEquals(auction, "PASS", agent.getBid().toString());
			assertNull(auction, agent.getBidReason());
		}
	}
}
