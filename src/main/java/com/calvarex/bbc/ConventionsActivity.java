package com.calvarex.bbc;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The bidding conventions that BiddingAgent follows, kept in the default shared preferences. */
public class ConventionsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The checkboxes come from the conventions XML and save themselves to the default shared
		// preferences.
		addPreferencesFromResource(R.xml.conventions);
	}
}
