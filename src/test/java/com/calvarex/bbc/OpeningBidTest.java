/*
 * Drives the bidding drill screen under Robolectric through its buttons, the way a player would,
 * and checks the hand, the auction cells, the score, the explanation and the end-of-session
 * dialogs. Every test enters through startDrill, which reuses the main-screen test's launch and
 * dialog helpers and returns the drill activity once its welcome dialog is dismissed. The enter
 * helper turns a short call code into button clicks. scoreRecommended reads the activity's own
 * recommended call and enters it, so the checks hold for whatever hand the random deal gives. Work
 * posted to the main looper runs only when idle advances its clock, so tests wait there before the
 * next hand.
 */
package com.calvarex.bbc;

import static com.calvarex.bbc.MainActivityTest.latestAlert;
import static com.calvarex.bbc.MainActivityTest.message;
import static com.calvarex.bbc.MainActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvarex.bbc.deck.Suit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OpeningBidTest {

	/**
	 * Button words by bid level: index 0 is level one, so the level text "3" maps to b_three.
	 */
	static final String[] LEVELS = { "one", "two", "three", "four", "five", "six", "seven" };

	/** Starts a drill from the main screen, past its notice and the drill's welcome. */
	static OpeningBid startDrill(int drill) throws Exception {
		MainActivity main = MainActivityTest.launch();
		// DRILLS is indexed by the same drill number as OpeningBid's constants, so the two
		// orderings must agree.
		MainActivityTest.text(main, "b_" + MainActivityTest.DRILLS[drill] + "_drill").performClick();
		// These three drills raise one more dialog on the main screen, whose positive button must
		// be pressed before the drill activity is started.
		if (drill == 5 || drill == 7 || drill == 8) {
			press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		}
		// The click only records the intent in the shadow; the drill activity is then built from
		// that intent, so it gets whatever extras the main screen put in it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// setup takes the activity through create, start and resume, so the layout and first deal
		// exist before the welcome dialog is pressed.
		OpeningBid activity = Robolectric.buildActivity(OpeningBid.class, intent).setup().get();
		// Dismisses the drill's welcome dialog, so the next latestAlert a test reads is one raised
		// by the drill itself.
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		return activity;
	}

	static View view(OpeningBid activity, String id) {
		// Ids are looked up by name at run time, so tests can build names such as s_i_card3 from
		// strings; an unknown name yields 0.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	static String shown(OpeningBid activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	static void idle(long millis) {
		// Advances the paused main looper's clock and runs whatever falls due; idle(0) runs only
		// work already pending, such as layout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Enters a call with the buttons: level "P" is Pass, "D" Double, else a level 1-7 and a suit S, H, D, C or N. */
	static void enter(OpeningBid activity, String level, String suit) {
		// Pass and Double have their own buttons; any other call is two clicks, the level first
		// and then the suit, the order the screen expects.
		if (level.equals("P")) {
			view(activity, "b_pass").performClick();
		} else if (level.equals("D")) {
			view(activity, "b_new_double").performClick();
		} else {
			view(activity, "b_" + LEVELS[Integer.parseInt(level) - 1]).performClick();
			// The suit letter picks its button by position: "H" is index 1 in SHDCN, giving
			// b_heart, and "N" gives b_nt.
			view(activity, "b_" + new String[] { "spade", "heart", "diamond", "club", "nt" }["SHDCN".indexOf(suit)]).performClick();
		}
	}

	/** Enters the recommended call on the first try and checks that it scores. */
	static void scoreRecommended(OpeningBid activity) {
		// The answer comes from the activity itself, and the counter must rise by exactly one, so
		// the caller must not have entered a call on this hand before.
		int before = activity.scoreOutOf;
		enter(activity, activity.theRecommendedBidLevel, activity.theRecommendedBidSuit);
		assertEquals(before + 1, activity.scoreOutOf);
		// Lets the delayed move to the next hand run before the caller enters another call.
		idle(1700);
	}

	static void assertUnderlined(String expectedPattern, TextView cell) {
		// The cell's text is the failure message, and matches needs the whole text to fit, so
		// "1[♣♦]" accepts only 1♣ or 1♦.
		assertTrue(cell.getText().toString(), cell.getText().toString().matches(expectedPattern));
		// Exactly one underline span must cover part of the text; none or two fail.
		assertEquals(1, ((Spanned) cell.getText()).getSpans(0, cell.length(), UnderlineSpan.class).length);
	}

	static int drawable(OpeningBid activity, String name) {
		// Looks up a drawable by name, giving 0 when none has that name.
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	@Test
	@Config(qualifiers = "w400dp-h780dp-mdpi")
	public void openingDrillShowsTheHandScoresExplainsAndHelps() throws Exception {
		OpeningBid activity = startDrill(OpeningBid.OPENING_BID);
		// Runs the pending layout so heights and window positions are real.
		idle(0);
		assertTrue(view(activity, "bidding_row").getHeight() > 0);
		View content = activity.findViewById(android.R.id.content);
		int[] contentAt = new int[2], buttonAt = new int[2];
		content.getLocationInWindow(contentAt);
		view(activity, "b_get_cards").getLocationInWindow(buttonAt);
		// The bottom edge of Get cards must not pass the bottom of the content view, so the button
		// is not pushed off screen.
		assertTrue(buttonAt[1] + view(activity, "b_get_cards").getHeight() <= contentAt[1] + content.getHeight());
		assertEquals("Opening bid", activity.getTitle().toString());
		int cards = 0;
		for (Suit suit : Suit.list) {
			// The lower-cased first letter of the suit's text prefixes the card slot ids and the
			// drawable names.
			String letter = suit.toString().substring(0, 1).toLowerCase();
			int slot = 0;
			for (Card card : activity.theHand.getSuitHi2Low(suit)) {
				// The rank is the card text without its last character, lower-cased for the
				// drawable name.
				String rank = card.toString().substring(0, card.toString().length() - 1).toLowerCase();
				// Slots fill from 1 in high-to-low order, so the highest card of a suit sits in
				// slot 1.
				ImageView view = (ImageView) view(activity, letter + "_i_card" + ++slot);
				assertEquals(drawable(activity, "original_" + letter + "_" + rank), shadowOf(view.getDrawable()).getCreatedFromResId());
				cards++;
			}
		}
		assertEquals(13, cards);
		// "?" marks the cell where South's call is awaited.
		assertEquals("?", shown(activity, "t_south_bid1"));

		scoreRecommended(activity);
		assertEquals("Score: 1/1", shown(activity, "t_score"));

		// A suit pressed with no level chosen is refused with a hint instead of making a call.
		view(activity, "b_spade").performClick();
		assertEquals("First choose the level of your bid, then its suit.", message(latestAlert()));

		String level = activity.theRecommendedBidLevel;
		// A call sure to differ from the answer: 7NT when Pass is right, otherwise Pass.
		enter(activity, level.equals("P") ? "7" : "P", "N");
		assertEquals(1, activity.scoreOutOf);
		String explanation = shown(activity, "t_explanation");
		// The explanation gives the point counts on one line, then "Incorrect." and the reason,
		// ending in a prompt to try the call or Pass.
		assertTrue(explanation, explanation.matches("HCP: \\d+  -  Combined Points: \\d+\nIncorrect\\. .+ Try (it now|Pass)\\."));
		assertTrue(explanation.endsWith(activity.theRecommendedReason));
		assertEquals("Next", shown(activity, "b_get_cards"));

		view(activity, "b_help").performClick();
		assertTrue(shown(activity, "t_explanation").startsWith("HCP: "));
		// Help must highlight the button of the right call: the level button for a bid, or Pass.
		View answer = view(activity, level.equals("P") ? "b_pass" : "b_" + LEVELS[Integer.parseInt(level) - 1]);
		assertEquals(drawable(activity, "button_highlited"), shadowOf(answer.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aSessionOf24HandsStoresANewBestShownOnTheMainScreen() throws Exception {
		OpeningBid activity = startDrill(OpeningBid.OPENING_BID);
		// The first hand gets a wrong call first, then the right one, so the session cannot reach
		// 100%.
		enter(activity, activity.theRecommendedBidLevel.equals("P") ? "7" : "P", "N");
		enter(activity, activity.theRecommendedBidLevel, activity.theRecommendedBidSuit);
		idle(1200);
		// Hands 2 to 24 are each answered right on the first try.
		for (int hand = 2; hand <= 24; hand++) {
			scoreRecommended(activity);
		}
		AlertDialog done = latestAlert();
		assertEquals("New high score!", shadowOf(done).getTitle().toString());
		// With one of 24 hands missed, 23/24 is 95.8, shown as 95%, followed by the elapsed time
		// as mm:ss.
		assertTrue(message(done), message(done).matches("Your score is 95%\\nTime: \\d\\d:\\d\\d"));
		assertEquals(95, MainActivityTest.scores().getInt("OpeningHighScore", -1));
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// A fresh main screen reads the stored best back into t_high_opening.
		assertEquals("95%", MainActivityTest.text(MainActivityTest.launch(), "t_high_opening").getText().toString());
	}

	@Test
	public void flashcardModeShowsTheAnswerAndATapDealsTheNextOf24() throws Exception {
		// commit writes the setting at once, before the drill reads it at start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_flashcard_mode", true).commit();
		OpeningBid activity = startDrill(OpeningBid.OPENING_BID);
		// Help is hidden, as the explanation already holds the answer.
		assertEquals(View.GONE, view(activity, "b_help").getVisibility());
		for (int hand = 1; hand <= 24; hand++) {
			assertEquals("Flashcard mode (" + hand + "/24)", shown(activity, "t_score"));
			String explanation = shown(activity, "t_explanation");
			// The explanation shows the points but never a "Try" prompt, since nothing is asked.
			assertTrue(explanation, explanation.startsWith("HCP: ") && !explanation.contains("Try"));
			// A tap anywhere on the layout deals the next card; after the 24th the closing dialog
			// appears.
			view(activity, "manlayout").performClick();
		}
		AlertDialog done = latestAlert();
		assertEquals("You have seen all 24 flashcards.", message(done));
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void drillMenuSharesAndReportsTheHandAsAPictureAndShowsHelp() throws Exception {
		OpeningBid activity = startDrill(OpeningBid.OPENING_BID);
		// Share and report must both open a chooser wrapping a mail intent with a PNG picture of
		// the hand.
		for (int item : new int[] { R.id.action_share_hand, R.id.action_report_hand }) {
			shadowOf(activity).clickMenuItem(item);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("image/png", mail.getType());
			File picture = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
			// The picture is written to the Pictures/BBC folder of external storage and must not
			// be empty.
			assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/BBC"), picture.getParentFile());
			assertTrue(picture.length() > 0);
			String[] to = mail.getStringArrayExtra(Intent.EXTRA_EMAIL);
			// Only the report intent carries the support address among its recipients.
			assertEquals(item == R.id.action_report_hand, to != null && Arrays.asList(to).contains("support@mail.example"));
		}
		shadowOf(activity).clickMenuItem(R.id.action_help);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void responseDrillsDealNorthTheirOpeningAndScoreSouthsAnswer() throws Exception {
		// Indexed by drill minus 2, so MINOR_RESPONSE must be 2 and the four response drills
		// consecutive up to WEAK_RESPONSE.
		String[] openings = { "1[♣♦]", "1[♥♠]", "1NT", "2[♦♥♠]" };
		for (int drill = OpeningBid.MINOR_RESPONSE; drill <= OpeningBid.WEAK_RESPONSE; drill++) {
			OpeningBid activity = startDrill(drill);
			assertUnderlined(openings[drill - 2], (TextView) view(activity, "t_north_bid1"));
			// East passes after North's opening, leaving South to answer.
			assertEquals("P", shown(activity, "t_east_bid1"));
			scoreRecommended(activity);
		}
	}

	@Test
	public void weakDrillsWithWeakTwosOffStillDealSouthAHand() throws Exception {
		// With weak twos off, the drills built on a weak opening must still find a deal.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_weak_twos", false).commit();
		// Repeated because each start deals at random; every start must reach South's turn.
		for (int start = 0; start < 4; start++) {
			assertEquals("?", shown(startDrill(OpeningBid.WEAK_RESPONSE), "t_south_bid1"));
			assertEquals("?", shown(startDrill(OpeningBid.REBID_WEAK), "t_south_bid2"));
		}
	}

	@Test
	public void overcallDrillScoresTheDoubleButton() throws Exception {
		OpeningBid activity = startDrill(OpeningBid.OVERCALL);
		assertUnderlined("1([♣♦♥♠]|NT)", (TextView) view(activity, "t_east_bid1"));
		// Deals up to 2000 hands until Double is recommended; resetting totalHands each time stops
		// the session count from ending the drill first.
		for (int hand = 0; hand < 2000 && !activity.theRecommendedBidLevel.equals("D"); hand++) {
			activity.totalHands = 0;
			view(activity, "b_get_cards").performClick();
		}
		assertEquals("D", activity.theRecommendedBidLevel);
		scoreRecommended(activity);
	}

	@Test
	public void rebidDrillsShowTheAuctionAndScoreSouthsRebid() throws Exception {
		for (int drill = OpeningBid.REBID; drill <= OpeningBid.REBID_WEAK; drill++) {
			OpeningBid activity = startDrill(drill);
			// South's earlier call: an opening up to level three in the plain rebid drill, a weak
			// two in the other.
			assertTrue(shown(activity, "t_south_bid1").matches(drill == OpeningBid.REBID ? "[123]([♣♦♥♠]|NT)" : "2[♦♥♠]"));
			assertEquals("P", shown(activity, "t_west_bid1"));
			assertEquals("P", shown(activity, "t_east_bid2"));
			// North's answer is the underlined call South now rebids over.
			assertUnderlined("[1-7]([♣♦♥♠]|NT)", (TextView) view(activity, "t_north_bid2"));
			scoreRecommended(activity);
		}
	}

	@Test
	public void generalReviewMixesTheDrillsAndScoresThem() throws Exception {
		OpeningBid activity = startDrill(OpeningBid.GENERAL);
		Set<Integer> kinds = new HashSet<Integer>();
		for (int hand = 1; hand <= 24; hand++) {
			// WhichActivity names the drill the current hand comes from, so the set gathers the
			// kinds dealt.
			kinds.add(activity.WhichActivity);
			scoreRecommended(activity);
		}
		assertTrue(kinds.toString(), kinds.size() >= 3);
		// The score is the first line of the closing dialog, before the time.
		assertEquals("Your score is 100%", message(latestAlert()).split("\\n")[0]);
		assertEquals(100, MainActivityTest.scores().getInt("GeneralHighScore", -1));
	}
}
