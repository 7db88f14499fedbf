/*
 * Walks the player through the screens of the game, working through the activity and context held
 * in _avars and the content in _ip. The constructor shows a splash screen with Exit and Start.
 * Start shows the instructions, a row of enemy icons and the saved player name. Continue saves the
 * name and runs a PopGame2 on a new AbsoluteLayout, whose end callback shows the score screen with
 * high scores and, when an ad id is set, two banners and a countdown that keeps Close and Replay
 * disabled. Replay starts a new game under the saved name, and Exit destroys the banners and
 * notifies the listener the caller registered.
 */
package daniel._popgame2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class PopControler extends Activity {

	
	//other class varables 
	private AGolbal_Vars 	_avars = null;
	private Image_Pass 		_ip = null;
	private PopGame2 		_cg = null;

	/**
	 * True only between an onPause and onResume that this class handled, so onResume resumes only
	 * a game that onPause paused.
	 */
	private boolean paused=false;
	
	/**
	 * Seconds left on the score-screen countdown. It drops by one each tick and is reset to 20
	 * when it reaches zero.
	 */
	private int Ad_timer_counter = 20;
	private Timer Ad_timer=null;
	
	//Ads saved for pause/play
	private AdView av = null;
	/**
	 * Banners created on the score screen. Exit and Replay destroy them, and onPause and onResume
	 * pause and resume them.
	 */
	private AdView av2 = null;
	
	
    /**
     * The banners are destroyed before the listener is told, so they are released before control
     * leaves this class.
     */
    private View.OnClickListener myExit_press=new  View.OnClickListener(){
    	public void onClick(View v)   {
    		if (av != null) {
    			av.destroy();
    			Log.d("Controller","myExit_press av close");
    		}
    		if (av2 != null) {
    			av2.destroy();
    			Log.d("Controller","myExit_press av2 close");
    		}
    		Log.d("Controller","myExit_press");
    		EndGameListener();
    	}
    };
    //(BTN_Start)
    private View.OnClickListener myStart_press=new  View.OnClickListener(){
    	public void onClick(View v)   {
    		
    		//inflate new view
			LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.pop_s2_game_instructions, null);
			_avars.my_Activity.setContentView(view);
			view.setBackgroundColor(Color.BLACK);
    		
    		//Textview = "App Name"
			TextView temptv=(TextView)_avars.my_Activity.findViewById(R.id.TV_App_Name);
		    temptv.setText(_ip.App_Name);
		    
		    //Textview = "Gameplay_info_short"
    		temptv=(TextView)_avars.my_Activity.findViewById(R.id.TV_splash_Game_info_Short);
		    temptv.setText(_ip.Screen_2_gameplay_howto);
			
    		//textview= gamplay instructions
    		temptv=(TextView)_avars.my_Activity.findViewById(R.id.TV_splash_instructions);
		    temptv.setText(R.string.app_FireFight_gameInstructions);
    		
			//enemy images added to linear Layout 
		    LinearLayout ll = (LinearLayout)_avars.my_Activity.findViewById(R.id.LL_Bad_guys);
		    //Setup Size
		    int t=Math.round(_avars.my_width/_ip.Enemies.length);
		    for (int i=0; i<_ip.Enemies.length; i++) {
		    	ImageView iv = new ImageView(_avars.my_Current_Context);
		    	iv.setBackgroundResource(_ip.Enemies[i]._Still_image);
		    	iv.setLayoutParams(new ViewGroup.LayoutParams(t,t));
		        ll.addView(iv);
		    }
		    
    		Button temp = (Button)_avars.my_Activity.findViewById(R.id.BTN_Continue);
    		temp.setOnClickListener(myContinue_press);
    		
    		//Grab and set name
    		EditText temp_name = (EditText)_avars.my_Activity.findViewById(R.id.ET_Name);
    		// Pre-fills the field with the name Player stored earlier.
    		Player p = new Player(_avars.my_Current_Context);
    		temp_name.setText(p.load_name());
    		
    	}
    };
    
    private View.OnClickListener myContinue_press=new  View.OnClickListener(){
    	public void onClick(View v)   {
    		
    		//grab user name if any
    		EditText temp_name = (EditText)_avars.my_Activity.findViewById(R.id.ET_Name);
    		String temp = temp_name.getText().toString();
    		// An empty field plays as "No-Name" and is not saved, so any name stored earlier is
    		// kept.
    		if (temp.equals("") )
    			temp="No-Name";
    		else{
    			Player p = new Player(_avars.my_Current_Context);
    			p.save_name(temp);
    		}
    		
    		AbsoluteLayout gameLayout= new AbsoluteLayout(_avars.my_Current_Context);
    	    // The new layout is stored in the shared _avars before the game is built from _avars.
    	    _avars.my_Current_view=gameLayout;
    	    _avars.my_Activity.setContentView(gameLayout);
    		
    		//*********** start the fun ********
    		
    		_cg = new PopGame2(_avars,_ip,temp);
    		_cg._Start_Game();
    		_cg._set_onEndGameListener(pop_end);
    		
    		//********* end ***************
    		
    	}
    };
    
    private View.OnClickListener myRe_play_press=new  View.OnClickListener(){
    	public void onClick(View v)   {
    		
    		// The old banners are destroyed because the next score screen creates a fresh pair.
    		if (av != null) {
    			av.destroy();
    			Log.d("Controller","myRe_play_press av close");
    		}
    		if (av2 != null) {
    			av2.destroy();
    			Log.d("Controller","myRe_play_press av2 close");
    		}
    		
    		//grab user name if any
    		Player p = new Player(_avars.my_Current_Context);
    		String temp=p.load_name();
    		// Unlike Continue, nothing is saved here; an empty stored name only plays as
    		// "No-Name".
    		if (temp.equals("") )
    			temp="No-Name";
    		
    		AbsoluteLayout gameLayout= new AbsoluteLayout(_avars.my_Current_Context);
    	    _avars.my_Current_view=gameLayout;
    	    _avars.my_Activity.setContentView(gameLayout);
    		
    		//*********** start the fun ********
    		
    		_cg = new PopGame2(_avars,_ip,temp);
    		_cg._Start_Game();
    		_cg._set_onEndGameListener(pop_end);
    		
    		//********* end ***************
    		
    	}
    };
    
    //(_OnEndGameListener()) call back from the game when it ends, shows the score screen
    private PopGame2._OnEndGameListener pop_end=new  PopGame2._OnEndGameListener() {
        @Override
        public void onAvailableChecked(Score _score) {
        	// Clears the finished game's listener before _cg is dropped below, so this callback is
        	// not left attached to that game. With _cg null, onPause and onResume do nothing on
        	// the score screen.
        	_cg._set_onEndGameListener(null);

        	 LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	 LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.pop_s4_score, null);

        	_avars.my_Activity.setContentView(view);
        	view.setBackgroundColor(Color.BLACK);
        	
        	
    		//Textview = "App Name"
			TextView temptv=(TextView)_avars.my_Activity.findViewById(R.id.TV_App_Name);
		    temptv.setText(_ip.App_Name);
		    
    		//Textview = graphics credits
			TextView temptv2=(TextView)_avars.my_Activity.findViewById(R.id.tv_graphics);
		    temptv2.setText(_ip.Screen_4_Graphics_by);
			
		    //Close and replay buttons stay disabled until the ad countdown ends
    		Button temp = (Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
    		temp.setOnClickListener(myExit_press);
    		// Both buttons start disabled. The branch without ads enables them at once, and
    		// otherwise Timer_Tick enables them when the countdown ends.
    		temp.setEnabled(false);
    		
    		Button temp2 = (Button)_avars.my_Activity.findViewById(R.id.BTN_replay);
    		temp2.setOnClickListener(myRe_play_press);
    		temp2.setEnabled(false);
    		
    		//close the game & null pass
    		_cg = null;
    		
    		//high scores
			TableLayout t_high_scores= (TableLayout)_avars.my_Activity.findViewById(R.id.TL_High_Scores);
			
			High_Scores hs = new High_Scores(_avars.my_Current_Context,_avars.my_Activity);
			//read saved scores
			hs.High_Score(_score,t_high_scores,"Kills");
			
    		//place ad and start timer
			if (!"".equals(_ip._MY_ADmob_ID)) {
				LinearLayout llad1 =(LinearLayout)_avars.my_Activity. findViewById(R.id.LLAD1);
				av = new AdView(_avars.my_Activity);
				av.setAdSize(AdSize.BANNER);
				av.setAdUnitId(_ip._MY_ADmob_ID);
				llad1.addView(av);
				av.loadAd(new AdRequest.Builder().build());
				
				LinearLayout llad2 =(LinearLayout)_avars.my_Activity. findViewById(R.id.LLAD2);
				av2 = new AdView(_avars.my_Activity);
				av2.setAdSize(AdSize.BANNER);
				av2.setAdUnitId(_ip._MY_ADmob_ID);
				llad2.addView(av2);
				av2.loadAd(new AdRequest.Builder().build());

				TextView temp_txt= (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);
				temp_txt.setText(""+Ad_timer_counter);
				// A daemon timer whose first tick is after one second and then one each second.
				// Starting from 20, the buttons come on at the twentieth tick, about 20 seconds
				// in.
				Ad_timer= new Timer(true);
				Ad_timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						TimerMethod();
					}
				},1000,1000);
			}else {
				//No Ad's 
				((TextView)_avars.my_Activity.findViewById(R.id.TV_countdown)).setText("");
				((TextView)_avars.my_Activity.findViewById(R.id.TV_Ad)).setText("");
				// Without ads there is nothing to wait for: the countdown and ad labels are
				// blanked and both buttons work at once.
				Button temp3 = (Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
	    		temp3.setOnClickListener(myExit_press);
	    		temp3.setEnabled(true);
	    		
	    		Button temp4 = (Button)_avars.my_Activity.findViewById(R.id.BTN_replay);
	    		temp4.setOnClickListener(myRe_play_press);
	    		temp4.setEnabled(true);
			}
        }
    };
    //"Counter Timers"
    //*** ad countdown timer ****
   	private void TimerMethod() {
   		//This method is called directly by the timer and runs in the same thread as the timer
   	      //We call the method that will work with the UI through the runOnUiThread method.
   	    this.runOnUiThread(Timer_Tick);
   	}
   	
   	/**
   	 * The Timer thread must not touch views, so TimerMethod posts this to the UI thread with
   	 * runOnUiThread. A counter of 20 shows 19 on the first tick and reaches 0 on the twentieth.
   	 */
   	private Runnable Timer_Tick = new Runnable() {
   	   		 public void run() {
   	   		//This method runs in the same thread as the UI.               
   	   			Ad_timer_counter--;
   	   			TextView temp_txt= (TextView)_avars.my_Activity.findViewById(R.id.TV_countdown);
   	   			// findViewById returns null once the score screen is no longer the content view,
   	   			// so the label update is skipped.
   	   			if (temp_txt != null)
   	   				temp_txt.setText(""+Ad_timer_counter);
   	   			if (Ad_timer_counter <=0) {
   	   				// The timer is cancelled and the buttons enabled only while the countdown
   	   				// label is still on screen.
   	   				if (temp_txt != null) {
   	   					Ad_timer.cancel();
   	   					Button temp = (Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
   	   					temp.setOnClickListener(myExit_press);
   	   					temp.setEnabled(true);
   	   					Button temp1 = (Button)_avars.my_Activity.findViewById(R.id.BTN_replay);
   	   					temp1.setOnClickListener(myRe_play_press);
   	   					temp1.setEnabled(true);
   	   					// The countdown is hidden once the buttons work.
   	   					temp_txt.setVisibility(View.INVISIBLE);
   	   					// Reset so the next score screen counts a full 20 again.
   	   					Ad_timer_counter=20;
   	   				}
   	   				
   	   			}
   	   		}};
    
	
	//( _OnEndGameListener() ) call back to return to main controller and close app 
	private _OnEndGameListener _onEndGameListener=null;
	/**
	 * Lets the owner of this controller learn that the player chose Exit.
	 */
	public  static interface _OnEndGameListener {
	    public abstract void onAvailableChecked();
	}
	
	/**
	 * Passing null clears the listener, and then Exit only destroys the banners.
	 */
	public void _set_onEndGameListener(_OnEndGameListener listener) {
	    this._onEndGameListener = listener;
	}
	
	private void EndGameListener(){
		if (_onEndGameListener != null) {
			Log.d("Controller","EndGameListener");
			_onEndGameListener.onAvailableChecked();
	    }
	}
	
	
	
	//constructor
	public PopControler(AGolbal_Vars vars, Image_Pass tip) {
		// Shows the splash screen at once, so _avars must already hold the activity and context.
		// _ip is stored for the later screens.
		super();
		
		_avars = vars;
		_ip = tip;
		
		LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.pop_s1splash, null);
		_avars.my_Activity.setContentView(view);
		view.setBackgroundColor(Color.BLACK);
		
		//Textview = "App Name"
		TextView temptv=(TextView)_avars.my_Activity.findViewById(R.id.TV_App_Name);
	    temptv.setText(_ip.App_Name);
		
		//Textview = "Gameplay_info_short"
		temptv=(TextView)_avars.my_Activity.findViewById(R.id.TV_splash_Game_info_Short);
	    temptv.setText(_ip.Screen_1_info_short);
		
		//ImageView = splash image
		ImageView tempiv=(ImageView)_avars.my_Activity.findViewById(R.id.IV_Splash_Intro);
		tempiv.setBackgroundResource(_ip.Screen_1_Image);

		//add button Exit
		Button temp = (Button)_avars.my_Activity.findViewById(R.id.BTN_Close);
		temp.setOnClickListener(myExit_press);
		
		//add button Start
		Button temp1 = (Button)_avars.my_Activity.findViewById(R.id.BTN_Start);
		temp1.setOnClickListener(myStart_press);
		
		
		
	}
	
	@Override
    public void onPause() {
		// Acts only while a game is running, not already paused by this class and not paused by
		// the game itself. It pauses the banners, then the game, then marks paused.
		if (_cg !=null && !paused  && !_cg._Game_Paused ){
			if (av != null)
				av.pause();
			if (av2 != null)
				av2.pause();
			
			_cg.onPause();
			paused=true;
		}
    }
	
	@Override
    public void onResume() {
		// Mirrors onPause: it resumes only when this class paused the game and the game still
		// reports itself paused, then restarts the banners.
		if (_cg !=null && paused  && _cg._Game_Paused ){
			_cg.onResume();
			paused=false;
			
			
			if (av != null)
				av.resume();
			if (av2 != null)
				av2.resume();
		}
    }
	
	
}
