// Stand-in for Google Mobile Ads' InterstitialAd: it loads nothing, so it never reports loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing here; Google's show opens a full-screen ad once one has loaded.
	 */
	public void show() {
	}
}
