package com.calvarex.bbc.bidding;

import android.content.Context;

import com.calvarex.bbc.AllPreferences;
import com.calvarex.bbc.Direction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the auction of one deal: the calls in order, starting with the dealer, and whose turn it
 * is. theContext gives the agents their reason texts and thePreferences the conventions.
 */
public class Auctioneer {

	public Vulnerability vulnerability = new Vulnerability();
	public Context theContext;
	public AllPreferences thePreferences;

	private final List<Call> calls = new ArrayList<Call>();
	private Direction nextToBid;

	public Auctioneer(Direction dealer) {
		nextToBid = dealer;
	}

	/** Records the call of the seat whose turn it is and passes the turn on. */
	public void bid(Bid bid) {
		calls.add(new Call(nextToBid, bid));
		// The turn moves clockwise whatever the call, a pass or double included.
		nextToBid = nextToBid.next();
	}

	public Direction getNextToBid() {
		return nextToBid;
	}

	public List<Call> getCalls() {
		// A read-only view; calls get in only through bid.
		return Collections.unmodifiableList(calls);
	}

	/**
	 * The last real bid (not a pass or a double); while only passes have been called, the last
	 * pass; null before any call.
	 */
	public Bid getHighBid() {
		for (int i = calls.size() - 1; i >= 0; i--) {
			// Passes and doubles have level 0 and are skipped.
			if (calls.get(i).getBid().getLevel() > 0) {
				return calls.get(i).getBid();
			}
		}
		// Reached only when no call has a level above 0.
		return calls.isEmpty() ? null : calls.get(calls.size() - 1).getBid();
	}

	/** The last call of the partner of the seat to call, or null if partner has not called. */
	public Call getPartnersLastCall() {
		// The partner of the seat about to call, not of the last caller.
		Direction partner = nextToBid.partner();
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i).getDirection() == partner) {
				return calls.get(i);
			}
		}
		return null;
	}
}
