/*
 * Stand-in for the Google Mobile Ads request, which no registry reachable here serves. It carries
 * nothing; the AdView stand-in loads nothing with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
