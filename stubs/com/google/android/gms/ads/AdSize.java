// Stand-in for Google Mobile Ads' AdSize: the two banner sizes that the library names.
package com.google.android.gms.ads;

/**
 * Both sizes are bare markers here, with no width or height; Google's BANNER is 320 by 50 dp.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
}
