package com.calvarex.bbc;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen (deck style, flashcard mode), kept in the default shared preferences. */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The checkboxes come from the settings XML and save to the default shared preferences.
		addPreferencesFromResource(R.xml.settings);
	}
}
