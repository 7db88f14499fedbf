// Stand-in for Google Mobile Ads' AdView: an empty View that takes a banner slot, the slot's width
// and a phone banner's 50 dp high, and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always 50 dp, whatever setAdSize was given, since this stub ignores the size.
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Here nothing is needed first and nothing is fetched; Google's loadAd throws
	 * IllegalStateException when the ad size or unit id is unset, and otherwise requests a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
