/*
 * Runs the screens around a whack-a-mole game. The constructor must run first: it shows a splash
 * screen and wires its buttons. Start or Replay builds a fresh WamGameV2 on a new AbsoluteLayout,
 * and the game hands its Score back through wam_end, which shows an end screen with high scores.
 * When an ad unit id is set, the end screen loads two banners and keeps Close and Replay disabled
 * until a one-second timer counts down from 20. Close tears down any ads and notifies the listener
 * set by _set_onEndGameListener, while onPause and onResume forward to the running game, guarded
 * by the paused flag.
 */
package daniel.whackamole;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.High_Scores;
import daniel.hephaestus.Player;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;

import java.util.Timer;
import java.util.TimerTask;

public class WamControlerV2 extends Activity
{
	/**
	 * Gates every Log.d call in the class; setting it true logs the entered name, end scores and
	 * each countdown tick.
	 */
	private Boolean DebugME = false;
	private AGolbal_Vars _avars = null;
	private WamImagePass _ip = null;
	private WamGameV2 _cg = null;
	private boolean paused = false;
	/**
	 * An empty id turns ad loading off in wam_end, and the end-screen buttons are then enabled at
	 * once.
	 */
	private String MY_ADmob_ID = "";
	/**
	 * Seconds left before the end-screen buttons unlock; Timer_Tick shows it in TV_countdown and
	 * puts it back to 20 on reaching zero, so the next end screen starts from 20 again.
	 */
	private int Ad_timer_counter = 20;
	private Timer Ad_timer = null;
	/**
	 * The two end-screen banners stay referenced after that screen is replaced, which is why Close
	 * and Replay destroy them and onPause and onResume pause and resume them.
	 */
	private AdView av = null, av2 = null;

	public WamControlerV2(AGolbal_Vars vars, WamImagePass tip, String Admob_Pub_ID)
	{
		_avars = vars;
		_ip = tip;
		MY_ADmob_ID = Admob_Pub_ID;
		
		// The splash is inflated with no parent and set as content on the activity held in _avars,
		// not on this object.
		LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.wam_s1_splash, null);
		_avars.my_Activity.setContentView(view);
		
		view.setBackgroundResource(_ip.Screen_1_Background);
		
		TextView temptv = (TextView)_avars.my_Activity.findViewById(R.id.App_Name);
		temptv.setText(_ip.App_Name);		

		TextView temptv1 = (TextView)_avars.my_Activity.findViewById(R.id.Screen_1_info_short);
		temptv1.setText(_ip.Screen_1_info_short);		

		ImageView tempiv = (ImageView)_avars.my_Activity.findViewById(R.id.IV_Splash_Static);
		tempiv.setBackgroundDrawable(_ip.Screen_1_Anime);
		// Starting is posted to the view's queue so it runs after the ImageView is attached; the
		// background is cast back to AnimationDrawable, so Screen_1_Anime has to be one.
		tempiv.post(new Runnable(){public void run(){
			ImageView tempiv = (ImageView)_avars.my_Activity.findViewById(R.id.IV_Splash_Static);
			AnimationDrawable frameAnimation = (AnimationDrawable)tempiv.getBackground();
			frameAnimation.start();
		}});
		
		Button	temp =(Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
		temp.setOnClickListener(myExit_press);
		
		Button	temp1 =(Button)_avars.my_Activity.findViewById(R.id.BTN_Start);
		temp1.setOnClickListener(myContinue_press);
		
		// Prefills the name field with the name Player last stored.
		EditText temp_name = (EditText)_avars.my_Activity.findViewById(R.id.ET_Name);
		Player p = new Player(_avars.my_Current_Context);
		temp_name.setText(p.load_name());
	}
	
	
	
	private OnClickListener myExit_press = new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 // Stops the splash animation before leaving.
			 if(_ip.Screen_1_Anime!=null)
				 _ip.Screen_1_Anime.stop();
			 if(av!=null)
			 {
				 av.destroy();
			 		if(DebugME)
			 			Log.d("WamControlerV2", "myExit_press av close");	 
			 }
			 if(av2!=null)
			 {
				 av2.destroy();
				 if(DebugME)
			 			Log.d("WamControlerV2", "myExit_press av2 close");	
			 }
			 		if(DebugME)
			 			Log.d("WamControlerV2", "myExit_press");
			 // Only calls out when a listener has been registered; without one, Close just stops
			 // the animation and destroys the ads.
			 EndGameListener(); 
		}
	};
	
	private OnClickListener myContinue_press = new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 
			 
				EditText temp_name = (EditText)_avars.my_Activity.findViewById(R.id.ET_Name);
				String temp = temp_name.getText().toString();		
				if(DebugME)
					Log.d("WamControlerV2", "myContinue_press |"+temp+"|");
				// A blank field plays as "No-Name" and nothing is saved, so the stored name keeps
				// its earlier value; a typed name is saved before the game starts.
				if(temp.equals(""))
					temp = "No-Name";
				else {
					Player p = new Player(_avars.my_Current_Context);
					p.save_name(temp);
				}
			 

					
				// The new layout is stored as my_Current_view before WamGameV2 is built with
				// _avars, so the game can draw onto it.
				AbsoluteLayout gameLayout = new AbsoluteLayout(_avars.my_Current_Context);
				_avars.my_Current_view = gameLayout;
				_avars.my_Activity.setContentView(gameLayout);
		 		
		 		if(DebugME)
		 			Log.d("WamControlerV2", "myContinue_press |"+temp+"|");      
						        
		 		_cg = new WamGameV2(_avars,_ip,temp);
		 		_cg._Start_Game();
		 		// The end listener is attached only after _Start_Game has returned.
		 		_cg._set_onEndGameListener(wam_end);
		 		  
		 		
		   
		}
	};
	
/**
 * Repeats the start sequence, but takes the player name from Player storage instead of the splash
 * text field, and first destroys the banners of the end screen being left.
 */
private OnClickListener myRe_play_press = new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 
				 
			 if(av!=null)
			 {
				 av.destroy();
			 		if(DebugME)
			 			Log.d("WamControlerV2", "myRe_play_press av close");	 
			 }
			 if(av2!=null)
			 {
				 av2.destroy();
				 if(DebugME)
			 			Log.d("WamControlerV2", "myRe_play_press av2 close");	
			 }
			 
			 	Player p = new Player(_avars.my_Current_Context);
			 	String temp = p.load_name();		
				if(DebugME)
					Log.d("WamControlerV2", "myRe_play_press |"+temp+"|");
				// An empty stored name also falls back to "No-Name".
				if(temp.equals(""))
					temp = "No-Name";
				
			 
			 
					
				AbsoluteLayout gameLayout = new AbsoluteLayout(_avars.my_Current_Context);
				_avars.my_Current_view = gameLayout;
				_avars.my_Activity.setContentView(gameLayout);
		 		
		 		if(DebugME)
		 			Log.d("WamControlerV2", "myRe_play_press |"+temp+"|");      
						        
		 		_cg = new WamGameV2(_avars,_ip,temp);
		 		_cg._Start_Game();
		 		_cg._set_onEndGameListener(wam_end);
		 		  
		 		
		   
		}
	};
	
	private WamGameV2._OnEndGameListener wam_end= new WamGameV2._OnEndGameListener() {
		 @Override 
		public void onAvailableChecked(Score _score) {

			 
			if(DebugME)
				 Log.d("WamControlerV2", "wam_end _score.kills = "+ _score.kills + " : _score.level = "+_score.level + " : _score.score = "+_score.score);
			
			
			// The listener is detached here, and _cg is set to null below, so onPause and onResume
			// stop forwarding while the end screen is shown.
			_cg._set_onEndGameListener(null); 
			
			LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.end_score, null);
			_avars.my_Activity.setContentView(view);
	
			
			
			view.setBackgroundColor(Color.BLACK);
			
			TextView temptv = (TextView)_avars.my_Activity.findViewById(R.id.TV_App_Name);
			temptv.setText(_ip.App_Name);
			
			TextView temptv2 = (TextView)_avars.my_Activity.findViewById(R.id.tv_graphics);
			temptv2.setText(_ip.Screen_4_Graphics_by);
			
			// Both buttons start disabled; they are enabled straight away when no ads load, or by
			// Timer_Tick when the countdown ends.
			Button	temp =(Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
			temp.setOnClickListener(myExit_press);
			temp.setEnabled(false);
			
			Button	temp2 =(Button)_avars.my_Activity.findViewById(R.id.BTN_replay);
			temp2.setOnClickListener(myRe_play_press);
			temp2.setEnabled(false);
			
			_cg = null;
			
			TableLayout t_high_scores = (TableLayout)_avars.my_Activity.findViewById(R.id.TL_High_Scores);
			// High_Scores gets the finished Score and the table to fill, ranked under the "Kills"
			// label.
			High_Scores hs = new High_Scores(_avars.my_Current_Context,_avars.my_Activity);
			
			hs.High_Score(_score, t_high_scores, "Kills");
			
			
			// Load ads only when an ad unit id is set
			
		 		if(!"".equals(MY_ADmob_ID) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		 		{
		 			if(DebugME)
		 				Log.d("WamControlerV2", "Loading Ads : "+ MY_ADmob_ID);
		 			
		 			LinearLayout llad1 = (LinearLayout)_avars.my_Activity.findViewById(R.id.LLAD1);
					av = new AdView(_avars.my_Activity);
					
					av.setAdSize(AdSize.SMART_BANNER);
					av.setAdUnitId(MY_ADmob_ID);	
					llad1.addView(av);
					av.loadAd(new AdRequest.Builder().build());
					
					LinearLayout llad2 = (LinearLayout)_avars.my_Activity.findViewById(R.id.LLAD2);
					av2 = new AdView(_avars.my_Activity);
					av2.setAdSize(AdSize.SMART_BANNER);
					av2.setAdUnitId(MY_ADmob_ID);	
					llad2.addView(av2);
					av2.loadAd(new AdRequest.Builder().build());
					
					TextView temp_txt = (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);
					temp_txt.setText(Integer.toString(Ad_timer_counter));
					
					
					// Timer(true) runs on a daemon thread; the first tick comes after 1 s and then
					// one every second, so from 20 the buttons unlock about 20 s after the end
					// screen appears.
					Ad_timer = new Timer(true);
					Ad_timer.scheduleAtFixedRate(new TimerTask() {
	            		@Override
	            		public void run() {
	            			TimerMethod();                
	            		}
	            	}, 1000, 1000);
		 		}
		 		else{
		 			if(DebugME)
		 				Log.d("WamControlerV2", "Not Loading Ads");
		 			
		 			TextView temp_txt = (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);			
					temp_txt.setText("");
					TextView temp_txt2 = (TextView)_avars.my_Activity.findViewById(R.id.TV_Ad);			
					temp_txt2.setText("");
					
					Button	temp3 =(Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
					temp3.setOnClickListener(myExit_press);
					temp3.setEnabled(true);
					
					Button	temp4 =(Button)_avars.my_Activity.findViewById(R.id.BTN_replay);
					temp4.setOnClickListener(myRe_play_press);
					temp4.setEnabled(true);
					
		 		}
				
		}
			
			
	};
	
	private void TimerMethod()
	{
		// TimerTask runs on the timer's thread, so the view changes are handed to the UI thread
		// through runOnUiThread.
		this.runOnUiThread(Timer_Tick);
	}

	// Counts the ad countdown down and re-enables the buttons once it reaches zero
	private Runnable Timer_Tick = new Runnable() {
	    public void run() {	    	
	    	// Worked trace: starting at 20, ticks show 19, 18, … 0; the tick that reaches 0
	    	// cancels the timer and unlocks the buttons.
	    	Ad_timer_counter--;
		
	    	if(DebugME)
	    		Log.d("WamControlerV2", "TimerMethod Ad_timer_counter = "+ Ad_timer_counter);
			
			TextView temp_txt = (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);			
			
			// If TV_countdown is not on the current content, the tick only decrements the counter
			// and the timer keeps running.
			if(temp_txt!=null)
				temp_txt.setText(Integer.toString(Ad_timer_counter));
			if(Ad_timer_counter<=0 && temp_txt!=null)
			{
				Ad_timer.cancel();
				
				Button	temp =(Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
				temp.setOnClickListener(myExit_press);
				temp.setEnabled(true);
				
				Button	temp2 =(Button)_avars.my_Activity.findViewById(R.id.BTN_replay);
				temp2.setOnClickListener(myRe_play_press);
				temp2.setEnabled(true);
				
				// Hides the countdown text once it has reached zero.
				temp_txt.setVisibility(View.INVISIBLE);
				Ad_timer_counter = 20;	
			}
	    }
	};
	
	/**
	 * Fired by the Close button with no arguments, unlike WamGameV2._OnEndGameListener, which
	 * carries a Score.
	 */
	public interface _OnEndGameListener{
		public abstract void onAvailableChecked();
	}
	 
	private _OnEndGameListener _onEndGameListener=null;
	
	public void _set_onEndGameListener(_OnEndGameListener _listener) {
		this._onEndGameListener = _listener;
	}
	
	private void EndGameListener() {
		if (_onEndGameListener != null) {
			if(DebugME)
				 Log.d("WamControlerV2", "EndGameListener");
			
			_onEndGameListener.onAvailableChecked();
		}
	}
  		
	
	
	@Override
	public void onPause() {
		if(DebugME)
			 Log.d("WamControlerV2", "onPause");
		
    	// Pauses only when a game exists, this object has not already paused it, and the game is
    	// not paused by itself, so a repeated onPause does nothing.
    	if(_cg!=null && !paused && !_cg._Game_Paused)
    	{
    		if(DebugME)
   			 Log.d("WamControlerV2", "onPause _cg!=null && !paused");
    		
    		if(av != null)
    			av.pause();
    		if(av2 != null)
    			av2.pause();
    		 		
    		_cg.onPause();
    		paused = true; 
    		
    	}
	}
	@Override
	public void onResume() {		
		if(DebugME)
			 Log.d("WamControlerV2", "onResume");
						
    	// Resumes only a pause made here, that is, when paused is set and the game still reports
    	// itself paused.
    	if(_cg!=null && paused && _cg._Game_Paused)
    	{
    		if(DebugME)
      			 Log.d("WamControlerV2", "onResume _cg!=null && paused");
    		
    		_cg.onResume();
    		paused = false; 
    		
    		if(av != null)
    			av.resume();
    		if(av2 != null)
    			av2.resume();
    	}
    	
	}
	
}
