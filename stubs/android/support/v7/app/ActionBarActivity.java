/*
 * Stand-in for the Android support library's ActionBarActivity, which no registry reachable here
 * serves. It is a plain Activity whose support action bar is the window's own action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {

	/**
	 * Framework bar, unlike support's ActionBar type.
	 */
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
