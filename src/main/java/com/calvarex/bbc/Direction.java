package com.calvarex.bbc;

/** A seat at the table. The seats follow one another clockwise: North, East, South, West. */
public abstract class Direction {

	private final int index;

	Direction(int index) {
		this.index = index;
	}

	/** The seat to the left, which calls next. */
	public Direction next() {
		return seat(index + 1);
	}

	public Direction partner() {
		return seat(index + 2);
	}

	private static Direction seat(int index) {
		// The index wraps modulo 4: West (3) plus one is 4, North; South (2) plus two is 4, also
		// North.
		switch (index % 4) {
			case 0:
				return North.i();
			case 1:
				return East.i();
			case 2:
				return South.i();
			default:
				return West.i();
		}
	}
}
