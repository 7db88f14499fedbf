/*
 * Drives a catch game's screens on the host activity held in the shared vars object. The
 * constructor shows the splash screen. Start swaps in the instructions screen with the saved
 * player name. Continue stores the name, reads the control choice and starts a CatchGame on an
 * empty AbsoluteLayout. When the game reports its Score through catch_end, the score screen is
 * inflated, the high-score table is filled and ads are started; Replay then runs a new game with
 * the stored name and the last control choice, and Close closes the ads and notifies the one
 * registered owner listener. Each screen replaces the last through setContentView, so findViewById
 * only finds views of the screen just inflated.
 */
package daniel._catchgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.AdsStuff;
import daniel.hephaestus.High_Scores;
import daniel.hephaestus.Player;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;

public class Controler extends Activity {
	
	/**
	 * Gates every debug log in this class; while it is false no Log.d call runs.
	 */
	private Boolean DebugME = false;
	private AGolbal_Vars _avars = null;
	/**
	 * Supplies the app name, the screen texts and the splash image resource for every screen
	 * below.
	 */
	private Image_Pass _ip = null;
	/**
	 * Set on start or replay and cleared in catch_end, so onPause and onResume forward to the game
	 * only while one is running.
	 */
	private CatchGame _cg = null;
	@SuppressWarnings("unused")
	private boolean paused = false;
	/**
	 * Control mode picked on the instructions screen (false for radioButton1, true for
	 * radioButton2); it is kept after a game so Replay reuses it.
	 */
	private Boolean gamecontrolsTouch_Game = false;
	
	private AdsStuff adStuff;
	 
	/**
	 * Building the object at once replaces the host activity's content with the splash screen, so
	 * vars must already hold the activity and the context.
	 */
	public Controler(AGolbal_Vars vars, Image_Pass tip,String Admob_Pub_ID) {		
		this._avars = vars;
		this._ip = tip;
		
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
		
		// One ad helper serves Close, Replay, the score screen and the lifecycle methods.
		adStuff = new AdsStuff(_avars,Admob_Pub_ID,true);
		
	}
	
	/**
	 * Owner callback fired when the player leaves through a Close button.
	 */
	public interface _OnEndGameListener 
	{
		public abstract void onAvailableChecked();
	}
	
	// button on splash screen exit
	private OnClickListener myExit_press = new OnClickListener() {
	    public void onClick(View v) {
	    	adStuff.Close();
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
			// Pre-fills the field with the last saved name so a returning player need not type it
			// again.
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
	    	
	    	// An empty name plays as "No-Name" but is not saved, so the stored name stays as it
	    	// was.
	    	if(temp.equals("")){
	    		temp = "No-Name";
	    	}
	    	else{
	    		Player p = new Player(_avars.my_Current_Context);
				p.save_name(temp);
	    	}
	    	
			RadioButton rb1 = (RadioButton) _avars.my_Activity.findViewById(R.id.radioButton1);
			RadioButton rb2 = (RadioButton) _avars.my_Activity.findViewById(R.id.radioButton2);
			// If neither button is checked, the previous mode is kept; on a first game that is
			// false.
			if(rb1.isChecked()) gamecontrolsTouch_Game = false;
			if(rb2.isChecked()) gamecontrolsTouch_Game = true;
			
			// clear the current view
		    AbsoluteLayout gameLayout = new AbsoluteLayout(_avars.my_Current_Context);
		    // The new layout is published in my_Current_view before the CatchGame that receives
		    // the same vars is built.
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
	    	adStuff.LoadAds();
	    	
	    	Player p = new Player(_avars.my_Current_Context);
			// The name comes from storage because the instructions field no longer exists on
			// screen; an empty result still plays as "No-Name".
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
	 * Holds a single listener: a new call replaces the old one, and null turns notification off.
	 */
	public void _set_onEndGameListener(_OnEndGameListener listener) {
		this._onEndGameListener = listener;
	}
	
	private void EndGameListener() {
		if (this._onEndGameListener != null) {
	        this._onEndGameListener.onAvailableChecked();
	    }
	}
	
	/**
	 * Receives the final Score when a game ends and turns the screen into the score view.
	 */
	private CatchGame._OnEndGameListener catch_end = new CatchGame._OnEndGameListener() {
		@Override
		public void onAvailableChecked(Score _score) {
			if (DebugME){
				Log.d("CatchControler", "_score.kills = "+_score.kills +" : _score.level = " +_score.level+" : _score.score = "+_score.score);
			}
			
			// Detaches from the finished game before its reference is dropped.
			_cg._set_onEndGameListener(null);
		    
			// load the end game screen
			LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout)layoutInflater.inflate (  R.layout.end_score,null);
			_avars.my_Activity.setContentView(view);
			
			view.setBackgroundColor(Color.BLACK);

			TextView temptv = (TextView)_avars.my_Activity.findViewById(R.id.TV_App_Name);
			temptv.setText(_ip.App_Name);
			
			Button temp = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
			temp.setOnClickListener(myExit_press);
			// Both buttons stay disabled while the high scores and ads are set up, and are enabled
			// again at the end of this method.
			temp.setEnabled(false);
			Button temp1 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
			temp1.setOnClickListener(myRe_play_press);
			temp1.setEnabled(false);
			
			// Clearing the game here stops onPause and onResume from reaching the ended game.
			_cg = null;
			TableLayout t_high_scores = (TableLayout)_avars.my_Activity.findViewById(R.id.TL_High_Scores);
			High_Scores hs = new High_Scores(_avars.my_Current_Context,_avars.my_Activity);			
			// Records the score and fills the table, passing "Catches" as the label.
			hs.High_Score(_score, t_high_scores,"Catches");
		
			adStuff.StartAds();
			
			TextView tvt = (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);
			tvt.setText("");
			
			Button temp2 = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
			temp2.setOnClickListener(myExit_press);
			temp2.setEnabled(true);
			Button temp3 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
			temp3.setOnClickListener(myRe_play_press);
			temp3.setEnabled(true);
		
		}
	};
	
	// on pause / resume
	
@Override
public void onPause() {	
		
		if(DebugME){
		    	Log.d("CatchControler", "onPause");
		}
		
		// Ads are paused whether or not a game is running; the game is paused only when _cg is
		// set.
		adStuff.OnPause();
		
		if(_cg!=null && !paused){
			_cg.onPause();
		}
}

@Override
public void onResume() {
   if(DebugME){
		Log.d("CatchControler", "onResume");
   }  

   adStuff.OnResume();
   
   if(_cg!=null && !paused){
	   _cg.onResume();
   }
}
	
}
