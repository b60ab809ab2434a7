/*
 * Stand-in for the Google Mobile Ads banner view, which no registry reachable here serves. It is
 * a plain, empty view: it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Does nothing: there is no ad service behind this stand-in. */
	public void loadAd(AdRequest request) {
	}
}
