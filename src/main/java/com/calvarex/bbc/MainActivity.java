/*
 * Main menu of a bridge-bidding practice app. It loads the bidding settings from the default
 * shared preferences into an AllPreferences object and shows the stored high score for each
 * practice mode. Tapping a mode starts OpeningBid with a mode code and that settings object.
 * onCreate reads the settings, loads a banner ad, fills the score labels and may show a welcome
 * dialog. onSharedPreferenceChanged updates single settings and keeps two pairs of options
 * mutually exclusive. Scores are reread on every resume and after a reset, so the labels show
 * whatever the scores file holds at that moment.
 */
package com.calvarex.bbc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Keeps an in-memory copy of the bidding settings in thePreferences and follows later edits to
 * them. High scores and dialog flags live in a separate preferences file named "com.calvarex.bbc", so
 * writing them never reaches onSharedPreferenceChanged.
 */
public class MainActivity extends ActionBarActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Built in onCreate, then updated one field at a time by onSharedPreferenceChanged.
	 * MyStartActivity passes the current object as the "actualPreferences" extra, so each started
	 * session sees the settings as they stand at launch.
	 */
	public AllPreferences thePreferences;

	/**
	 * A value of -1 means no score is stored; GetHighScores turns it into an empty label rather
	 * than "-1%".
	 */
	public int GeneralHighScore, OpeningHighScore, OvercallHighScore, MajorHighScore, MinorHighScore, NTHighScore;
	public int WeakHighScore, RebidHighScore, RebidWeakHighScore;
	/**
	 * Loaded with the same -1 default as the scores and reset alongside them, but never displayed
	 * on this screen.
	 */
	public int GeneralHighScoreTime, OpeningHighScoreTime, OvercallHighScoreTime, MajorHighScoreTime, MinorHighScoreTime, NTHighScoreTime;
	public int WeakHighScoreTime, RebidHighScoreTime, RebidWeakHighScoreTime;

	/**
	 * Reassigned each time ShowSlowDialog builds its notice, and read by that dialog's Ok handler.
	 */
	public CheckBox dontShowAgain;
	/**
	 * Stays null when the welcome dialog is built on the very first run, because no checkbox is
	 * inflated then.
	 */
	public CheckBox dontShowWelcomeAgain;
	/**
	 * Holds the mode code while the notice dialog is open; the Ok handler reads the field when
	 * clicked, not when the dialog was built.
	 */
	public int globalWhichActivity;

	@Override protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			// The listener stays registered until onDestroy, so settings changed in
			// SettingsActivity reach thePreferences while this screen is still alive underneath.
			mPreferences.registerOnSharedPreferenceChangeListener(this);

			thePreferences = new AllPreferences();

			// These default values are repeated in onSharedPreferenceChanged, so change both
			// places together or a setting will read differently before and after its first edit.
			thePreferences.pref_weak_twos 			= mPreferences.getBoolean("pref_weak_twos", true);
			thePreferences.pref_michaels 			= mPreferences.getBoolean("pref_michaels", false);
			thePreferences.pref_transfers     		= mPreferences.getBoolean("pref_transfers", true);
			thePreferences.pref_deck_style 			= mPreferences.getString("pref_deck_style", "original_");
			thePreferences.pref_strong_two_nt 		= mPreferences.getBoolean("pref_strong_two_nt", true);
			thePreferences.pref_strong_two_clubs 	= mPreferences.getBoolean("pref_strong_two_clubs", true);
			thePreferences.pref_preemptive_34 		= mPreferences.getBoolean("pref_preemptive_34", true);
			thePreferences.pref_gerber 				= mPreferences.getBoolean("pref_gerber", true);
			thePreferences.pref_blackwood 			= mPreferences.getBoolean("pref_blackwood", true);
			thePreferences.pref_flashcard_mode 		= mPreferences.getBoolean("pref_flashcard_mode", false);
			thePreferences.pref_ogust 				= mPreferences.getBoolean("pref_ogust", true);
			thePreferences.pref_roman_blackwood 	= mPreferences.getBoolean("pref_roman_blackwood", false);
			thePreferences.pref_features			= mPreferences.getBoolean("pref_features", false);

			setContentView(R.layout.activity_main);

			// Zero elevation removes the shadow under the action bar.
			getSupportActionBar().setElevation(0);
			setTitle(R.string.app_name_upper);

			// Banner ad section

		    // Look up the AdView as a resource and load a request.
		    AdView mAdView = (AdView) this.findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);

		    // Must run after setContentView, because it looks up the score labels with
		    // findViewById; before that the lookups find no views.
		    GetHighScores();

		    SharedPreferences settings = this.getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
		    String skipMessage = settings.getString("skipWelcomeMessage", "NOT checked");
		    // A missing key reads as "NOT checked", so the welcome dialog shows unless the user
		    // ticked the skip box on an earlier run.
		    if(!skipMessage.equals("checked"))
		    {
		    	DoShowWelcome();
		    }

		}

	/**
	 * Reads nine score and time pairs from the private scores file, then writes each score to its
	 * label. For example, a stored 85 shows as "85%", while -1 or a missing key shows an empty
	 * label.
	 */
	public void GetHighScores()
		{
			SharedPreferences settings = getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);

			OpeningHighScore 		= settings.getInt("OpeningHighScore", -1);
			OvercallHighScore 		= settings.getInt("OvercallHighScore", -1);
			MinorHighScore 			= settings.getInt("MinorHighScore", -1);
			MajorHighScore 			= settings.getInt("MajorHighScore", -1);
			NTHighScore 			= settings.getInt("NTHighScore", -1);
			WeakHighScore 			= settings.getInt("WeakHighScore", -1);
			RebidHighScore			= settings.getInt("RebidHighScore", -1);
			RebidWeakHighScore 		= settings.getInt("RebidWeakHighScore", -1);
			GeneralHighScore 		= settings.getInt("GeneralHighScore", -1);

			OpeningHighScoreTime 	= settings.getInt("OpeningHighScoreTime", -1);
			OvercallHighScoreTime 	= settings.getInt("OvercallHighScoreTime", -1);
			MinorHighScoreTime  	= settings.getInt("MinorHighScoreTime", -1);
			MajorHighScoreTime  	= settings.getInt("MajorHighScoreTime", -1);
			NTHighScoreTime  		= settings.getInt("NTHighScoreTime", -1);
			WeakHighScoreTime  		= settings.getInt("WeakHighScoreTime", -1);
			RebidHighScoreTime  	= settings.getInt("RebidHighScoreTime", -1);
			RebidWeakHighScoreTime  = settings.getInt("RebidWeakHighScoreTime", -1);
			GeneralHighScoreTime  	= settings.getInt("GeneralHighScoreTime", -1);

			TextView tV = (TextView) findViewById(R.id.t_high_opening);
			tV.setText(OpeningHighScore < 0 ? "" : OpeningHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_overcall);
			tV.setText(OvercallHighScore < 0 ? "" : OvercallHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_minor);
			tV.setText(MinorHighScore < 0 ? "" : MinorHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_major);
			tV.setText(MajorHighScore < 0 ? "" : MajorHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_nt);
			tV.setText(NTHighScore < 0 ? "" : NTHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_weak);
			tV.setText(WeakHighScore < 0 ? "" : WeakHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_rebid);
			tV.setText(RebidHighScore < 0 ? "" : RebidHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_rebid_weak);
			tV.setText(RebidWeakHighScore < 0 ? "" : RebidWeakHighScore + "%");

			tV = (TextView) findViewById(R.id.t_high_general_review);
			tV.setText(GeneralHighScore < 0 ? "" : GeneralHighScore + "%");
		}

	/**
	 * Each branch rereads only the key that changed. The other fields keep their values from
	 * onCreate or from earlier callbacks.
	 */
	@Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
		{
			if(key.equals("pref_weak_twos"))
				thePreferences.pref_weak_twos 			= prefs.getBoolean("pref_weak_twos", true);
			if(key.equals("pref_michaels"))
				thePreferences.pref_michaels 			= prefs.getBoolean("pref_michaels", false);
			if(key.equals("pref_transfers"))
				thePreferences.pref_transfers     		= prefs.getBoolean("pref_transfers", true);
			if(key.equals("pref_deck_style"))
				thePreferences.pref_deck_style 			= prefs.getString("pref_deck_style", "original_");
			if(key.equals("pref_strong_two_nt"))
				thePreferences.pref_strong_two_nt 		= prefs.getBoolean("pref_strong_two_nt", true);
			if(key.equals("pref_strong_two_clubs"))
				thePreferences.pref_strong_two_clubs 	= prefs.getBoolean("pref_strong_two_clubs", true);
			if(key.equals("pref_preemptive_34"))
				thePreferences.pref_preemptive_34 		= prefs.getBoolean("pref_preemptive_34", true);
			if(key.equals("pref_gerber"))
				thePreferences.pref_gerber 				= prefs.getBoolean("pref_gerber", true);
			if(key.equals("pref_blackwood"))
			{
				thePreferences.pref_blackwood 			= prefs.getBoolean("pref_blackwood", true);
				// Turning Blackwood on writes Roman Blackwood off. That write triggers a second
				// callback for pref_roman_blackwood, which reads false and writes nothing, so the
				// chain stops there. Example: Roman on → Blackwood set false → callback sees false
				// → no further write.
				if(thePreferences.pref_blackwood)
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("pref_roman_blackwood", false);
					editor.apply();
				}
			}
			if(key.equals("pref_flashcard_mode"))
				thePreferences.pref_flashcard_mode 		= prefs.getBoolean("pref_flashcard_mode", false);

			if(key.equals("pref_ogust"))
			{
				thePreferences.pref_ogust				= prefs.getBoolean("pref_ogust", true);
				// Ogust and features are kept exclusive in the same way: switching one on writes
				// the other false, and the echo callback then reads false and stops.
				if(thePreferences.pref_ogust)
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("pref_features", false);
					editor.apply();
				}
			}
			if(key.equals("pref_roman_blackwood"))
			{
				thePreferences.pref_roman_blackwood		= prefs.getBoolean("pref_roman_blackwood", false);
				// Mirror of the Blackwood branch. Turning Roman Blackwood on clears plain
				// Blackwood, and the echo callback for pref_blackwood then reads false, so it does
				// not write back.
				if(thePreferences.pref_roman_blackwood)
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("pref_blackwood", false);
					editor.apply();
				}
			}
			if(key.equals("pref_features"))
			{
				thePreferences.pref_features			= prefs.getBoolean("pref_features", false);
				// Mirror of the Ogust branch. Without the false check in each branch, the two
				// writes would keep turning each other off.
				if(thePreferences.pref_features)
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("pref_ogust", false);
					editor.apply();
				}
			}
		}


	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu)
		{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_main, menu);
			return true;
		}

	@Override public boolean onOptionsItemSelected(MenuItem item)
		{
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			boolean result = true;

			int id = item.getItemId();

			if (id == R.id.action_settings)
			{
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
			else if (id == R.id.action_conventions)
			{
				Intent intent = new Intent(MainActivity.this, ConventionsActivity.class);
				startActivity(intent);
			}
			else if (id == R.id.action_reset)
			{
				// High scores are cleared only if the user confirms with the positive button.
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.action_reset))
				.setMessage(getString(R.string.reset_high_scores_are_you_sure))
				.setPositiveButton
					(
						android.R.string.yes, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									ClearHighScores();
								}
							}
					)
				.setNegativeButton
					(
						android.R.string.no, new DialogInterface.OnClickListener()
							{
								// No just closes the dialog and leaves the scores untouched.
								public void onClick(DialogInterface dialog, int which)
								{
								}
							}
					)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
			}
			else
			{
				if (id == R.id.menu_item_share)
				{
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
					sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body));
					// The chooser lets the user pick any app that accepts plain-text ACTION_SEND.
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}
				else if (id == R.id.action_help)
				{
					DoShowHelp("Help");
				}
				else if(id == R.id.action_about)
				{
					DoShowAbout();
				}
				else
				{
					result = super.onOptionsItemSelected(item);
				}
			}

			return result;
		}

	/**
	 * Shows the help layout in a plain dialog titled with the given text. The dialog can be
	 * dismissed with Back.
	 */
	public void DoShowHelp(String theTitle)
		{
			Dialog dialog = new Dialog(MainActivity.this);
			dialog.setContentView(R.layout.main_help);
			dialog.setTitle(theTitle);

			dialog.setCancelable(true);
			dialog.show();
		}

	/**
	 * On the very first run the welcome is built without the skip checkbox, so it cannot be
	 * skipped yet. Only the Ok button records firstTimeEver as "NO". Closing the dialog any other
	 * way writes nothing, so the next launch again counts as the first.
	 */
	public void DoShowWelcome()
		{
			AlertDialog.Builder adb = new AlertDialog.Builder(this);

			SharedPreferences settings = this.getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
	    	String theFirstTime = settings.getString("firstTimeEver", "YES");

	    	if(!theFirstTime.equals("YES"))
	    	{
	    		LayoutInflater adbInflater = LayoutInflater.from(this);
	    		View eulaLayout = adbInflater.inflate(R.layout.checkbox, null);
	    		dontShowWelcomeAgain = (CheckBox)eulaLayout.findViewById(R.id.skip);
	    		adb.setView(eulaLayout);
	    	}

			adb.setTitle(getString(R.string.welcome_title));
			adb.setMessage(getString(R.string.welcome_text));

	    	adb.setPositiveButton
	    		(
		    		"Ok", new DialogInterface.OnClickListener()
		    			{
		    				@Override
		    				public void onClick(DialogInterface dialog, int which)
		    				{
		    					String checkBoxResult = "NOT checked";

		    	    			// The null check covers the first-run dialog, which has no
		    	    			// checkbox. In that case "NOT checked" is stored.
		    	    			if (dontShowWelcomeAgain != null && dontShowWelcomeAgain.isChecked())
		    	    				checkBoxResult = "checked";

		    	    			SharedPreferences settings = MainActivity.this.getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
		    	    			SharedPreferences.Editor editor = settings.edit();
		    	    			editor.putString("skipWelcomeMessage", checkBoxResult);
		    	    			editor.putString("firstTimeEver", "NO");        // Definitely NOT the first time this person has been here.
		    	    			// commit writes synchronously, so both flags are on disk before
		    	    			// the click handler returns.
		    	    			editor.commit();
		    				}
		    			}
	    		);

	    	adb.show();

		}

	/**
	 * Shows the about layout in a plain cancelable dialog with a fixed title.
	 */
	public void DoShowAbout()
		{
			Dialog dialog = new Dialog(MainActivity.this);
		    dialog.setContentView(R.layout.main_about);
		    dialog.setTitle("Bridge Bidding Coach");
		    dialog.setCancelable(true);
		    dialog.show();
		}

	/**
	 * Every mode starts OpeningBid; the "WhichActivity" extra tells it which practice mode to run.
	 */
	public void MyStartActivity(int whichOne)
		{
			Intent intent = new Intent(MainActivity.this, OpeningBid.class);
			intent.putExtra("actualPreferences", thePreferences);
			intent.putExtra("WhichActivity", whichOne);
			startActivity(intent);
		}

	public void OnClickOpeningBid(View v)
		{
			MyStartActivity(OpeningBid.OPENING_BID);
		}

	public void OnClickOvercall(View v)
		{
			MyStartActivity(OpeningBid.OVERCALL);
		}

	public void OnClickMinorResponse(View v)
		{
			MyStartActivity(OpeningBid.MINOR_RESPONSE);
		}

	public void OnClickMajorResponse(View v)
		{
			MyStartActivity(OpeningBid.MAJOR_RESPONSE);
		}

	public void OnClickNTResponse(View v)
		{
			MyStartActivity(OpeningBid.NT_RESPONSE);
		}

	public void OnClickWeakResponse(View v)
		{
			// The weak-response mode goes through the notice dialog instead of starting directly.
			ShowSlowDialog(OpeningBid.WEAK_RESPONSE);
		}

	public void OnClickRebid(View v)
		{
			MyStartActivity(OpeningBid.REBID);
		}

	public void OnClickRebidWeak(View v)
		{
			// Rebid-weak practice also passes through the notice dialog first.
			ShowSlowDialog(OpeningBid.REBID_WEAK);
		}

	/**
	 * The skip flag is stored under its own key for each mode: "skipMessage" followed by the mode
	 * code in decimal. Ticking the box for one mode leaves the others unchanged. If the flag is
	 * "checked" the activity starts at once. Otherwise it starts only after Ok, and dismissing the
	 * dialog any other way starts nothing. All three modes show the same message text.
	 */
	public void ShowSlowDialog(int forWhichActivity)
		{
			globalWhichActivity = forWhichActivity;

			SharedPreferences settings = this.getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
			String skipMessage = settings.getString("skipMessage" + Integer.toString(globalWhichActivity), "NOT checked");
			if(skipMessage.equals("checked"))
			{
				MyStartActivity(globalWhichActivity);
			}
			else
			{
				AlertDialog.Builder adb = new AlertDialog.Builder(this);

				LayoutInflater adbInflater = LayoutInflater.from(this);
				View eulaLayout = adbInflater.inflate(R.layout.checkbox, null);
				// The box is inflated fresh for each dialog, so it always starts unticked and the
				// handler below never sees null.
				dontShowAgain = (CheckBox)eulaLayout.findViewById(R.id.skip);
				adb.setView(eulaLayout);

				adb.setTitle(getString(R.string.notice));
				adb.setMessage(getString(R.string.first_time_rebid_weak));

		    	adb.setPositiveButton
		    		(
			    		"Ok", new DialogInterface.OnClickListener()
			    			{
			    				@Override
			    				public void onClick(DialogInterface dialog, int which)
			    				{
			    					String checkBoxResult = "NOT checked";

			    	    			if (dontShowAgain.isChecked())
			    	    				checkBoxResult = "checked";

			    	    			SharedPreferences settings = MainActivity.this.getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
			    	    			SharedPreferences.Editor editor = settings.edit();
			    	    			editor.putString("skipMessage" + Integer.toString(globalWhichActivity), checkBoxResult);
			    	    			editor.commit();

			    	    			MyStartActivity(globalWhichActivity);
			    				}
			    			}
		    		);
		    	adb.show();
			}
		}

	public void OnClickGeneral(View v)
		{
			// General review uses the same notice-dialog path as the weak modes.
			ShowSlowDialog(OpeningBid.GENERAL);
		}

	/**
	 * Walks every mode code from OPENING_BID to GENERAL and writes -1 to that mode's score and
	 * time. A code in the range with no case falls to default and changes nothing. Each case
	 * commits on its own, so modes cleared before any failure stay cleared.
	 */
	public void ClearHighScores()
		{
			SharedPreferences settings = getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			for(int i = OpeningBid.OPENING_BID; i <= OpeningBid.GENERAL; i++)
			{
				switch(i)
					{
						case OpeningBid.OPENING_BID:
							editor.putInt("OpeningHighScore", -1);
							editor.putInt("OpeningHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.OVERCALL:
							editor.putInt("OvercallHighScore", -1);
							editor.putInt("OvercallHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.MINOR_RESPONSE:
							editor.putInt("MinorHighScore", -1);
							editor.putInt("MinorHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.MAJOR_RESPONSE:
							editor.putInt("MajorHighScore", -1);
							editor.putInt("MajorHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.NT_RESPONSE:
							editor.putInt("NTHighScore", -1);
							editor.putInt("NTHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.WEAK_RESPONSE:
							editor.putInt("WeakHighScore", -1);
							editor.putInt("WeakHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.REBID:
							editor.putInt("RebidHighScore", -1);
							editor.putInt("RebidHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.REBID_WEAK:
							editor.putInt("RebidWeakHighScore", -1);
							editor.putInt("RebidWeakHighScoreTime", -1);
							editor.commit();
							break;

						case OpeningBid.GENERAL:
							editor.putInt("GeneralHighScore", -1);
							editor.putInt("GeneralHighScoreTime", -1);
							editor.commit();
							break;

						default:
							break;
					}
			}

			// Refreshes the labels so the reset shows at once; -1 now displays as empty.
			GetHighScores();
		}

		@Override public void onResume()
			{
				super.onResume();
				// Also runs right after onCreate, and again when returning from a practice
				// session, so the labels match the stored scores.
				GetHighScores();
			}

		/** Stops the preference callbacks that onCreate registered, so a destroyed screen gets none. */
		@Override protected void onDestroy()
			{
				// Unregistering before super.onDestroy uses the same application-context
				// preferences object that onCreate registered with.
				PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
				super.onDestroy();
			}
}
