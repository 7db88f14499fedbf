/*
 * Runs the screen flow of a fire-fight game on the Activity stored in AGolbal_Vars. The
 * constructor shows a splash screen. Start shows the instructions, with a row of enemy images and
 * the saved player name. Continue reads the name and the control choice, puts an AbsoluteLayout on
 * screen and starts a FireFightGame. When that game reports its end through fight_end, a score
 * screen shows the high scores and, if an ad id is set, two banner ads plus a countdown that keeps
 * Close and Replay disabled. Replay starts a new game with the saved name and the last control
 * choice, and Close calls whatever listener the owner registered. onPause and onResume pass
 * through to the running game.
 */
package daniel._firefightgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.High_Scores;
import daniel.hephaestus.Player;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;

import java.util.Timer;
import java.util.TimerTask;

public class FFControler extends Activity{
	/**
	 * Shared state supplied by the owner: the activity, the context, the screen width and the
	 * current view slot.
	 */
	private AGolbal_Vars _avars = null;
	private Image_Pass _ip = null;
	/**
	 * Non-null only while a game is running; the score screen clears it so that onPause and
	 * onResume do nothing there.
	 */
	private FireFightGame _cg = null; // currentgame
	/**
	 * True only when this controller paused the game, so onResume undoes just a pause it made
	 * itself.
	 */
	private boolean paused = false;
	/**
	 * False for the first radio button and true for the second; it survives across replays because
	 * Replay reuses it without showing the radio buttons.
	 */
	private Boolean gamecontrolsTouch_Game = false;

	/**
	 * Seconds left before the score screen's buttons are enabled; it is put back to 20 when the
	 * count reaches zero.
	 */
	private int Ad_timer_counter = 20;
	private Timer Ad_timer = null;
	
	/**
	 * Each screen calls setContentView before any findViewById, because the ids are looked up in
	 * the layout that was just inflated.
	 */
	public FFControler(AGolbal_Vars vars, Image_Pass tip) {
		_avars = vars;
		_ip = tip;		
		// layout loader/scaler
				LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.catch_s1splash, null);
				_avars.my_Activity.setContentView(view);
				view.setBackgroundColor(Color.BLACK);
				// end
				TextView temptv = (TextView) _avars.my_Activity.findViewById(R.id.TV_App_Name);
				temptv.setText(_ip.App_Name);
				TextView temptv1 = (TextView) _avars.my_Activity.findViewById(R.id.TV_splash_Game_info_Short);
				temptv1.setText(_ip.Screen_1_info_short);
				ImageView tempiv = (ImageView) _avars.my_Activity.findViewById(R.id.IV_Splash_Intro);
				tempiv.setBackgroundResource(_ip.Screen_1_Image);
				Button temp = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
				temp.setOnClickListener(myExit_press);
				Button temp1 = (Button) _avars.my_Activity.findViewById(R.id.BTN_Start);
				temp1.setOnClickListener(myStart_press);
	}

    /**
     * Close hands control back to the owner; if no listener is registered, pressing it does
     * nothing.
     */
    private View.OnClickListener myExit_press = new View.OnClickListener() {
		public void onClick(View v) {
			EndGameListener();
			}
		};
		
	private View.OnClickListener myStart_press = new View.OnClickListener(){
		public void onClick(View v) {
			// layout loader/scaler
			LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.catch_s2_game_instructions, null);
			_avars.my_Activity.setContentView(view);
			view.setBackgroundColor(Color.BLACK);
			
			TextView temptv = (TextView) _avars.my_Activity.findViewById(R.id.TV_App_Name);
			temptv.setText(_ip.App_Name);		
			TextView temptv1 = (TextView) _avars.my_Activity.findViewById(R.id.TV_splash_Game_info_Short);
			temptv1.setText(_ip.Screen_2_gameplay_howto);
			TextView temptv2 = (TextView) _avars.my_Activity.findViewById(R.id.TV_splash_instructions);
			temptv2.setText(R.string.app_FireFight_gameInstructions);

			// row of enemy images, sized to share the screen width
			LinearLayout ll = (LinearLayout) _avars.my_Activity.findViewById(R.id.LL_Bad_guys);
			// Each enemy image is a t-by-t square so the row roughly fills the screen width; for
			// example, a width of 800 with 10 enemies gives 80-pixel squares.
			int t = Math.round(_avars.my_width/_ip.Enemies.length);
			for (int i=0;i<_ip.Enemies.length ;i++)
				{
				ImageView iv = new ImageView(_avars.my_Current_Context);
				iv.setBackgroundResource(_ip.Enemies[i]._Still_image);
				iv.setLayoutParams(new ViewGroup.LayoutParams(t, t));			
				ll.addView(iv);
				}
						
			Button temp = (Button) _avars.my_Activity.findViewById(R.id.BTN_Continue);
			temp.setOnClickListener(myContinue_press);
			EditText temp_name = (EditText) _avars.my_Activity.findViewById(R.id.ET_Name);
			Player p = new Player(_avars.my_Current_Context);
			// Fills the field with the stored name so a returning player need not type it again.
			temp_name.setText(p.load_name());
		}};

	private View.OnClickListener myContinue_press = new View.OnClickListener(){
			public void onClick(View v) {
				// read name from  the ET_Name;
				EditText temp_name = (EditText) _avars.my_Activity.findViewById(R.id.ET_Name);
				String temp = temp_name.getText().toString();
				// An empty entry plays as "No-Name" but is not saved, so the previously stored
				// name is kept.
				if (temp.equals("")) temp = "No-Name";
				else {
						Player p = new Player(_avars.my_Current_Context);
						p.save_name(temp);
					}
				RadioButton rb1 = (RadioButton) _avars.my_Activity.findViewById(R.id.radioButton1);
				RadioButton rb2 = (RadioButton) _avars.my_Activity.findViewById(R.id.radioButton2);
				// If neither button is checked, the previous control choice stays in effect.
				if (rb1.isChecked()) gamecontrolsTouch_Game = false;
				if (rb2.isChecked()) gamecontrolsTouch_Game = true;
				// gamecontroller
				AbsoluteLayout gameLayout = new AbsoluteLayout(_avars.my_Current_Context);
				// The new layout is put into my_Current_view before FireFightGame is built, and
				// FireFightGame receives _avars.
				_avars.my_Current_view = gameLayout;
				_avars.my_Activity.setContentView(gameLayout);
				_cg = new FireFightGame(_avars, _ip, temp);
				_cg._Start_Game(gamecontrolsTouch_Game);
				// The end listener is attached only after _Start_Game returns.
				_cg._set_onEndGameListener(fight_end);				
			}
		};
		
	private View.OnClickListener myRe_play_press = new View.OnClickListener(){
		public void onClick(View v) {
				Player p = new Player(_avars.my_Current_Context);
				String temp = p.load_name();
				// An empty stored name becomes "No-Name" here as well, matching the Continue path.
				if (temp.equals("")) temp = "No-Name";

				// gamecontroller
				AbsoluteLayout gameLayout = new AbsoluteLayout(_avars.my_Current_Context);
				_avars.my_Current_view = gameLayout;
				_avars.my_Activity.setContentView(gameLayout);
				_cg = new FireFightGame(_avars, _ip, temp);
				_cg._Start_Game(gamecontrolsTouch_Game);
				_cg._set_onEndGameListener(fight_end);				
			}
		};
	
	private FireFightGame._OnEndGameListener fight_end = new FireFightGame._OnEndGameListener() {
		 public void onAvailableChecked(Score _score) {
			 // Detaches this listener from the finished game before the reference to it is dropped
			 // below.
			 _cg._set_onEndGameListener(null);
			 // layout loader/scaler
				LayoutInflater layoutInflater = (LayoutInflater) _avars.my_Current_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.catch_s4_score, null);
				_avars.my_Activity.setContentView(view);
				view.setBackgroundColor(Color.BLACK);
				// end
				TextView temptv = (TextView) _avars.my_Activity.findViewById(R.id.TV_App_Name);
				temptv.setText(_ip.App_Name);
				
		        TextView temptv2 = (TextView) _avars.my_Activity.findViewById(R.id.tv_graphics);
		        temptv2.setText(_ip.Screen_4_Graphics_by);		        
				Button temp = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
				temp.setOnClickListener(myExit_press);
				// used to make sure they can't press this till timer is done (or high score screen is actived)
				temp.setEnabled(false);
				// Replay is locked the same way as Close until the countdown finishes or the no-ad
				// branch enables it.
				Button temp2 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
				temp2.setOnClickListener(myRe_play_press);
				temp2.setEnabled(false);
				// With _cg null, onPause and onResume skip the game while the score screen is
				// shown.
				_cg = null;
				TableLayout t_high_scores = (TableLayout) _avars.my_Activity.findViewById(R.id.TL_High_Scores);
				High_Scores hs = new High_Scores(_avars.my_Current_Context,_avars.my_Activity);
				// The score is recorded and shown in the table, labelled "Kills".
				hs.High_Score(_score, t_high_scores, "Kills");
				
				// An empty ad id skips both banners and the countdown, and the else branch enables
				// the buttons at once.
				if (!"".equals(_ip._MY_ADmob_ID)){
					// first banner ad
					LinearLayout llad1 = (LinearLayout) _avars.my_Activity.findViewById(R.id.LLAD1);
					AdView av =  new AdView(_avars.my_Activity);
					av.setAdSize(AdSize.BANNER);
					av.setAdUnitId(_ip._MY_ADmob_ID);
					llad1.addView(av);
					AdRequest adRequest = new AdRequest.Builder().build();
					av.loadAd(adRequest);
					// second banner ad
					LinearLayout llad2 = (LinearLayout) _avars.my_Activity.findViewById(R.id.LLAD2);
					AdView av2 =  new AdView(_avars.my_Activity);
					av2.setAdSize(AdSize.BANNER);
					av2.setAdUnitId(_ip._MY_ADmob_ID);
					llad2.addView(av2);
					AdRequest adRequest2 = new AdRequest.Builder().build();
					av2.loadAd(adRequest2);
				
					TextView temp_txt = (TextView) _avars.my_Activity.findViewById(R.id.TV_countdown); 
					temp_txt.setText(""+Ad_timer_counter); 
					// Timer(true) runs on a daemon thread; the first tick comes after one second
					// and then one follows every second, so a count of 20 lasts about 20 seconds.
					Ad_timer =  new Timer(true);
					Ad_timer.scheduleAtFixedRate(new TimerTask() { @Override public void run() { TimerMethod();}}, 1000, 1000);
					}
				else {
						TextView temp_txt = (TextView) _avars.my_Activity.findViewById(R.id.TV_countdown); 
						temp_txt.setText(""); 
						TextView temp_txt2 = (TextView) _avars.my_Activity.findViewById(R.id.TV_Ad); 
						temp_txt2.setText(""); 
						Button temp3 = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
						temp3.setOnClickListener(myExit_press);
						temp3.setEnabled(true);
						Button temp4 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
						temp4.setOnClickListener(myRe_play_press);
						temp4.setEnabled(true);
				}
			}
		};
	
	private Runnable Timer_Tick = new Runnable()
		{
		  public void run()
			{
			  // Traced: 20 is shown first, the first tick shows 19, and the twentieth tick reaches
			  // 0, which enables the buttons.
			  Ad_timer_counter = Ad_timer_counter - 1;			 
			  TextView temp_txt = (TextView) _avars.my_Activity.findViewById(R.id.TV_countdown);
				// The lookup returns null once another layout has replaced the score screen, so
				// the text is only set while that screen is showing.
				if (temp_txt != null)
				{
			  temp_txt.setText(""+Ad_timer_counter);
				}
			  // Cancelling and unlocking need the countdown view to be present; if it is gone, the
			  // timer keeps ticking and the counter keeps falling.
			  if (Ad_timer_counter <=0 && temp_txt != null)
				  {
				    Ad_timer.cancel();
					Button temp3 = (Button) _avars.my_Activity.findViewById(R.id.BTN_Close);
					temp3.setOnClickListener(myExit_press);
					temp3.setEnabled(true);
					Button temp4 = (Button) _avars.my_Activity.findViewById(R.id.BTN_replay);
					temp4.setOnClickListener(myRe_play_press);
					temp4.setEnabled(true);
				    // hidden, but it keeps its space in the layout
				    temp_txt.setVisibility(View.INVISIBLE); 
				    // Resetting to 20 lets the next score screen count down from the start again.
				    Ad_timer_counter = 20;
				  }
			}
		};
		
	/**
	 * Timer ticks run on the timer thread, so the view work is handed to runOnUiThread.
	 */
	private void TimerMethod() { runOnUiThread(Timer_Tick);}
	
 	// controlers controls OnEndGame business
	private _OnEndGameListener _onEndGameListener = null;
    /**
     * The owner registers here to learn when Close is pressed; passing null turns the notification
     * off.
     */
    public void _set_onEndGameListener(_OnEndGameListener listener) {_onEndGameListener = listener;}
    private void EndGameListener() {if (_onEndGameListener != null) _onEndGameListener.onAvailableChecked();}
    public interface _OnEndGameListener { void onAvailableChecked(); }

    // triger action from the activity ex: onpause, make the game pause too.
    public void onPause(){	   	    	
    	    // Pauses only a game that is not already paused, so a pause the game made itself is
    	    // never marked as this controller's.
    	    if (_cg != null) {if (!paused) {if (!_cg._Game_Paused) {_cg.onPause(); paused= true;} }}
    }
    public void onResume(){    	
		    // Resumes only when this controller made the pause and the game still reports that it
		    // is paused.
		    if (_cg != null) {if (paused) {if (_cg._Game_Paused) {_cg.onResume(); paused= false;} }}
    }  
}
