/*
 * Runs one round of a catch game on the activity and view held in AGolbal_Vars. _Start_Game builds
 * the catcher, the bucket, a score board and, for touch play, a white box, then starts a timer.
 * Each 50 ms tick runs on the UI thread, where it moves the catcher by tilt unless touch control
 * is on, keeps up to twenty falling items, scores catches and raises the level. Once the bucket
 * reports destroyed, _Destroy_Game tears everything down a single time and hands the Score to the
 * end-game listener. onPause stops all movement, and onResume waits for a dialog's OK before
 * restarting.
 */
package daniel._catchgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;
import daniel.hephaestus.Traveler;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CatchGame extends Activity{
	private Boolean DebugME=false;

	private AGolbal_Vars _avars = null;
	private Image_Pass _ip = null;
	private Score _score = null;	
	/**
	 * This life is given to the catcher, the bucket and the white box. Each tick takes one from
	 * the bucket's count, so at the 50 ms period 1200 ticks is 60 seconds.
	 */
	private int _bucket_life = 1200;
	private Boolean gamecontrolsTouch_Game = false;
	private Timer _bucket_timer = null;
	private Traveler catcher = null;
	private Traveler bucket = null;
	private TextView _score_board = null;
	/**
	 * Each tick reseeds this with the current time in milliseconds before it draws any item.
	 */
	private Random Ran_generator = new Random(10);
	/**
	 * A null slot is free, and the next tick fills it with a new item.
	 */
	private Traveler items_to_catch[] = new Traveler[20]; // how many items are kept on screen at a time
	
	private boolean  isDestroying = false;
	public CatchGame(AGolbal_Vars tvars,Image_Pass tip,String Player_Name){
		if (DebugME) Log.d("CatchGame", "CatchGame Declared");
		_avars = tvars;
		_ip = tip;
		_score = new Score();
		_score.name=Player_Name;
		_avars.my_Current_view.setBackgroundColor(Color.BLACK);
		_avars.my_Current_view.setBackgroundResource(_ip.Game_Background);
	}
	
////////////////////////////////
/////0x0000001 Start game     //
//////////////////////////////////////////////////////////////////
	public void _Start_Game(boolean IsThisaTouchGame) /////0x0000001 Start Game
	{
		// True means the white box drags the catcher. False means the catcher follows the tilt
		// values read on every tick.
		gamecontrolsTouch_Game=IsThisaTouchGame;
		if (DebugME) Log.d("CatchGame", "_Start_Game");
		_avars.my_Activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Sensor listening starts here and stops again in _Destroy_Game.
		_avars._Setup_SensorManager((SensorManager)_avars.my_Activity.getSystemService(Context.SENSOR_SERVICE));
		//Create the Catcher
		catcher = new Traveler(_avars,"Catcher");
		catcher._Set_create_animation(_ip.Catcher_Create_F1, _ip.Catcher_Create_F2, _ip.Catcher_Create_F3, _ip.Catcher_Create_F4, _ip.Catcher_Create_F5);
		catcher._Set_run_animation(_ip.Catcher_Run_F1,_ip.Catcher_Run_F2,_ip.Catcher_Run_F3,_ip.Catcher_Run_F4,_ip.Catcher_Run_F5,false);
		catcher._Default_Size=100;
		catcher._Create_Object(_avars.my_width/2,_avars.my_height/2,0,0,_ip.Catcher, false,_bucket_life);
		catcher._Start_Move();
		////////////
		 if (gamecontrolsTouch_Game) {
			 Traveler wb = new Traveler(_avars,"White_Box");
			 wb._Default_Size =100;
			 // The box starts one catcher size below the catcher's start point at the screen
			 // center.
			 wb._Create_Object(_avars.my_width/2,_avars.my_height/2+catcher._Default_Size,0,0, R.drawable.whitebox, false,_bucket_life);
			 wb._set_onTouchListener(catcher_move_ontouch);
		 }
		///////////
		//Create the bucket
		bucket = new Traveler(_avars,"The Bucket");
		bucket._Set_create_animation(_ip.Bucket_Create_F1, _ip.Bucket_Create_F2, _ip.Bucket_Create_F3, _ip.Bucket_Create_F4, _ip.Bucket_Create_F5);
		bucket._Set_run_animation(_ip.Bucket_Run_F1,_ip.Bucket_Run_F2,_ip.Bucket_Run_F3,_ip.Bucket_Run_F4,_ip.Bucket_Run_F5,true);
		bucket._Default_Size=150;
		bucket._Create_Object(0,0,0,0,_ip.Bucket,true,_bucket_life);
		bucket._Start_Move();
		
		//create the scoreboard
		_score_board = new TextView(_avars.my_Current_Context);
		_avars.my_Current_view.addView(_score_board);
		// The board is 550 by 200 and sits at x = bucket._Default_Size (150), just right of the
		// bucket at the top-left corner.
		_score_board.setLayoutParams(new AbsoluteLayout.LayoutParams(550,200,bucket._Default_Size,0));
		_score_board.setLines(3);
		_score_board.setText( "Level = " + _score.level + System.getProperty("line.separator")+
				"Score = "+ _score.score + System.getProperty("line.separator")+
                "Caught = " +_score.kills);
		
		////Game timer
		_bucket_timer = new Timer(true);
		// This is a daemon timer. Its first tick comes after 20 ms and the rest follow every 50
		// ms.
		_bucket_timer.scheduleAtFixedRate(new Timer_Task(), 20, 50);
	}

//////////////////////////////
/////0x0000002 Timer fires  //
//////////////////////////////////////////////////////////////////
	private class Timer_Task extends TimerTask{
		public void run(){
			TimerMethod();
		}
	}
	
	private void TimerMethod(){
		// The TimerTask runs on the timer's own thread, so the tick is posted to the UI thread,
		// where the views and Travelers may be changed.
		_avars.my_Activity.runOnUiThread(timer_Tick);
	}
	
	public Runnable timer_Tick = new Runnable(){ /////0x0000002 Timer Tick
		public void run(){
			// The bucket's life drops on every tick, including the tick that ends the game.
			bucket._traveler_life--;
			if (bucket.isDestroyed && !isDestroying){
				if (_bucket_timer!=null)
				{
					// The timer is cancelled and cleared here so no further ticks get queued while
					// the game is torn down.
					_bucket_timer.cancel();
					_bucket_timer=null;
				}
				_Destroy_Game();
			}else if (!isDestroying){
				Date date = new Date(); 
				long time = date.getTime(); // Number of milliseconds since January 1, 1970 UTC
				Ran_generator.setSeed(time);
				
				if (!gamecontrolsTouch_Game){
					catcher_move_Sensor(); ///move the catcher
				}
				items_to_catch_monitor(); //add more, remove hit, update score board
			}
		}
	};

/////////////////////////////////
/////0x00000003 Destroy Game    //
//////////////////////////////////////////////////////////////////
	public void _Destroy_Game() ////////0x0000003 Destroy the game
	{
		// The flag stays set once teardown starts, so a later call or a tick still queued on the UI
		// thread does not end the game again.
		if (!isDestroying)
		{
			isDestroying = true;
			if (DebugME) Log.d("CatchGame", "_Destroy_Game");
			_avars.my_Activity.getWindow().clearFlags(
				     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			_avars._UnSetup_SensorManager();
			if (_bucket_timer!=null)
			{
				_bucket_timer.cancel();
				_bucket_timer=null;
			}
			if (catcher!=null)
			{
				catcher._Destroy_Object();
			}
			if (_score_board!=null) _avars.my_Current_view.removeView(_score_board);
			if (bucket!=null)
			{
				bucket._Destroy_Object();
			}
			for (int i = 0;i< items_to_catch.length;i++)
			{
				if (items_to_catch[i]!=null)
				{
					items_to_catch[i]._Destroy_Object();
					items_to_catch[i]=null;
				}
			}
			if (_onEndGameListener!=null) EndGameListener();
			if (DebugME) Log.d("CatchGame", "_score.kills = " + _score.kills + " : _score.level = " + _score.level + " : _score.score = " + _score.score);
		}
	}

///////////////////////////////
/////0x00000004 Catcher Sensor //
//////////////////////////////////////////////////////////////////
	private void catcher_move_Sensor() ///////0x0000004 Catcher Sensor Move
	{
		int x_move = 0;
		int y_move = 0;
		// A step is taken only if it keeps the catcher inside the screen. With a width of 480 and
		// a size of 100, x plus roll must lie strictly between -10 and 370; otherwise the x move
		// is 0. The y limits are 20 and the height minus 110.
		if (((catcher._Loc_X + (int) _avars.mSensor_roll) > (0-10))
				&& ((catcher._Loc_X + (int)_avars.mSensor_roll) < (_avars.my_width - catcher._Default_Size-10)))
		{
			x_move = (int) _avars.mSensor_roll;
		}
		if (((catcher._Loc_y + (int) _avars.mSensor_pitch) > (0+20))
				&& ((catcher._Loc_y + (int)_avars.mSensor_pitch) < (_avars.my_height-catcher._Default_Size-10)))
		{
			y_move = (int) _avars.mSensor_pitch;
		}
		catcher._Change_Direction(x_move,y_move);
	}

///////////////////////////////////
/////0x00000005 Touch The Catcher //
//////////////////////////////////////////////////////////////////
	private Traveler._OnTouchListener  catcher_move_ontouch = new Traveler._OnTouchListener(){
		@Override
		public void onAvailableChecked(Traveler traveler,View v,MotionEvent event) {
				// Raw coordinates are relative to the screen, not to the touched view, so the
				// objects follow the finger across the whole screen.
				int X = (int) event.getRawX();
				int Y = (int) event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					// The box centers under the finger and the catcher stays one size above it. A
					// finger at (240, 600) puts the box at (190, 500) and the catcher at (190,
					// 400).
					traveler._Move_Object(X-traveler._Default_Size/2,Y-traveler._Default_Size);
					catcher._Move_Object(X-traveler._Default_Size/2,Y-traveler._Default_Size*2);
					break;
				}
		}
	};
	
////////////////////////////////////////////
/////0x00000006 Create a Random candyimage //
//////////////////////////////////////////////////////////////////
	private int Create_Traveler_Random(){
		// nextInt(11) returns 0 to 10. Both 0 and 10 pick Level_10, so that image comes up twice
		// as often as the others.
		int RND = Ran_generator.nextInt(11);
		int candy_image;
		switch (RND){
		case 1: //Level x
			candy_image = _ip.Level_01;
			break;
		case 2: //Level x
			candy_image = _ip.Level_02;
			break;
		case 3: //Level x
			candy_image = _ip.Level_03;
			break;
		case 4: //Level x
			candy_image = _ip.Level_04;
			break;
		case 5: //Level x
			candy_image = _ip.Level_05;
			break;
		case 6: //Level x
			candy_image = _ip.Level_06;
			break;
		case 7: //Level x
			candy_image = _ip.Level_07;
			break;
		case 8: //Level x
			candy_image = _ip.Level_08;
			break;
		case 9: //Level x
			candy_image = _ip.Level_09;
			break;
		case 10: //Level x
			candy_image = _ip.Level_10;
			break;
		default: //Level x
			candy_image = _ip.Level_10;
			break;
		}
		return candy_image;
	}

////////////////////////////////
/////0x00000007 Create Traveler//
//////////////////////////////////////////////////////////////////
	private Traveler Create_Traveler(){ ////0x000007  Traveler
		Traveler temp;
		// Out of 0 to 9999, values 9801 to 9999 (about 2%) give level+2 and values 9001 to 9800
		// (8%) give level+1. Below 500 gives level-2 only above level 3. Below 1000 gives level-1
		// only above level 2, which at level 3 also covers the values below 500.
		int t_rand = Ran_generator.nextInt(10000);
		int t = 0;
		if (t_rand >9800)
		{
			t=_score.level+2;
		}else
		if (t_rand >9000)
		{
			t=_score.level+1;
		}else
			if (t_rand<500 && _score.level>3)
			{
				t=_score.level-2;
			}else
				if (t_rand<1000 && _score.level>2 )
				{
					t=_score.level-1;
				}
				else{
					t=_score.level;
				}

		// The start x uses the catcher's size, not the item's. A width of 480 gives 0 to 369.
		int x_Start = Ran_generator.nextInt(_avars.my_width-catcher._Default_Size-10);
		int y_Speed_Screen_Diff = 0;
		if (_avars.my_width<=320) y_Speed_Screen_Diff = -1;
		if (_avars.my_width>=800) y_Speed_Screen_Diff =  2;

		// This value becomes the item's life and is added to the score when the item is caught. A
		// level-3 item is worth 30.
		int value = t*10;
		temp = new Traveler(_avars,"Candy " + t+":"+t_rand);
		switch (t)
		{
		case 1: //Level 1 
			// Speed is the level plus 4 plus the screen adjustment. A level-3 item on an 800-wide
			// screen falls at 2 + 7 = 9.
			int y_Speed_1 = y_Speed_Screen_Diff+5; 
			temp._Create_Object(x_Start,0,0,y_Speed_1,_ip.Level_01,false,value);
			break;
		case 2: //Level 2 
			int y_Speed_2 = y_Speed_Screen_Diff+6; 
			temp._Create_Object(x_Start,0,0,y_Speed_2,_ip.Level_02,false,value);
			break;
		case 3: //Level 3
			int y_Speed_3 = y_Speed_Screen_Diff+7; 
			temp._Create_Object(x_Start,0,0,y_Speed_3,_ip.Level_03,false,value);
			break;
		case 4: //Level 4
			int y_Speed_4 = y_Speed_Screen_Diff+8; 
			temp._Create_Object(x_Start,0,0,y_Speed_4,_ip.Level_04,false,value);
			break;
		case 5: //Level 5
			int y_Speed_5 = y_Speed_Screen_Diff+9; 
			temp._Create_Object(x_Start,0,0,y_Speed_5,_ip.Level_05,false,value);
			break;
		case 6: //Level 6
			int y_Speed_6 = y_Speed_Screen_Diff+10; 
			temp._Create_Object(x_Start,0,0,y_Speed_6,_ip.Level_06,false,value);
			break;
		case 7: //Level 7
			int y_Speed_7 = y_Speed_Screen_Diff+11; 
			temp._Create_Object(x_Start,0,0,y_Speed_7,_ip.Level_07,false,value);
			break;
		case 8: //Level 8
			int y_Speed_8 = y_Speed_Screen_Diff+12; 
			temp._Create_Object(x_Start,0,0,y_Speed_8,_ip.Level_08,false,value);
			break;
		case 9: //Level 9
			int y_Speed_9 = y_Speed_Screen_Diff+13; 
			temp._Create_Object(x_Start,0,0,y_Speed_9,_ip.Level_09,false,value);
			break;
		case 10: //Level 10
			int y_Speed_10 = y_Speed_Screen_Diff+14; 
			temp._Create_Object(x_Start,0,0,y_Speed_10,_ip.Level_10,false,value);
			break;
		default:
			// Any t outside 1 to 10 falls at a random speed from 14 to 38, with a random level
			// image.
			int y_Speed_last = (Ran_generator.nextInt(25))+14;
			temp._Create_Object(x_Start,0,0,y_Speed_last,Create_Traveler_Random(),false,value);
			break;
		}
		temp._Set_Rotation(0,360,3500,4);
		temp._Start_Move();
		return temp;
	}

//////////////////////////////////
/////0x00000008 Monitor the items //
//////////////////////////////////////////////////////////////////
	private boolean items_to_catch_monitor_in = false;
	private void items_to_catch_monitor() ////0x00000008 Monitor items on screen
	{
		// The flag stays set for the whole pass, so the pass cannot start again before it has
		// finished.
		if (!items_to_catch_monitor_in) ///stop a second call into this monitor.
		{
			items_to_catch_monitor_in=true;
			for (int i = 0;i< items_to_catch.length;i++)
			{
				if (items_to_catch[i]==null)
				{
					// An empty slot is refilled on every tick, so the screen holds up to twenty
					// items at once.
					items_to_catch[i] = Create_Traveler();
				}
				else{
					///only catch if not destroyed
					if ((catcher._Hit_test(items_to_catch[i]._Loc_X,items_to_catch[i]._Loc_y,items_to_catch[i]._Default_Size,0))&& ((!items_to_catch[i].isDestroying)
							&& (!items_to_catch[i].isDestroyed)))
					{
						items_to_catch[i]._Set_destroy_animation_move_to_Piont(10, 10);
						items_to_catch[i]._Destroy_Object();
						_score.kills++;
						// The score grows by the item's _traveler_life, which was set to t*10 when
						// the item was made.
						_score.score = _score.score + items_to_catch[i]._traveler_life;
						if (DebugME) Log.d("CatchGame", i + " _score.kills = " + _score.kills + " : _score.level = " + _score.level + " : _score.score = " + _score.score);
						// The level is kills/30 + 1, so 30 catches give level 2 and 60 give level
						// 3. The level is only ever raised by this check.
						int t = (_score.kills/30)+1; ///This is when the level up
						if (_score.level<=t){
								_score.level = t; 
						};
						bucket._run_runAnimation();
						_score_board.setText( "Level = " + _score.level + System.getProperty("line.separator")+
								"Score = "+ _score.score + System.getProperty("line.separator")+
				                "Caught = " +_score.kills);
					}
				}
				// A slot whose item has finished being destroyed is freed here, and the next tick
				// gives it a new item.
				if (items_to_catch[i].isDestroyed){
					items_to_catch[i]=null;
				}
			}
			items_to_catch_monitor_in=false;
		}
	}

////////////////////////////////
/////0x00000009 Call away Game over //
//////////////////////////////////////////////////////////////////
	private _OnEndGameListener _onEndGameListener = null;
	public void _set_onEndGameListener(_OnEndGameListener listener){
		_onEndGameListener = listener;
	}
	public interface _OnEndGameListener {
		void onAvailableChecked(Score the_Score);
	}
	private void EndGameListener(){
		if (_onEndGameListener != null) {
			_onEndGameListener.onAvailableChecked(_score);
		}
	}

////////////////////////////////
/////0x0000000A pause all the travelers //
//////////////////////////////////////////////////////////////////
	public void onPause(){
    		// This requires _Start_Game to have run, because catcher and bucket are used without
    		// null checks. The timer is gone once the game has ended.
    		if (DebugME)  Log.d("CatchGame", "onPause()");
		for (int i = 0;i< items_to_catch.length;i++) 
		{
			if (DebugME)  Log.d("CatchGame", "onPause() Pauseing = " + i);
		   if (items_to_catch[i]!=null)
		   {
			   if (DebugME)   Log.d("CatchGame", "onPause() Paused = " + i);
			   items_to_catch[i]._Stop_Move();
		   }
		}
		catcher._Stop_Move();
		bucket._Stop_Move();
		// The timer is cancelled but kept, and onResume replaces it with a new one.
		if (_bucket_timer!=null) _bucket_timer.cancel();

		try {
			// This blocks the calling thread for 1.5 seconds, and any exception from being
			// interrupted is ignored.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			
		}
	}

	public void onResume(){
    		if (DebugME)Log.d("CatchGame", "onResume()");
		AlertDialog alertDialog;

		// Nothing moves again until the player presses OK.
		alertDialog = new AlertDialog.Builder(_avars.my_Activity).create();
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				for (int i = 0;i< items_to_catch.length;i++) 
				{
				   if (items_to_catch[i]!=null)
				   {
					   items_to_catch[i]._Start_Move();
				   }
				}
				catcher._Start_Move();
				bucket._Start_Move();

				// A cancelled java.util.Timer cannot take new tasks, so a fresh timer is made with
				// the same 20 ms delay and 50 ms period.
				_bucket_timer = new Timer(true);
				_bucket_timer.scheduleAtFixedRate(new Timer_Task(), 20, 50);
			}
		});
		alertDialog.setMessage("Resume");
		alertDialog.show();
    	   
	}


}
