/*
 * Picks a call and its reason for the seat to call, from the auction so far and that seat's hand.
 * The constructor keeps only the non-pass calls (doubles stay in) and, by how many there are and
 * who made them, sends the hand to one phase method; an auction that fits no phase keeps the
 * default Pass and a null reason. Each phase method tries its rules top to bottom and returns at
 * the first that calls say, which writes bid and reason, so rule order is the priority. The
 * auctioneer's preferences are read at construction and its context whenever a rule fires, so both
 * must be set before the agent is built.
 */
package com.calvarex.bbc.bidding;

import android.content.Context;

import com.calvarex.bbc.AllPreferences;
import com.calvarex.bbc.Card;
import com.calvarex.bbc.Direction;
import com.calvarex.bbc.Hand;
import com.calvarex.bbc.R;
import com.calvarex.bbc.deck.Trump;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommends the call of the player whose turn it is in the auction, with the reason for it. It
 * reads the auction to tell an opening, a response, an overcall and opener's rebid apart, and
 * follows the rules of each in order; the first that fits gives the call. Where none fits it
 * passes with a null reason, and the caller shows its own text.
 */
public class BiddingAgent {

	private static final Trump C = Trump.CLUBS;
	private static final Trump D = Trump.DIAMONDS;
	private static final Trump H = Trump.HEARTS;
	private static final Trump S = Trump.SPADES;
	private static final Trump NT = Trump.NOTRUMP;
	/** The suits from the lowest-ranking up. */
	private static final Trump[] SUITS = { C, D, H, S };

	private final Auctioneer auctioneer;
	private final Hand hand;
	private final AllPreferences prefs;
	private final int hcp;
	/** Combined points: PointCalculator's for an opening, ResponseCalculator's facing partner's bid, HCP for an overcall. */
	private int points;

	/**
	 * The default when no rule fires; say overwrites it and reason together.
	 */
	private Bid bid = new Pass();
	private String reason;

	public BiddingAgent(Auctioneer auctioneer, Hand hand) {
		this.auctioneer = auctioneer;
		this.hand = hand;
		this.prefs = auctioneer.thePreferences;
		// Raw high-card points, fixed for the hand; each threshold below uses either this or
		// points, and the choice matters.
		this.hcp = new PointCalculator(hand).getHighCardPoints();

		Direction me = auctioneer.getNextToBid();
		List<Call> calls = auctioneer.getCalls();
		List<Call> bids = new ArrayList<Call>();
		boolean haveCalled = false;
		// haveCalled counts passes too, so a seat that has passed gets no response advice; bids
		// drops only Pass, so a double stays in.
		for (Call call : calls) {
			haveCalled |= call.getDirection() == me;
			if (!(call.getBid() instanceof Pass)) {
				bids.add(call);
			}
		}

		// No real call yet, even after passes: an opening, judged on HCP plus one per card past
		// four, e.g. 12 HCP with six spades is 14.
		if (bids.isEmpty()) {
			points = new PointCalculator(hand).getCombinedPoints();
			opening();
			return;
		}
		Call first = bids.get(0);
		Call partners = auctioneer.getPartnersLastCall();
		// Facing partner's last call, which may be a pass with no strain, or absent; both fall
		// back to the opening count.
		points = new ResponseCalculator(hand, partners == null ? null : partners.getBid()).getCombinedPoints();
		// Response: partner made the only non-pass call and this seat has not called at all, as 1H
		// by North, pass by East, South to call.
		if (bids.size() == 1 && first.getDirection() == me.partner() && !haveCalled) {
			response(first.getBid());
		} else if (bids.size() == 1 && first.getDirection().next() == me && calls.get(calls.size() - 1) == first) {
			// Overcall: the only non-pass call came from the right-hand opponent and is the latest
			// call, so 1H-Pass-Pass reaches no rule; the count falls back to plain HCP.
			points = hcp;
			overcall(first.getBid());
		} else if (bids.size() == 2 && first.getDirection() == me && bids.get(1).getDirection() == me.partner()) {
			// Rebid: this seat made the first non-pass call and partner the second, with any
			// passes between; every other auction keeps the default.
			rebid(first.getBid(), bids.get(1).getBid());
		}
	}

	public Bid getBid() {
		return bid;
	}

	/** Why, from the string resources; null for a pass that no rule gave. */
	public String getBidReason() {
		return reason;
	}

	// ---- Opening ----

	private boolean opening() {
		boolean balanced = balanced();
		// Checked first: 22 or more HCP opens 2C whatever the shape, ahead of the notrump ranges.
		if (prefs.pref_strong_two_clubs && hcp >= 22) {
			return bid(2, C, R.string.r_open_2c);
		}
		if (prefs.pref_strong_two_nt && balanced && hcp >= 20 && hcp <= 21) {
			return bid(2, NT, R.string.r_open_nt);
		}
		// The 1NT range has no preference switch; a balanced 15-17 opens 1NT before any suit is
		// looked at.
		if (balanced && hcp >= 15 && hcp <= 17) {
			return bid(1, NT, R.string.r_open_nt);
		}
		Trump longest = longest(SUITS);
		// points is the combined count, so 11 HCP with a six-card suit (13) opens while a flat 12
		// does not.
		if (points >= 13) {
			// A 5-5 hand opens the higher-ranking suit, since longest takes the later suit on a
			// tie.
			if (length(longest) >= 5) {
				return bid(1, longest, R.string.r_open_long);
			}
			// Every suit has four cards or fewer here: 4-4 in the minors opens 1D, 3-3 opens 1C,
			// four clubs with three diamonds opens 1C.
			return bid(1, length(D) > length(C) || length(D) == 4 ? D : C, R.string.r_open_minor);
		}
		if (prefs.pref_weak_twos && hcp >= 5 && hcp <= 10) {
			// Exactly six cards, spades tried first; clubs never open a weak two.
			for (Trump suit : new Trump[] { S, H, D }) {
				if (length(suit) == 6) {
					return bid(2, suit, R.string.r_open_weak_two);
				}
			}
		}
		if (prefs.pref_preemptive_34 && hcp >= 5 && hcp <= 10 && length(longest) >= 7) {
			// Seven cards open at three, eight or more at four; a six-card suit was taken by the
			// weak-two check.
			return bid(length(longest) == 7 ? 3 : 4, longest, R.string.r_open_preempt);
		}
		return pass(R.string.r_too_weak);
	}

	// ---- Response ----

	private boolean response(Bid opening) {
		Trump x = opening.getTrump();
		int level = opening.getLevel();
		if (level == 1 && (x == C || x == D)) {
			return minorResponse(x);
		}
		if (level == 1 && x != NT) {
			return majorResponse(x);
		}
		if (x == NT && level <= 2) {
			return notrumpResponse(level);
		}
		// Strong 2C: under 8 HCP bids the 2D waiting call; a five-card suit is shown at two for a
		// major, three for a minor; else 2NT.
		if (level == 2 && x == C) {
			if (hcp < 8) {
				return bid(2, D, R.string.r_waiting);
			}
			Trump longest = longest(SUITS);
			if (length(longest) >= 5) {
				return bid(longest == H || longest == S ? 2 : 3, longest, R.string.r_show_suit);
			}
			return bid(2, NT, R.string.r_respond_nt);
		}
		if (level == 2) {
			// Over a weak two, 16 or more HCP asks with 2NT even without support; 14-15 with three
			// trumps bids game, 6-13 raises to three.
			if (hcp >= 16) {
				return bid(2, NT, R.string.r_weak_two_ask);
			}
			if (length(x) >= 3 && hcp >= 14) {
				return game(x);
			}
			if (length(x) >= 3 && hcp >= 6) {
				return bid(3, x, R.string.r_raise);
			}
		}
		// A three-level major preempt is raised to four with two trumps and 14 HCP; minor preempts
		// and every leftover case pass.
		if (level == 3 && (x == H || x == S) && length(x) >= 2 && hcp >= 14) {
			return bid(4, x, R.string.r_raise);
		}
		return pass(R.string.r_no_fit);
	}

	private boolean minorResponse(Trump x) {
		if (hcp < 6) {
			return pass(R.string.r_too_weak);
		}
		// A four-card major comes first; on equal major lengths hearts, as spades must be strictly
		// longer.
		if (length(H) >= 4 || length(S) >= 4) {
			return bid(1, length(S) > length(H) ? S : H, R.string.r_new_suit);
		}
		if (x == C && length(D) >= 4) {
			return bid(1, D, R.string.r_new_suit);
		}
		// 2C over 1D needs 13 points and five clubs; with three diamonds those points include
		// support points.
		if (x == D && points >= 13 && length(C) >= 5) {
			return bid(2, C, R.string.r_two_level);
		}
		// A raise needs four diamonds or five clubs and at most 12 points: 6-10 raises to two,
		// 11-12 to three; more goes to notrump.
		if (length(x) >= (x == D ? 4 : 5) && points <= 12) {
			return bid(points <= 10 ? 2 : 3, x, R.string.r_raise);
		}
		// By HCP: 6-10 bids 1NT, 11-12 2NT, 13 or more 3NT.
		return bid(hcp <= 10 ? 1 : hcp <= 12 ? 2 : 3, NT, R.string.r_respond_nt);
	}

	private boolean majorResponse(Trump x) {
		if (hcp < 6) {
			return pass(R.string.r_too_weak);
		}
		// With three trumps points include support for partner's major: up to 10 raises to two,
		// 11-12 to three, 13-17 to four; 18 or more asks for aces when either Blackwood is on.
		if (length(x) >= 3) {
			if (points >= 18 && (prefs.pref_blackwood || prefs.pref_roman_blackwood)) {
				return bid(4, NT, R.string.r_ask_aces);
			}
			return bid(points <= 10 ? 2 : points <= 12 ? 3 : 4, x, R.string.r_raise);
		}
		if (x == H && length(S) >= 4) {
			return bid(1, S, R.string.r_new_suit);
		}
		if (hcp <= 10) {
			return bid(1, NT, R.string.r_respond_nt);
		}
		Trump other = x == H ? S : H;
		// Two-level new suit: over 1S hearts qualify only with five, else the longer minor; ties
		// go to the higher-ranking suit.
		return bid(2, x == S && length(H) < 5 ? longest(C, D) : longest(C, D, other), R.string.r_two_level);
	}

	/** To 1NT (level 1) or 2NT (level 2): 2NT is answered one level up. */
	private boolean notrumpResponse(int level) {
		// 0 over 1NT, 1 over 2NT, added to the asking levels below.
		int up = level - 1;
		Trump major = length(S) >= length(H) ? S : H;
		// Transfers come first with a five-card major, spades on equal length: 2D shows hearts, 2H
		// spades, or 3D and 3H over 2NT.
		if (prefs.pref_transfers && length(major) >= 5) {
			return bid(2 + up, major == H ? D : H, R.string.r_transfer);
		}
		// Slam values are 18 HCP over 1NT and 13 over 2NT: Gerber 4C when on, else 6NT directly.
		if (hcp >= (level == 1 ? 18 : 13)) {
			return prefs.pref_gerber ? bid(4, C, R.string.r_ask_aces) : bid(6, NT, R.string.r_slam);
		}
		// Stayman with a four-card major needs 8 HCP over 1NT, 4 over 2NT.
		if (hcp >= (level == 1 ? 8 : 4) && length(major) >= 4) {
			return bid(2 + up, C, R.string.r_stayman);
		}
		if (level == 1) {
			Trump longest = longest(D, H, S);
			// Without transfers a weak hand signs off in a five-card diamond, heart or spade suit;
			// clubs are left out, as 2C here is Stayman.
			if (!prefs.pref_transfers && hcp < 8 && length(longest) >= 5) {
				return bid(2, longest, R.string.r_sign_off);
			}
			// 8-9 HCP invites with 2NT, 10-17 bids 3NT.
			if (hcp >= 8) {
				return bid(hcp >= 10 ? 3 : 2, NT, R.string.r_respond_nt);
			}
		} else if (hcp >= 4) {
			return bid(3, NT, R.string.r_respond_nt);
		}
		return pass(R.string.r_too_weak);
	}

	// ---- Overcall ----

	private boolean overcall(Bid opening) {
		Trump x = opening.getTrump();
		// Only one-level openings are handled; this returns false without say, so the default Pass
		// and null reason remain.
		if (opening.getLevel() != 1) {
			return false;
		}
		if (x == NT) {
			// Over 1NT: 15 or more doubles; 8 or more with a five-card suit bids it at two;
			// otherwise pass.
			if (hcp >= 15) {
				return say(new DoubleBid(), R.string.r_double_strong);
			}
			Trump longest = longest(SUITS);
			if (hcp >= 8 && length(longest) >= 5) {
				return bid(2, longest, R.string.r_overcall_suit);
			}
			return pass(R.string.r_overcall_pass);
		}
		boolean twoSuits = x == C || x == D ? length(H) >= 5 && length(S) >= 5
				: length(x == H ? S : H) >= 5 && (length(C) >= 5 || length(D) >= 5);
		// twoSuits means both majors 5-5 over a minor, or the other major plus a five-card minor
		// over a major; Michaels bids their suit at two.
		if (prefs.pref_michaels && hcp >= 8 && twoSuits) {
			return bid(2, x, R.string.r_michaels);
		}
		// Checked before the 17-plus double, so a balanced 17 with a stopper overcalls 1NT.
		if (balanced() && hcp >= 15 && hcp <= 18 && stopper(x)) {
			return bid(1, NT, R.string.r_overcall_nt);
		}
		if (hcp >= 17) {
			return say(new DoubleBid(), R.string.r_double_strong);
		}
		Trump best = null;
		boolean shortInTheirs = length(x) <= 2;
		for (Trump suit : SUITS) {
			// A five-card suit other than theirs needs 8 HCP if it fits at one, 11 if it needs
			// two: over 1H spades need 8, clubs 11. Ties go to the higher-ranking suit.
			if (suit != x && length(suit) >= 5 && hcp >= (cheapest(suit) == 1 ? 8 : 11)
					&& (best == null || length(suit) >= length(best))) {
				best = suit;
			}
			// shortInTheirs stays true only with at most two of their suit and three or more of
			// each other suit.
			shortInTheirs &= suit == x || length(suit) >= 3;
		}
		if (best != null) {
			return bid(cheapest(best), best, R.string.r_overcall_suit);
		}
		// Takeout double with 12-16 HCP and that shape; 17 or more doubled above.
		if (hcp >= 12 && shortInTheirs) {
			return say(new DoubleBid(), R.string.r_takeout_double);
		}
		return pass(R.string.r_overcall_pass);
	}

	// ---- Rebid ----

	private boolean rebid(Bid opening, Bid response) {
		Trump x = opening.getTrump();
		int level = opening.getLevel();
		// Openings at three or more are left where they are.
		if (level >= 3) {
			return pass(R.string.r_contract_placed);
		}
		if (x == NT) {
			return notrumpRebid(level, response);
		}
		if (level == 2 && x == C) {
			Trump y = response.getTrump();
			// After 2C: balanced rebids notrump at the cheapest level; a raise needs three of
			// responder's suit and skips the 2D waiting bid.
			if (balanced()) {
				return bid(cheapest(NT), NT, R.string.r_rebid_nt);
			}
			if (y != NT && !(y == D && response.getLevel() == 2) && length(y) >= 3) {
				return bid(response.getLevel() + 1, y, R.string.r_raise);
			}
			Trump longest = longest(SUITS);
			// Else the longest suit at the cheapest level above the high bid.
			return bid(cheapest(longest), longest, R.string.r_show_suit);
		}
		if (level == 2) {
			return weakTwoRebid(x, response);
		}
		return suitRebid(x, response);
	}

	private boolean suitRebid(Trump x, Bid response) {
		Trump y = response.getTrump();
		int level = response.getLevel();
		// Key cards are the four aces plus the opened suit's king: 0 or 3 answer 5C, 1 or 4 answer
		// 5D, 2 answer 5H without the trump queen, 5S with it. Plain Blackwood below is reached
		// only with Roman off.
		if (level == 4 && y == NT && prefs.pref_roman_blackwood) {
			int keyCards = aces() + (has(x, 13) ? 1 : 0);
			Trump answer = keyCards % 3 == 2 ? (has(x, 12) ? S : H) : SUITS[keyCards % 3];
			return bid(5, answer, R.string.r_key_cards);
		}
		if (level == 4 && y == NT && prefs.pref_blackwood) {
			// Aces modulo four: 0 or 4 bid 5C, 1 5D, 2 5H, 3 5S.
			return bid(5, SUITS[aces() % 4], R.string.r_aces);
		}
		if (y == x && level == 2) {
			// Single raise: 15 or fewer points pass, 16-18 invite at three, 19 or more bid game.
			return points <= 15 ? pass(R.string.r_minimum) : points <= 18 ? bid(3, x, R.string.r_invite) : game(x);
		}
		if (y == x && level == 3) {
			// After a jump raise or a 2NT response, 15 points or more go to game.
			return points <= 14 ? pass(R.string.r_minimum) : game(x);
		}
		if (y == NT && level == 2) {
			return points <= 14 ? pass(R.string.r_minimum) : bid(3, NT, R.string.r_game);
		}
		// A response already at game (3NT, four of a major, five of a minor) is passed.
		if (isGame(response)) {
			return pass(R.string.r_contract_placed);
		}
		// After 1NT: a six-card suit at two, then a lower-ranking four-card suit, then 2NT with a
		// balanced 18 or more.
		if (y == NT && level == 1) {
			Trump second = secondSuit(x, y);
			if (length(x) >= 6) {
				return bid(2, x, R.string.r_rebid_suit);
			}
			if (second != null) {
				return bid(2, second, R.string.r_second_suit);
			}
			if (balanced() && hcp >= 18) {
				return bid(2, NT, R.string.r_rebid_nt);
			}
			return pass(R.string.r_minimum);
		}
		if (y == NT || y == x) {
			// Left here are raises of the opened minor to four, such as 1C-4C; no rule fits, so
			// the default stays.
			return false;
		}
		// Four-card support for responder's suit: up to 15 raises one level, 16-18 jumps, 19 or
		// more bids game (3NT for a minor).
		if (length(y) >= 4) {
			return points <= 18 ? bid(level + (points <= 15 ? 1 : 2), y, R.string.r_raise) : game(y);
		}
		if (level == 1) {
			for (Trump major : new Trump[] { H, S }) {
				// A four-card major ranking above a one-level response is shown at one, hearts
				// before spades: 1C-1D with four hearts bids 1H.
				if (major.ordinal() > y.ordinal() && length(major) >= 4) {
					return bid(1, major, R.string.r_new_suit);
				}
			}
		}
		// A balanced 14 or fewer rebids notrump at the cheapest level, 18 or more one higher;
		// 15-17 falls through.
		if (balanced() && (hcp <= 14 || hcp >= 18)) {
			return bid(cheapest(NT) + (hcp >= 18 ? 1 : 0), NT, R.string.r_rebid_nt);
		}
		if (length(x) >= 6) {
			// A six-card suit rebids at the cheapest level, one higher with 16 points or more.
			return bid(cheapest(x) + (points >= 16 ? 1 : 0), x, R.string.r_rebid_suit);
		}
		Trump second = secondSuit(x, y);
		if (second != null) {
			return bid(cheapest(second), second, R.string.r_second_suit);
		}
		// Nothing else fits: repeat the opened suit at the cheapest level.
		return bid(cheapest(x), x, R.string.r_rebid_own);
	}

	/** After 1NT (level 1) or 2NT (level 2): the answers to 2NT are one level up. */
	private boolean notrumpRebid(int level, Bid response) {
		int up = level - 1;
		Trump y = response.getTrump();
		// Two over 1NT, three over 2NT: the level of Stayman and transfers.
		boolean atAskingLevel = response.getLevel() == 2 + up;
		if (atAskingLevel && y == C) {
			// Hearts shown first, spades next; diamonds deny a four-card major.
			return bid(2 + up, length(H) >= 4 ? H : length(S) >= 4 ? S : D, R.string.r_stayman_answer);
		}
		if (prefs.pref_transfers && atAskingLevel && (y == D || y == H)) {
			return bid(2 + up, y == D ? H : S, R.string.r_complete_transfer);
		}
		if (level == 1 && response.getLevel() == 2 && y == NT) {
			// Only exactly 17 HCP accepts the 2NT invitation.
			return hcp == 17 ? bid(3, NT, R.string.r_game) : pass(R.string.r_minimum);
		}
		if (prefs.pref_gerber && response.getLevel() == 4 && y == C) {
			// Trump.values() shifted by one: 0 or 4 aces bid 4D, 1 4H, 2 4S, 3 4NT.
			return bid(4, Trump.values()[aces() % 4 + 1], R.string.r_aces);
		}
		// Anything else, such as 2D or 2H sign-offs with transfers off, is passed.
		return pass(R.string.r_contract_placed);
	}

	private boolean weakTwoRebid(Trump x, Bid response) {
		Trump y = response.getTrump();
		if (response.getLevel() == 2 && y == NT) {
			// Maximum means 8 or more of the 5-10 weak-two range.
			boolean maximum = hcp >= 8;
			if (prefs.pref_ogust) {
				// good means two of the trump ace, king and queen; all three bid 3NT, else 3C bad
				// minimum, 3D good minimum, 3H bad maximum, 3S good maximum.
				boolean good = (has(x, 14) ? 1 : 0) + (has(x, 13) ? 1 : 0) + (has(x, 12) ? 1 : 0) >= 2;
				if (has(x, 14) && has(x, 13) && has(x, 12)) {
					return bid(3, NT, R.string.r_ogust);
				}
				return bid(3, maximum ? (good ? S : H) : (good ? D : C), R.string.r_ogust);
			}
			if (prefs.pref_features && maximum) {
				// The feature shown is the lowest-ranking side suit holding the ace or king.
				for (Trump suit : SUITS) {
					if (suit != x && (has(suit, 14) || has(suit, 13))) {
						return bid(3, suit, R.string.r_feature);
					}
				}
			}
			return maximum ? bid(3, NT, R.string.r_weak_maximum) : bid(3, x, R.string.r_weak_minimum);
		}
		// Pass when responder bid our suit, notrump other than 2NT, or game.
		if (y == x || y == NT || isGame(response)) {
			return pass(R.string.r_contract_placed);
		}
		if (length(y) >= 3) {
			// Three-card support raises responder's new suit one level; else the own suit is
			// repeated.
			return bid(response.getLevel() + 1, y, R.string.r_raise);
		}
		return bid(cheapest(x), x, R.string.r_rebid_own);
	}

	// ---- Hand and auction terms ----

	private int length(Trump suit) {
		// Each call filters and sorts the suit anew; no counts are cached.
		return hand.getSuitHi2Low(suit.getSuit()).size();
	}

	private boolean has(Trump suit, int rank) {
		for (Card card : hand.getSuitHi2Low(suit.getSuit())) {
			if (card.getRank() == rank) {
				return true;
			}
		}
		return false;
	}

	private int aces() {
		int aces = 0;
		for (Trump suit : SUITS) {
			aces += has(suit, 14) ? 1 : 0;
		}
		return aces;
	}

	/** No void, no singleton, at most one doubleton. */
	private boolean balanced() {
		int doubletons = 0;
		for (Trump suit : SUITS) {
			// A void or singleton fails at once; 5-3-3-2 and 4-4-3-2 pass, 5-4-2-2 fails on two
			// doubletons.
			if (length(suit) < 2) {
				return false;
			}
			doubletons += length(suit) == 2 ? 1 : 0;
		}
		return doubletons <= 1;
	}

	/** The A, the K with one more card, the Q with two more, or the J with three more. */
	private boolean stopper(Trump suit) {
		for (int rank = 14; rank >= 11; rank--) {
			// Rank r needs more than 14 - r cards: K x counts (2 > 1), Q x does not (2 is not
			// above 2).
			if (has(suit, rank) && length(suit) > 14 - rank) {
				return true;
			}
		}
		return false;
	}

	/** The longest of the given suits (given from the lowest-ranking up), the higher-ranking on a tie. */
	private Trump longest(Trump... suits) {
		Trump best = suits[0];
		for (Trump suit : suits) {
			// The >= lets a later suit of equal length replace the earlier, so longest(C, D) with
			// four of each is D.
			if (length(suit) >= length(best)) {
				best = suit;
			}
		}
		return best;
	}

	/** The longest four-card or longer suit ranking below x other than y, or null. */
	private Trump secondSuit(Trump x, Trump y) {
		Trump best = null;
		for (Trump suit : SUITS) {
			// Ties again go to the higher-ranking suit: 1S-2H with four clubs and four diamonds
			// gives D.
			if (suit.ordinal() < x.ordinal() && suit != y && length(suit) >= 4 && (best == null || length(suit) >= length(best))) {
				best = suit;
			}
		}
		return best;
	}

	/** The lowest level at which the strain outbids the auction's high bid (a pass is no bid). */
	private int cheapest(Trump strain) {
		Bid high = auctioneer.getHighBid();
		// Only passes or doubles so far mean the one level; getHighBid skips doubles.
		if (high == null || high.getLevel() == 0) {
			return 1;
		}
		// A higher-ranking strain fits at the same level, others one up: over 1H, 1S and 1NT, but
		// 2C.
		return strain.ordinal() > high.getTrump().ordinal() ? high.getLevel() : high.getLevel() + 1;
	}

	private static boolean isGame(Bid bid) {
		Trump strain = bid.getTrump();
		// 3NT, four of a major, five of a minor.
		return bid.getLevel() >= (strain == NT ? 3 : strain == H || strain == S ? 4 : 5);
	}

	/** Four of a major, else 3NT. */
	private boolean game(Trump suit) {
		// A minor goes to 3NT, never five.
		return suit == H || suit == S ? bid(4, suit, R.string.r_game) : bid(3, NT, R.string.r_game);
	}

	private boolean bid(int level, Trump strain, int reasonId) {
		return say(new Bid(level, strain), reasonId);
	}

	private boolean pass(int reasonId) {
		return say(new Pass(), reasonId);
	}

	/** Sets the call and its reason, which ends with " Try it now." for a bid, " Try Pass." for a pass. */
	private boolean say(Bid call, int reasonId) {
		// Read here, so theContext must be set before construction, as the constructor's rules
		// reach this.
		Context context = auctioneer.theContext;
		bid = call;
		// The reason string gets hcp, points and the call's short form as format arguments, e.g.
		// 12, 14, 1♥.
		reason = context.getString(reasonId, hcp, points, call.toShortString()) + " "
				+ context.getString(call instanceof Pass ? R.string.try_pass : R.string.try_it_now);
		// Returning true lets each rule end its method with return bid(...).
		return true;
	}
}
