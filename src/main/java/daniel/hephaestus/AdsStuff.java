/*
 * Manages ad loading and display for the activity held by an AGolbal_Vars instance. The
 * constructor calls LoadAds, which requests an interstitial when an ad unit ID is set and marks
 * the status Ready. StartAds later shows that interstitial if it has loaded; otherwise it adds a
 * smart banner to the layout with id LLAD1. OnPause, OnResume and Close act only on the banner,
 * and Close also drops the stored references and resets the status.
 */
package daniel.hephaestus;

import android.os.Build;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsStuff {
	/**
	 * Debug logging is on, so caught errors in this class are logged.
	 */
	private Boolean DebugME = true;
	public String MY_ADmob_ID = "";
	private AGolbal_Vars _avars = null;
	/**
	 * When false, no interstitial is requested and StartAds goes to the banner.
	 */
	private boolean useInterstitial = true;
	private InterstitialAd interstitial = null;

	/**
	 * Created only by LoadBanner and null until then, so pause, resume and close skip it.
	 */
	private AdView av = null;
	/**
	 * LoadAds sets this to Ready, and a load error or Close sets it back to NotLoaded; StartAds
	 * does nothing unless it reads Ready.
	 */
	private String AdStatus = "NotLoaded";

	public AdsStuff(AGolbal_Vars vars, String Admob_Pub_ID, boolean UseInterstitial)
	{
		_avars = vars;
		MY_ADmob_ID = Admob_Pub_ID;
		useInterstitial = UseInterstitial;

		LoadAds();
	}

	public void LoadAds()
	{
		try
		{
			// With an empty ID, or an SDK before Gingerbread, nothing is requested, yet the status
			// below still becomes Ready.
			if ( !"".equals(MY_ADmob_ID) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) 
			{	 
				if (useInterstitial)
				{
					interstitial = new InterstitialAd(_avars.my_Activity);
					interstitial.setAdUnitId(MY_ADmob_ID);
                    AdRequest adRequest = new AdRequest.Builder().build();

					// The load completes asynchronously, so StartAds checks isLoaded before
					// showing the ad.
					interstitial.loadAd(adRequest);
				}
			}

			// Set the Ad status so we know we are go for show Ads time.
			AdStatus = "Ready";
			
		}
		catch (Exception e)
		{
			AdStatus = "NotLoaded";
			if ( DebugME )  Log.d("AdsStuff", "LoadAds() Error loading Ads : " + e.getMessage());
		}

	}

	/**
	 * Creates a new AdView on each call and adds it to LLAD1; that view must exist in the current
	 * layout.
	 */
	private void LoadBanner()
    {
		LinearLayout llad1 = (LinearLayout) _avars.my_Activity.findViewById(R.id.LLAD1);
		av = new AdView(_avars.my_Activity);
		av.setAdSize(AdSize.SMART_BANNER);
		av.setAdUnitId(MY_ADmob_ID);
		llad1.addView(av);

		AdRequest adRequest = new AdRequest.Builder().build();

        av.loadAd(adRequest);
	}

	public void StartAds() 
	{
		//Display the ad
		try
		{

			//if AdStatus = "Ready" the ad has ben loaded so we can show it 
			if (AdStatus == "Ready")
			{
		 		if ( !"".equals(MY_ADmob_ID) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) 
				{	 
					if (useInterstitial)
					{
						// An interstitial that is still loading leads to a banner instead of a
						// wait.
						if (interstitial.isLoaded()) interstitial.show(); else LoadBanner();
					}
					else
					{
						LoadBanner();
					}
				}

				TextView temp_txt = (TextView)_avars.my_Activity.findViewById(R.id.TV_Ad); 
				// With no ad ID, the TV_Ad text is cleared.
				if ("".equals(MY_ADmob_ID)) temp_txt.setText("");
			}
		}
		catch (Exception e)
		{
			if (DebugME) Log.d("AdsStuff", "StartAds() Error loading ad "); 
			if (DebugME) Log.d("AdsStuff", "StartAds() Error loading ad : " + e.toString());
			if (DebugME) Log.d("AdsStuff", "StartAds() Error loading ad : " + e.getLocalizedMessage() );
			try
			{
				// Any exception in the display path gets one more banner attempt, whose own
				// failure is only logged.
				LoadBanner();
			}
			catch (Exception e2)
			{
				if (DebugME) Log.d("AdsStuff", "StartAds() Try 2 Error loading Smartbanner "); 
			}
		}

	}

	public void OnPause()
	{
		try
		{
			if ( DebugME )  Log.d("AdsStuff", "onPause");
			//Pause the ads
			if ( av != null) av.pause();
		}
		catch (Exception e)
		{
			if ( DebugME )  Log.d("AdsStuff", "OnPause() Error pausing ADs : " + e.getMessage());
		}
	}

	public void OnResume()
	{
		//Resume the ads
		try
		{
			if ( DebugME )  Log.d("AdsStuff", "onResume");
			if ( av != null) av.resume();
		}
		catch (Exception e)
		{
			if ( DebugME )  Log.d("AdsStuff", "OnResume() Error pausing ADs : " + e.getMessage());
		}
	}

	/**
	 * After Close, _avars is null and the status is NotLoaded, so StartAds skips everything; the
	 * banner is paused, destroyed and dropped.
	 */
	public void Close()
	{
		//Close down the ads
		try
		{
			MY_ADmob_ID = null;
			_avars = null;
			interstitial = null;

			AdStatus = "NotLoaded";
			if ( av != null)
			{
				av.pause();
				av.destroy();
				av = null;
				if ( DebugME )  Log.d("AdsStuff", "Close()");
			}
		}
		catch (Exception e)
		{
			if ( DebugME )  Log.d("AdsStuff", "Close() Error Close ADs : " + e.getMessage());
		}


	}

}
