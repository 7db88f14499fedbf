/*
 * A tap-to-catch game screen. The constructor sizes the enemy and cloud arrays from the Image_Pass
 * settings and sets the background. _Start_Game then builds the player Traveler, the score board
 * and the first enemies, and starts a 50 ms timer. Each tick runs on the UI thread: it drains the
 * player's life, then either ends the game once the player is destroyed or refills empty enemy and
 * cloud slots. Taps on enemies raise kills, score and level, and each level-up spawns a Health and
 * a Bomb pickup. onPause stops movement and the timer, and onResume restarts them after a dialog.
 */
package daniel._popgame2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.Cloud;
import daniel.hephaestus.Score;
import daniel.hephaestus.Traveler;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PopGame2 extends Activity {

	public String _tag = "Game Not Started";
	public boolean _Game_Paused = false;

	private AGolbal_Vars _avars = null;	
	private Image_Pass _ip = null;
	private Score _score = null;

	private Timer _bucket_timer = null;
	private Traveler good_guy  = null;	
	/**
	 * Replaced in the constructor and handed to the player's _Create_Object as its life.
	 */
	private int _good_guy_life  = 1200;
	private TextView _score_board = null;
	private Cloud[] myClouds = new Cloud[5];
	/**
	 * Shared by enemy placement, cloud placement and tap direction changes.
	 */
	private Random Ran_generator = new Random(10);
	
	/**
	 * A null slot is free, and items_to_catch_monitor fills it with a new enemy.
	 */
	private  Traveler[] myEnemy = new Traveler[10];
	/**
	 * Only ever set to true, so one instance plays one game.
	 */
	private boolean isDestroying = false;
	
	public PopGame2(AGolbal_Vars tvars, Image_Pass tip, String Player_Name){
		_avars = tvars;		
		_ip = tip;		
		
		_score = new Score(); 
		_score.name = Player_Name;

		_avars.my_Current_view.setBackgroundColor(Color.BLACK);
		_avars.my_Current_view.setBackgroundResource(_ip.Game_Background);
		
		// The replacement arrays take their lengths from Image_Pass. For example, _traveler_life
		// 60 gives the player 1200 life, which the tick drains at 20 per second, so it lasts 60
		// seconds.
		myEnemy = new Traveler[_ip._Number_Bad_Guys];
		myClouds = new Cloud[_ip._Number_Clouds];
		_good_guy_life = _ip._traveler_life * 20;
	}
	

	public void _Start_Game(){		
		
		// Keeps the display awake for the rest of the activity's life.
		_avars.my_Activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		good_guy  = new Traveler(_avars, _ip.Fighter, "good_guy");
		good_guy._Create_Object(0, 0, 0, 0, _ip.Fighter._Still_image, true, _good_guy_life);	
		good_guy._Start_Move();
		
		_score_board = new TextView(_avars.my_Current_Context);
		_avars.my_Current_view.addView(_score_board);
		// AbsoluteLayout params are width, height, x, y, so the 550x200 board sits at the top,
		// just right of a player-sized area at the left edge.
		_score_board.setLayoutParams(new  AbsoluteLayout.LayoutParams(550,200, good_guy._Default_Size, 0));
		_score_board.setLines(4);
		_score_board.setText("Level = "+ _score.level + System.getProperty("line.separator") + "Score = " + _score.score + 
				System.getProperty("line.separator") + "Caught = " + _score.kills);
		
		for (int i = 0;  i < myEnemy.length; i = i + 1){
			myEnemy[i] = Create_Traveler("Enemy");			
		}
		
	
		_bucket_timer = new Timer(true);
		// A daemon timer with a 20 ms first delay and a 50 ms period, so there are 20 ticks per
		// second.
		_bucket_timer.scheduleAtFixedRate(new Timer_Task(), 20, 50);	


	}


	private class Timer_Task extends TimerTask {

		@Override
		public void run() {
			TimerMethod();
		}		
	}	

	private void TimerMethod(){ 
		// The Timer thread may not touch views, so each tick is posted to the UI thread. All game
		// state therefore changes on one thread.
		_avars.my_Activity.runOnUiThread(timer_Tick);	
	}


	public Runnable timer_Tick = new Runnable() {
		public void run() {			
			// Drains one life per tick; Health pickups add it back.
			good_guy._traveler_life = good_guy._traveler_life-1;			
			if(good_guy.isDestroyed && !isDestroying){
				// The flag stays set, so ticks still queued on the UI thread do nothing.
				isDestroying = true;
				if (_bucket_timer != null){
					_bucket_timer.cancel();
					_bucket_timer = null;
				}					
				_Destroy_Game();
			}else if(!isDestroying){
				Date date= new Date();
				long time = date.getTime();
				Ran_generator.setSeed(time);
				items_to_catch_monitor();
			}
		}
	};


	public void _Destroy_Game(){   
		if(_onEndGameListener != null){
			EndGameListener();
		}		

		for (int i = 0;  i < myEnemy.length; i = i + 1){
			if (myEnemy[i] != null){     	  
				myEnemy[i]._Destroy_Object();
			}
		}

	}



	private void create_clouds( ){
		for (int i = 0;  i < myClouds.length; i = i + 1){

			if(myClouds[i] == null  ){
				myClouds[i] = new Cloud(_avars);	
				myClouds[i]._Default_Size = _ip._Default_Size;
				// The x range stops 10 px short of the right edge. The negative y puts each cloud
				// up to half a screen above the top, so it drifts in.
				int x_Start = Ran_generator.nextInt(_avars.my_width - myClouds[i]._Default_Size-10);
				int y_Start = Ran_generator.nextInt(_avars.my_height/2) * -1 ; 

				int t ;
				// Tiers from a roll of 0 to 9999: above 9800 gives level+2, 9001 to 9800 gives
				// level+1, below 500 gives level-2 when level exceeds 3, below 1000 gives level-1
				// when level exceeds 2, and anything else gives level. For example, level 4 with a
				// roll of 700 gives 3.
				int t_rand = Ran_generator.nextInt(10000);
				if (t_rand > 9800){
					t =  _score.level + 2;
				}else{
					if (t_rand > 9000){
						t =  _score.level + 1;
					}else if (t_rand < 500 && _score.level > 3){
						t =  _score.level - 2;
					}else {
						if (t_rand < 1000 && _score.level > 2){
							t =  _score.level - 1;
						}else{
							t =  _score.level;
						}
					}
				}		

				// Higher tiers fall faster; tier 1 falls 3 px per move.
				int y_Speed = t + 2;
				myClouds[i]._Create_Object(x_Start, y_Start,0, y_Speed);
				myClouds[i]._Start_Move();
			}else{				 
				// A destroyed cloud's slot is cleared here and refilled on a later pass.
				if (myClouds[i] != null && myClouds[i].isDestroyed){
					myClouds[i] = null;
				}
			}
		}		

	}


	/**
	 * Picks a tier t the same way as create_clouds. It places the enemy anywhere on screen at
	 * which it fits, gives it life t*10, and wires its taps to _Baddy_Click.
	 */
	private Traveler Create_Traveler(String Traveler_Type){
		
		int t ;
		
			int t_rand = Ran_generator.nextInt(10000);
			if (t_rand > 9800){
				t =  _score.level + 2;
			}else{
				if (t_rand > 9000){
					t =  _score.level + 1;
				}else if (t_rand < 500 && _score.level > 3){
					t =  _score.level - 2;
				}else {
					if (t_rand < 1000 && _score.level > 2){
						t =  _score.level - 1;
					}else{
						t =  _score.level;
					}
				}
			}		
		
			
			// Reseeds from the clock on every spawn, so the fixed seed set at construction only
			// matters until the first reseed. The generator's next value is added, so spawns in the
			// same millisecond still get different seeds.
			long currentTime = System.currentTimeMillis() * 10L + 122192928000000000L;
			Ran_generator.setSeed(currentTime + Ran_generator.nextLong());			
			int x_Start =Ran_generator.nextInt(_avars.my_width - _ip._Default_Size);
			int y_Start = Ran_generator.nextInt(_avars.my_height - _ip._Default_Size);
			int y_Speed = 0;
			int x_speed = 0;
			// From level 3 on, enemies drift at -2 to 1 px on each axis; below that they stay
			// still.
			if(_score.level > 2){
				 y_Speed = Ran_generator.nextInt(4) - 2;
				 x_speed = Ran_generator.nextInt(4) - 2;
			}
			

			// Passed as the life. Each tap removes 10, so a tier 3 enemy takes three taps.
			int value = t * 10;
			
			Traveler temp;
			// Tiers 1 to 10 use image Enemies[t-1], so a tier of 3 uses Enemies[2].
			if(t <= 10){
				temp = new Traveler(_avars, _ip.Enemies[t-1], "Enemy " + t);
				temp._Default_Size = _ip._Default_Size;
				temp._tag = Traveler_Type;
				x_Start = Ran_generator.nextInt(_avars.my_width - temp._Default_Size );
				y_Start = Ran_generator.nextInt(_avars.my_height - temp._Default_Size );
				temp._Create_Object(x_Start, y_Start,x_speed, y_Speed, _ip.Enemies[t-1]._Still_image,true, value);
			}else{
				// Above tier 10, the image is picked at random from the first ten entries, while
				// the name keeps the real tier.
				int RND = Ran_generator.nextInt(10);
				temp = new Traveler(_avars, _ip.Enemies[RND], "Enemy " + t);
				temp._Default_Size = _ip._Default_Size;
				temp._tag = Traveler_Type;
				x_Start = Ran_generator.nextInt(_avars.my_width - temp._Default_Size );
				y_Start = Ran_generator.nextInt(_avars.my_height - temp._Default_Size );
				temp._Create_Object(x_Start, y_Start,x_speed, y_Speed, _ip.Enemies[RND]._Still_image,true, value);				
			}
			temp._set_onClickListener(_Baddy_Click); 
			temp._Start_Move();

		return temp;
	}
	


	/**
	 * Places a Health or Bomb pickup with a 10 px margin. It moves only from level 4 on, gets life
	 * 10, and its taps go to _Goody_Click. Level_Increase keeps no reference, so pickups are not
	 * in myEnemy, and neither onPause nor _Destroy_Game touches them.
	 */
	private Traveler Create_Special_Traveler(String Traveler_Type){
				
		long currentTime = System.currentTimeMillis() * 10L + 122192928000000000L;
		Ran_generator.setSeed(currentTime + Ran_generator.nextLong());		
		int x_Start = Ran_generator.nextInt(_avars.my_width - _ip._Default_Size - 10);
		int y_Start = Ran_generator.nextInt(_avars.my_height - _ip._Default_Size - 10);
		int y_Speed = 0;
		int x_speed = 0;
		if(_score.level > 3){
			 y_Speed = Ran_generator.nextInt(4) - 2;
			 x_speed = Ran_generator.nextInt(4) - 2;
		}
		Traveler temp = null;
		if(Traveler_Type == "Health"){
			temp = new Traveler(_avars, _ip.Health, "Health");
		}else if (Traveler_Type == "Bomb"){
			temp = new Traveler(_avars, _ip.Bomb, "Bomb");
		}
		temp._Default_Size = _ip._Default_Size;
		temp._tag = Traveler_Type;
		temp._Create_Object(x_Start, y_Start,x_speed, y_Speed, (Traveler_Type == "Health" ? _ip.Health : _ip.Bomb)._Still_image,true, 10);
		temp._set_onClickListener(_Goody_Click);
		temp._Start_Move();

		return temp;
	}


	private Traveler._OnClickListener _Baddy_Click = new Traveler._OnClickListener() {
		@Override
		public void onAvailableChecked(Traveler et, View ev) {
			// Taps on a traveler that is already dying are ignored.
			if(!et.isDestroying){
				Log.d("POPGame2", "_Baddy_Click");			
				et._traveler_life = et._traveler_life - 10;
				if(_score.level > 2){
					int y_Speed = Ran_generator.nextInt(4) - 2;
					int x_speed = Ran_generator.nextInt(4) - 2;
					et._Change_Direction(x_speed,  y_Speed);
				}				
				if(et._traveler_life <= 0){					
					et._Set_destroy_animation_move_to_Piont(0, 0);
					et._Destroy_Object();
					_score.kills++;
					// A kill is worth the enemy's maximum life, so a tier 3 kill adds 30.
					_score.score = _score.score + et._traveler_life_max;
					post_score();
				}
				// Kills count across the whole game. With 10 bad guys, level 1 needs 10 kills,
				// level 2 needs 40 and level 3 needs 60. The check runs on every tap, and at most
				// one level is gained per tap.
				int Current_Level = _score.level;
				int next_level_kills = _ip._Number_Bad_Guys;
				if(_score.level >= 2){
					next_level_kills = _ip._Number_Bad_Guys * (_score.level * 2);
				}
				if (_score.kills >= next_level_kills){
					_score.level ++;
				}			
				if (Current_Level != _score.level){
					Log.d("POPGame2", "Level up");
					Level_Increase();
				}
			}
		}
	};


	private Traveler._OnClickListener _Goody_Click = new Traveler._OnClickListener() {
		@Override
		public void onAvailableChecked(Traveler et, View ev) {		

			if (et._tag == "Health"){
				Log.d("POPGame2", "_Goody_Click");			
				// Adds 200 life, which is 10 seconds of ticks.
				good_guy._traveler_life = good_guy._traveler_life + 200; 
				
			}
			if (et._tag == "Bomb"){
				Log.d("POPGame2", "_Goody_Click");			
				// Each live enemy is destroyed and credited as a kill. items_to_catch_monitor
				// replaces it once it reports isDestroyed.
				for (int i = 0;  i < myEnemy.length; i = i + 1){
					if (myEnemy[i] != null  && !myEnemy[i].isDestroying){     	  
						myEnemy[i]._Set_destroy_animation_move_to_Piont(0, 0);
						myEnemy[i]._Destroy_Object();					
						_score.kills++;
						_score.score = _score.score + myEnemy[i]._traveler_life_max;
						post_score();
					}
				}			
			}
			// The pickup is removed whatever its type.
			et._Destroy_Object();
			
			
		}
	};


	private void Level_Increase(){
		Create_Special_Traveler("Health");
		Create_Special_Traveler("Bomb");
	}


	/**
	 * Only one listener is held; setting another replaces it.
	 */
	private _OnEndGameListener _onEndGameListener = null;
	public void _set_onEndGameListener(_OnEndGameListener listener){
		_onEndGameListener = listener;
	}	


	/**
	 * Called only from _Destroy_Game, and hands over the final Score.
	 */
	private void EndGameListener(){
		if (_onEndGameListener != null){
			_onEndGameListener.onAvailableChecked(_score);
		}
	}


	public interface _OnEndGameListener {
		public abstract void onAvailableChecked(Score Game_Score);
	}

	private void post_score(){
		_score_board.setText("Level = "+ _score.level + System.getProperty("line.separator") + "Score = " + _score.score + 
				System.getProperty("line.separator") + "Caught = " + _score.kills);
	}



	/**
	 * Stops the refill pass from running while it is already running.
	 */
	private boolean  items_to_catch_monitor_in = false;
	private void  items_to_catch_monitor(){
		if (items_to_catch_monitor_in == false){
			items_to_catch_monitor_in = true;
			for (int i = 0;  i < myEnemy.length; i = i + 1){
				// A slot emptied here is refilled on the next tick, 50 ms later.
				if (myEnemy[i] == null){
					myEnemy[i] = Create_Traveler("Enemy");				
				}	
				if (myEnemy[i].isDestroyed == true){
					myEnemy[i] = null;
				}
			} 
			create_clouds();
			items_to_catch_monitor_in = false;		
		}

	}
	/**
	 * Keeps repeated onResume calls from stacking dialogs.
	 */
	private boolean resume_dialog_open = false;
	@Override
	public void onPause() {
		// A game that has not started or has ended has no timer and is not paused.
		if (_Game_Paused == false && _bucket_timer != null){
			for (int i = 0;  i < myEnemy.length; i = i + 1){
				if (myEnemy[i] != null){
					myEnemy[i]._Stop_Move();
				}
			}
			good_guy._Stop_Move();
			// The cancelled timer is not reused; the resume handler creates a new one.
			_bucket_timer.cancel();
			_Game_Paused = true;
		}
	}

	@Override
	public void onResume() {
		// Only one dialog at a time; play restarts once OK is tapped.
		if (_Game_Paused == true && resume_dialog_open == false){
			resume_dialog_open = true;
			AlertDialog alertDialog = new AlertDialog.Builder(_avars.my_Activity).create();
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					for (int i = 0;  i < myEnemy.length; i = i + 1){
						if (myEnemy[i] != null){
							myEnemy[i]._Start_Move();
						}
					}
					good_guy._Start_Move();
					// A cancelled java.util.Timer cannot take new tasks, so a new one is created
					// with the same schedule as _Start_Game.
					_bucket_timer = new Timer(true);
					_bucket_timer.scheduleAtFixedRate(new Timer_Task(), 20, 50);
					_Game_Paused = false;
					resume_dialog_open = false;
				}
			});
			alertDialog.setMessage("Resume");
			alertDialog.show();
		}
	}



}
