/*
 * Robolectric tests that drive the main screen as a user would: launch through the manifest's
 * launcher intent, then click buttons and menu items and press dialog buttons. High scores in the
 * package-named shared preferences are seeded before launching and read back after a reset. Drill
 * buttons must start OpeningBid with the drill's index and a preferences parcel, three of them
 * only after a Notice dialog. Ticking boxes on the Settings and Conventions screens must show up
 * at once in the main activity's preferences, with paired conventions excluding each other.
 */
package com.calvarex.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Position in this array is the WhichActivity value each drill starts with, and each name
	 * forms the ids b_<name>_drill and t_high_<name>.
	 */
	static final String[] DRILLS = { "opening", "overcall", "minor", "major", "nt", "weak", "rebid", "rebid_weak", "general_review" };

	static SharedPreferences scores() {
		// Scores live here under keys such as MajorHighScore, apart from the default preferences
		// that hold settings and conventions.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.calvarex.bbc", 0);
	}

	/** Starts the app as the launcher does: the activity that the manifest names for MAIN / LAUNCHER. */
	static MainActivity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		// asSubclass throws if the launcher is not a MainActivity; setup() takes the activity from
		// create through resume.
		return (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), intent).setup().get();
	}

	static AlertDialog latestAlert() {
		// Null until some alert has shown since the last reset.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static TextView text(MainActivity activity, String id) {
		// Looked up by name, since the ids are built from the DRILLS strings.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/** What the main screen shows; the start command prints it. */
	static String screen(MainActivity activity) {
		StringBuilder shown = new StringBuilder(activity.getTitle() + "\n");
		for (String drill : DRILLS) {
			shown.append(text(activity, "b_" + drill + "_drill").getText()).append("  ").append(text(activity, "t_high_" + drill).getText()).append("\n");
		}
		AlertDialog dialog = latestAlert();
		// A dismissed dialog stays the latest, so only a showing one is printed.
		if (dialog != null && dialog.isShowing()) {
			shown.append("[").append(shadowOf(dialog).getTitle()).append("] ").append(message(dialog)).append("\n");
		}
		return shown.toString();
	}

	@Test
	public void startShowsTitleScoresBannerAndWelcome() throws Exception {
		// Seeded before launch; a drill with no stored score shows an empty text.
		scores().edit().putInt("MajorHighScore", 75).commit();
		MainActivity activity = launch();
		System.out.print(screen(activity));
		assertEquals("BRIDGE BIDDING COACH", activity.getTitle().toString());
		assertEquals("75%", text(activity, "t_high_major").getText().toString());
		assertEquals("", text(activity, "t_high_opening").getText().toString());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		AlertDialog welcome = latestAlert();
		assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
		assertNull("no skip box the first time", activity.dontShowWelcomeAgain);
		press(welcome, DialogInterface.BUTTON_POSITIVE);

		// A second launch in the same test sees the first one's stored state and adds the box.
		activity = launch();
		assertNotNull("the skip box from the second time on", activity.dontShowWelcomeAgain);
		activity.dontShowWelcomeAgain.setChecked(true);
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

		// Reset so the null check sees only dialogs of the third launch.
		ShadowAlertDialog.reset();
		launch();
		assertNull("skipped for good", latestAlert());
	}

	@Test
	public void drillButtonsStartTheirDrillAfterTheNoticeOfTheSlowOnes() throws Exception {
		MainActivity activity = launch();
		for (int drill = 0; drill < DRILLS.length; drill++) {
			// Cleared each round so latestAlert belongs to this click.
			ShadowAlertDialog.reset();
			text(activity, "b_" + DRILLS[drill] + "_drill").performClick();
			// Drills 5, 7 and 8 start nothing until the Notice is confirmed; only drill 5 ticks
			// the skip box, which the end of the test checks.
			if (drill == 5 || drill == 7 || drill == 8) {
				assertNull(shadowOf(activity).getNextStartedActivity());
				AlertDialog notice = latestAlert();
				assertEquals("Notice", shadowOf(notice).getTitle().toString());
				((CheckBox) notice.findViewById(R.id.skip)).setChecked(drill == 5);
				press(notice, DialogInterface.BUTTON_POSITIVE);
			}
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(OpeningBid.class.getName(), started.getComponent().getClassName());
			assertEquals(drill, started.getIntExtra("WhichActivity", -1));
			// Default conventions: weak twos and Blackwood on, features off, deck style original_.
			AllPreferences preferences = started.getParcelableExtra("actualPreferences");
			assertTrue(preferences.pref_weak_twos && preferences.pref_blackwood && !preferences.pref_features);
			assertEquals("original_", preferences.pref_deck_style);
		}
		ShadowAlertDialog.reset();
		// Handlers called directly with a null view.
		activity.OnClickWeakResponse(null);
		assertNull("drill 5 skips its notice now", latestAlert());
		assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("WhichActivity", -1));
		activity.OnClickRebidWeak(null);
		assertNotNull("drill 7 keeps its own", latestAlert());
	}

	/** Opens the Conventions screen afresh, as the user would, and ticks one box. */
	@SuppressWarnings("deprecation")
	static void tick(Intent conventions, String key) {
		// A fresh screen each time, as a newly opened Conventions screen would be.
		ConventionsActivity screen = Robolectric.buildActivity(ConventionsActivity.class, conventions).setup().get();
		((CheckBoxPreference) screen.findPreference(key)).setChecked(true);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsAndConventionsReachThePreferences() throws Exception {
		MainActivity activity = launch();
		// getNextStartedActivity takes the queued intents in order, so each menu click is checked
		// right after it.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_conventions);
		Intent conventions = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConventionsActivity.class.getName(), conventions.getComponent().getClassName());

		SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		((CheckBoxPreference) settingsScreen.findPreference("pref_flashcard_mode")).setChecked(true);
		// The running activity's preferences follow the change without a relaunch.
		assertTrue(activity.thePreferences.pref_flashcard_mode);
		assertEquals("original_", settingsScreen.findPreference("pref_deck_style").getSharedPreferences().getString("pref_deck_style", null));

		// Each tick must clear its partner: Roman Blackwood against Blackwood, features against
		// Ogust.
		tick(conventions, "pref_roman_blackwood");
		assertTrue(activity.thePreferences.pref_roman_blackwood);
		assertFalse(activity.thePreferences.pref_blackwood);
		tick(conventions, "pref_blackwood");
		assertTrue(activity.thePreferences.pref_blackwood);
		assertFalse(activity.thePreferences.pref_roman_blackwood);
		tick(conventions, "pref_features");
		assertTrue(activity.thePreferences.pref_features);
		assertFalse(activity.thePreferences.pref_ogust);
		tick(conventions, "pref_ogust");
		assertTrue(activity.thePreferences.pref_ogust);
		// Default true, so this passes only if false is stored.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_features", true));
	}

	@Test
	public void resetShareHelpAndAbout() throws Exception {
		scores().edit().putInt("OpeningHighScore", 50).putInt("GeneralHighScore", 90).commit();
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_reset);
		// Negative keeps the scores.
		press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("50%", text(activity, "t_high_opening").getText().toString());
		shadowOf(activity).clickMenuItem(R.id.action_reset);
		assertEquals("Clear the best score of every drill?", message(latestAlert()));
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(activity, "t_high_opening").getText().toString());
		assertEquals("", text(activity, "t_high_general_review").getText().toString());
		// A reset stores -1 rather than removing the key, or the default 0 would be read.
		assertEquals(-1, scores().getInt("GeneralHighScore", 0));

		shadowOf(activity).clickMenuItem(R.id.menu_item_share);
		// The share intent arrives wrapped in a chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.action_help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertNotNull(help.findViewById(android.R.id.content));
		shadowOf(activity).clickMenuItem(R.id.action_about);
		// About opens its own dialog, separate from help, and it is showing.
		assertTrue(ShadowDialog.getLatestDialog() != help && ShadowDialog.getLatestDialog().isShowing());
	}
}
