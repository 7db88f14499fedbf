/*
 * Checks AdsStuff on the catch score layout. With an ad id and the true flag, StartAds puts one
 * AdView into LLAD1; after Close a second StartAds still leaves one child and TV_Ad reads Ads.
 * With no ad id the slot keeps one child and TV_Ad is blank.
 */
package daniel.hephaestus;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsStuffTest {

	@Test
	public void aBannerStandsInForTheUnloadedInterstitialUntilClose() {
		Activity a = host();
		a.setContentView(R.layout.catch_s4_score);
		AGolbal_Vars v = new AGolbal_Vars(a.getApplicationContext(), a);
		ViewGroup slot = a.findViewById(R.id.LLAD1);

		AdsStuff ads = new AdsStuff(v, "ca-app-pub-0000000000000000/0000000000", true);
		ads.StartAds();
		assertEquals(1, slot.getChildCount());
		assertEquals(AdView.class, slot.getChildAt(0).getClass());
		ads.Close();
		ads.StartAds();
		assertEquals(1, slot.getChildCount());
		assertEquals("Ads", text(a, R.id.TV_Ad));

		new AdsStuff(v, "", true).StartAds();
		assertEquals(1, slot.getChildCount());
		assertEquals("", text(a, R.id.TV_Ad));
	}
}
