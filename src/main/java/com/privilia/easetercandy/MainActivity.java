/*
 * Sets up a portrait screen with no title bar for a catch game. It fills an Image_Pass with the
 * title text and with drawables for the catcher, bucket, background and ten item levels, then
 * hands it with AGolbal_Vars to a Controler. The activity passes pause and resume on to that
 * controller and closes when the controller reports the game's end.
 */
package com.privilia.easetercandy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import daniel._catchgame.Controler;
import daniel._catchgame.Image_Pass;
import daniel.hephaestus.AGolbal_Vars;

public class MainActivity extends Activity {
	private Boolean DebugME=false;
	private AGolbal_Vars avars = null;
	Controler cg = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content is set on the window, so this
		// call comes ahead of the setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		avars = new AGolbal_Vars(getApplicationContext(), this);
		Image_Pass ip = new Image_Pass();

		ip._Setup_Screen_1("Easter Candy",
				R.drawable.firstscreen,
				"YEAH! It\u2019s Easter!  The Easter bunny is throwing candy out like there is no tomorrow.  Catch as much of it as you can.  Good Luck!  But remember there is only so much time!");
		ip.Screen_2_gameplay_howto = "Candy!  Candy!  More Candy!";
		ip.Game_Background = R.drawable.background;
		ip.Catcher = R.drawable.l01;
		// Five frames are expected here, so hand4 fills both the fourth and the fifth slot.
		ip._Setup_Catcher_Create(R.drawable.hand1, R.drawable.hand2,
				R.drawable.hand3, R.drawable.hand4, R.drawable.hand4);
		ip._Setup_Catcher_run(R.drawable.hand1, R.drawable.hand2,
				R.drawable.hand3, R.drawable.hand4,R.drawable.hand4);

		ip.Bucket = R.drawable.l01;
		ip._Setup_Bucket_Create(R.drawable.pot_1, R.drawable.pot_2,
			 R.drawable.pot_3, R.drawable.pot_4,
			 R.drawable.pot_5);
		ip._Setup_Bucket_run(R.drawable.pot_1, R.drawable.pot_2,
				R.drawable.pot_3, R.drawable.pot_4,
				R.drawable.pot_5);

		
		ip._Setup_Levels(R.drawable.l01, R.drawable.l02,
				R.drawable.l03,R.drawable.l04,R.drawable.l05,
				R.drawable.l06,R.drawable.l07,R.drawable.l08,
				R.drawable.l09,R.drawable.l10);

		cg = new Controler(avars,ip,"ca-app-pub-0000000000000000/0000000000");

		cg._set_onEndGameListener(controller_end);

	}

	 
	/**
	 * cg is cleared before finish(), so the onPause that runs while the activity closes skips
	 * cg.onPause and takes the finish branch.
	 */
	private Controler._OnEndGameListener controller_end = new Controler._OnEndGameListener() {

		@Override
		public void onAvailableChecked() {
			cg=null;
			finish();
		}
	};
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}


	@Override
	public void onPause(){
		super.onPause();
		if (DebugME) Log.d("MainActivity", "onPause");
		// With no controller left, the activity does not stay paused in the background but
		// finishes.
		if (cg!=null) {
			cg.onPause();
		}else {
			if (DebugME) Log.d("MainActivity","Finish");
			super.finish();
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		if (DebugME)  Log.d("MainActivity", "onResume");
		if (cg!=null)	cg.onResume();
	}
	// Back is ignored
	@SuppressWarnings("deprecation")
	@Override
	 public void onBackPressed() {
	 }

}
