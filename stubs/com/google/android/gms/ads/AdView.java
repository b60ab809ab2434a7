/*
 * Stand-in for the Google Mobile Ads banner view, which no registry reachable here serves. It is
 * an empty frame, which like a banner with no ad loaded takes no room: it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	/**
	 * Unlike the real view, reads no ad attributes.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Does nothing: there is no ad service behind this stand-in. */
	public void loadAd(AdRequest request) {
	}
}
