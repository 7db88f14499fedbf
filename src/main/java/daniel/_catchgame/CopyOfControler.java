/*
 * Runs the same screen flow as Controler (splash, instructions, a game on an AbsoluteLayout, then
 * a score screen with Replay or Close) but drives AdMob directly with the Google Mobile Ads
 * classes. When an ad unit id is given and the device is at Gingerbread or later, the constructor
 * prepares and loads an interstitial. The score screen shows it if it has loaded and otherwise
 * adds a smart banner into LLAD1. Replay requests a fresh interstitial and destroys any banners,
 * Close destroys banners and notifies the owner, and the lifecycle methods pause and resume the
 * banners and the running game. A countdown Runnable, posted through runOnUiThread, re-enables the
 * score buttons after twenty ticks.
 */
package daniel._catchgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.High_Scores;
import daniel.hephaestus.Player;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;

import java.util.Timer;

public class CopyOfControler extends Activity {
	
	/**
	 * Gates every debug log in this class, the AdMob error message included.
	 */
	private Boolean DebugME = false;
	private AGolbal_Vars _avars = null;
	private Image_Pass _ip = null;
	private CatchGame _cg = null;
	@SuppressWarnings("unused")
	private boolean paused = false;
	/**
	 * Control mode from the instructions screen (false for radioButton1, true for radioButton2),
	 * reused by Replay.
	 */
	private Boolean gamecontrolsTouch_Game = false;
	
	// Admob intersticial ad	
	private String MY_ADmob_ID = "";
	
	public CopyOfControler(AGolbal_Vars vars, Image_Pass tip,String Admob_Pub_ID) {		
		this._avars = vars;
		this._ip = tip;
		// Stored first because the interstitial setup below reads the field.
		this.MY_ADmob_ID = Admob_Pub_ID;
		
		// Load intro screen
		LayoutInflater layoutInflater = (LayoutInflater) this._avars.my_Current_Context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout)layoutInflater.inflate (  R.layout.catch_s1splash,null);
		this._avars.my_Activity.setContentView(view);
		
		view.setBackgroundColor(Color.BLACK);
		
		
		// setup the screen info
		TextView temptv = (TextView)this._avars.my_Activity.findViewById(R.id.TV_App_Name);
		temptv.setText(this._ip.App_Name);
		TextView temptv1 = (TextView)this._avars.my_Activity.findViewById(R.id.TV_splash_Game_info_Short);
		temptv1.setText(this._ip.Screen_1_info_short);
		ImageView tempiv = (ImageView) this._avars.my_Activity.findViewById(R.id.IV_Splash_Intro);
		tempiv.setBackgroundResource(this._ip.Screen_1_Image);
		
		Button temp = (Button) this._avars.my_Activity.findViewById(R.id.BTN_Close);
		temp.setOnClickListener(myExit_press);
		
		Button temp1 = (Button) this._avars.my_Activity.findViewById(R.id.BTN_Start);
		temp1.setOnClickListener(myStart_press);
		
		try{
			// The same id-and-SDK test guards the later interstitial calls in Replay and on the
			// score screen.
			if(!"".equals(MY_ADmob_ID) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
				// Prepare an Interstitial Ad
	    	    interstitial = new InterstitialAd(_avars.my_Activity);
	    	    // Insert the Ad Unit ID
	    	    interstitial.setAdUnitId(MY_ADmob_ID);

	    	    // Request for Ads
	    	    AdRequest adRequest = new AdRequest.Builder().build();
	    	    
	    	    // Load ads into Interstitial Ads
	    	    interstitial.loadAd(adRequest);
			}
       }
      catch(Exception e ){
    	  if(DebugME){
     		Log.d("CatchControler", "Admob Error = " + e.getMessage());
    	  }
      }
		
	}
	
	/**
	 * Owner callback fired when the player leaves through a Close button.
	 */
	public interface _OnEndGameListener 
	{
		public abstract void onAvailableChecked();
	}
	
	/**
	 * Banner views; av is created on the score screen when no interstitial is ready, and both are
	 * paused, resumed and destroyed by the handlers here.
	 */
	private AdView av = null;
	private AdView av2 = null;
	/**
	 * Created in the constructor and given a new ad request on each replay.
	 */
	private InterstitialAd interstitial = null;
	
	
	// button on splash screen exit
	private OnClickListener myExit_press = new OnClickListener() {
	    public void onClick(View v) {
	    	
	    	// Banners are destroyed before the owner is told the player left.
	    	if(av!=null){
		    	av.destroy();
				if(DebugME){
					Log.d("CatchControler", "myExit_press av close");
				}
	    	}
			if(av2!=null){
				av2.destroy();
				if(DebugME){
					Log.d("CatchControler", "myExit_press av2 close");
				}
			}	
	    	
	    	EndGameListener();
	    }
	};
	
	// Start button on splash screen: gets inflated with intructions
	private OnClickListener myStart_press = new OnClickListener() {
	    public void onClick(View v) {
	    	// Load instructions screen
			LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout)layoutInflater.inflate (  R.layout.catch_s2_game_instructions,null);
			_avars.my_Activity.setContentView(view);
			
			view.setBackgroundColor(Color.BLACK);
			
			TextView temptv = (TextView)_avars.my_Activity.findViewById(R.id.TV_App_Name);
			temptv.setText(_ip.App_Name);
			TextView temptv1 = (TextView)_avars.my_Activity.findViewById(R.id.TV_splash_Game_info_Short);
			temptv1.setText(_ip.Screen_2_gameplay_howto);
			
			Button temp = (Button) _avars.my_Activity.findViewById(R.id.BTN_Continue);
			temp.setOnClickListener(myContinue_press);
			
			EditText temp_name = (EditText) _avars.my_Activity.findViewById(R.id.ET_Name);		
			Player p = new Player(_avars.my_Current_Context);			
			// Pre-fills the field with the last saved name.
			temp_name.setText(p.load_name());
	    }
	};
	
	// Enter button on instruction screen
	private OnClickListener myContinue_press = new OnClickListener() {
	    public void onClick(View v) {
	    	EditText temp_name = (EditText) _avars.my_Activity.findViewById(R.id.ET_Name);
	    	String temp = temp_name.getText().toString();
	    	if (DebugME){
				Log.d("CatchControler","|"+temp+"|");
			}
	    	
	    	// An empty name plays as "No-Name" and is not saved, so the stored name is kept.
	    	if(temp.equals("")){
	    		temp = "No-Name";
	    	}
	    	else{
	    		Player p = new Player(_avars.my_Current_Context);
				p.save_name(temp);
	    	}
	    	
			RadioButton rb1 = (RadioButton) _avars.my_Activity.findViewById(R.id.radioButton1);
			RadioButton rb2 = (RadioButton) _avars.my_Activity.findViewById(R.id.radioButton2);
			if(rb1.isChecked()) gamecontrolsTouch_Game = false;
			if(rb2.isChecked()) gamecontrolsTouch_Game = true;
			
			// clear the current view
		    AbsoluteLayout gameLayout = new AbsoluteLayout(_avars.my_Current_Context);
		    _avars.my_Current_view = gameLayout;
		    _avars.my_Activity.setContentView(gameLayout);
	    	
			if (DebugME){
				Log.d("CatchControler","|"+temp+"|");
			}
	    	_cg = new CatchGame(_avars,_ip,temp);
			_cg._Start_Game(gamecontrolsTouch_Game);
			_cg._set_onEndGameListener(catch_end); 
	    }
	};
	
	private OnClickListener myRe_play_press = new OnClickListener() {
	    public void onClick(View v) {
	    	
	    	// Asks for the next interstitial now, so it can be loaded by the time this new game
	    	// ends.
	    	if(!"".equals(MY_ADmob_ID) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
		    	// Request for Ads
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	    	    
		    	// Load ads into Interstitial Ads
		    	interstitial.loadAd(adRequest);
		    }
	    	
	    	// Each banner is paused, destroyed and then nulled, so the lifecycle methods skip it
	    	// and the next score screen builds a fresh one.
	    	if(av!=null){
	    		av.pause();
		    	av.destroy();
		    	av=null;
				if(DebugME){
					Log.d("CatchControler", "myRe_play_press av close");
				}
	    	}
			if(av2!=null){
				av2.pause();
				av2.destroy();
				av2 = null;
				if(DebugME){
					Log.d("CatchControler", "myRe_play_press av2 close");
				}
			}	
	    	
	    	
	    	Player p = new Player(_avars.my_Current_Context);
			// Read from storage because the instructions field is no longer on screen; an empty
			// value plays as "No-Name".
			String temp = p.load_name();
	    	if (DebugME){
				Log.d("CatchControler","|"+temp+"|");
			}
	    	if(temp.equals("")){
	    		temp = "No-Name";
	    	}
			// clear the current view
		    AbsoluteLayout gameLayout = new AbsoluteLayout(_avars.my_Current_Context);
		    _avars.my_Current_view = gameLayout;
		    _avars.my_Activity.setContentView(gameLayout);
	    	
			if (DebugME){
				Log.d("CatchControler","|"+temp+"|");
			}
	    	_cg = new CatchGame(_avars,_ip,temp);
			_cg._Start_Game(gamecontrolsTouch_Game);
			_cg._set_onEndGameListener(catch_end); 
	    }
	};
	
	// catch game event listener
	
private _OnEndGameListener _onEndGameListener = null;
	
	/**
	 * Holds a single listener; a new call replaces the old one and null turns notification off.
	 */
	public void _set_onEndGameListener(_OnEndGameListener listener) {
		this._onEndGameListener = listener;
	}
	
	private void EndGameListener() {
		if (this._onEndGameListener != null) {
	        this._onEndGameListener.onAvailableChecked();
	    }
	}
	
	private CatchGame._OnEndGameListener catch_end = new CatchGame._OnEndGameListener() {
		@Override
		public void onAvailableChecked(Score _score) {
			if (DebugME){
				Log.d("CatchControler", "_score.kills = "+_score.kills +" : _score.level = " +_score.level+" : _score.score = "+_score.score);
			}
			
			// Detaches from the finished game before the reference is cleared below.
			_cg._set_onEndGameListener(null);
		    
			// load the end game screen
			LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This score layout holds the banner container LLAD1 and the TV_Ad text used below.
			LinearLayout view = (LinearLayout)layoutInflater.inflate (  R.layout.catch_s4_score,null);
			_avars.my_Activity.setContentView(view);
			
			view.setBackgroundColor(Color.BLACK);

			TextView temptv = (TextView)_avars.my_Activity.findViewById(R.id.TV_App_Name);
			temptv.setText(_ip.App_Name);
			
			Button temp = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
			temp.setOnClickListener(myExit_press);
			// Both buttons stay disabled during high-score and ad setup and are enabled again at
			// the end of this method.
			temp.setEnabled(false);
			Button temp1 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
			temp1.setOnClickListener(myRe_play_press);
			temp1.setEnabled(false);
			
			// With the game cleared, onPause and onResume no longer reach the ended game.
			_cg = null;
			TableLayout t_high_scores = (TableLayout)_avars.my_Activity.findViewById(R.id.TL_High_Scores);
			High_Scores hs = new High_Scores(_avars.my_Current_Context,_avars.my_Activity);			
			hs.High_Score(_score, t_high_scores,"Catches");
		
			if(!"".equals(MY_ADmob_ID) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
				// Shows the interstitial only if its load has finished; otherwise a smart banner
				// with the same unit id is built, added to LLAD1 and loaded.
				if(interstitial.isLoaded()){
					interstitial.show();
				}
				else{
					// fall back to a banner ad when the interstitial isn't ready
					LinearLayout llad1 = (LinearLayout)_avars.my_Activity.findViewById(R.id.LLAD1);
					av = new AdView(_avars.my_Activity);
	    	        av.setAdSize(AdSize.SMART_BANNER);
	    	        av.setAdUnitId(MY_ADmob_ID);
	    	        llad1.addView(av);
	    	        AdRequest adRequest = new AdRequest.Builder().build();
	    	        av.loadAd(adRequest);
				}
			}
			
			TextView tvt = (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);
			tvt.setText("");
			TextView tvtad = (TextView)_avars.my_Activity.findViewById(R.id.TV_Ad);
			// Countdown and ad text are blanked because this method enables the buttons itself.
			tvtad.setText("");
			
			Button temp2 = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
			temp2.setOnClickListener(myExit_press);
			temp2.setEnabled(true);
			Button temp3 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
			temp3.setOnClickListener(myRe_play_press);
			temp3.setEnabled(true);
		
		}
	};
	
	// Runs the countdown tick on the UI thread
	private void TimerMethod()
	{
	    // Timer_Tick changes views, so it is posted to the UI thread instead of running on the
	    // caller's thread.
	    this.runOnUiThread(Timer_Tick);
	}
	
	// on screen countdown
	private int Ad_timer_counter = 20;
	/**
	 * Cancelled by Timer_Tick when the count reaches zero.
	 */
	private Timer Ad_timer = null;

	// Code to run when timer counts
	private Runnable Timer_Tick = new Runnable() {
	        public void run() {
	        	
	        	// Example: starting from 20, the first tick shows 19 and the twentieth shows 0,
	        	// which runs the finishing branch.
	        	Ad_timer_counter -= 1;
	        	if (DebugME){
					Log.d("CatchControler","Ad_timer_counter = "+Ad_timer_counter);
				}		        	
	        	
	        	TextView temp_txt = (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);
			    // If TV_countdown is not on the current screen, the text update is skipped, and at
			    // zero the finishing branch is skipped too, so the count keeps falling.
			    if(temp_txt != null){
			    	temp_txt.setText(""+Ad_timer_counter);
			    }
	        	
	    	    if(Ad_timer_counter <= 0){
	    	    	
	    			if(temp_txt != null){
	    				
	    				// Stops further ticks before the buttons are enabled and the count is
	    				// reset for the next countdown.
	    				Ad_timer.cancel();
	    				
	    				
	    				Button temp = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
	    				temp.setOnClickListener(myExit_press);
	    				temp.setEnabled(true);
	    				Button temp1 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
	    				temp1.setOnClickListener(myRe_play_press);
	    				temp1.setEnabled(true);
	    				// Hides the countdown once the buttons are usable.
	    				temp_txt.setVisibility(View.INVISIBLE);					    		
	    				Ad_timer_counter = 20;
	    			}	    			
	    		}
	        }
	};
	
	// on pause / resume
	
@Override
public void onPause() {	
		
		if(DebugME){
		    	Log.d("CatchControler", "onPause");
		}
		
		// Banners are paused first, then the game, but only while one is running.
		if(av != null){
			av.pause();
		}
		if(av2 != null){
			av2.pause();
		}
		
		if(_cg!=null && !paused){
			_cg.onPause();
		}
}

@Override
public void onResume() {
   if(DebugME){
		Log.d("CatchControler", "onResume");
   }  

   // Resumes banners before the game, the reverse of onPause.
   if(av != null){
	   av.resume();
   }
   if(av2 != null){
	   av2.resume();
   }
   
   if(_cg!=null && !paused){
	   _cg.onResume();
   }
}
	
}
