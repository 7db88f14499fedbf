package daniel._firefightgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.Cloud;
import daniel.hephaestus.Geometry;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;
import daniel.hephaestus.Traveler;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one game of waves and levels. Spawns, hits, scoring and state changes are decided on a 100
 * ms tick posted to the UI thread.
 */
public class FireFightGame extends Activity {
	
	public String _tag = "Game Not Started"; //create a small iVar for debug reasons
	
	//this runs the game - handles (travel, directions, enemies, waves, and level)

	final int Game_Not_Started = 0;
	/**
	 * Of these states, only Game_Started_Timer_Task and Game_Started_Timer_Task_nextwave are acted
	 * on, by onResume.
	 */
	final int Game_Next_Wave = 1;
	final int Game_Level_Done = 2;
	final int Game_Started_Timer_Task_nextwave = 3;
	final int Game_Started_Timer_Task = 4;
	final int Game_Started_Waiting_On_Level_Done_OK = 5;
	final int Game_Over = 6;
	
	//each time we repaint, we run the timer (this tracks which section of the timer its up in)
	private int _Game_Status = Game_Not_Started;
	//if we pause/pop up the dialog
	public boolean _Game_Paused = false;
	
	private AGolbal_Vars _avars = null;
	private Image_Pass _ip = null;
	private Score _score = null;
	
	//touch game controls is for phones/small screens where your thumb covers your fighter
	//if this is false, then accelerometer is running this
	private Boolean gamecontrolsTouch_Game = false;
	
	private Timer _bucket_timer = null;
	private int _bucket_timer_delay_period = 100; //milliseconds
	
	private Traveler traveler = null;
	private ImageView wb = null;
	private TextView _score_board = null;
	
	private Traveler[] myWeapons_fire = new Traveler[20];
	private Cloud[] myClouds = new Cloud[5];

	//this is our random number generator var
	private Random Ran_generator = new Random(10);

	private Traveler[] myEnemy = new Traveler[10];
	
	private int num_waves_counter = 0; //how many waves have you passed with this level is now starting 
	
	/*
	 * Sets up a new game for the given player
	 */
	public FireFightGame(AGolbal_Vars tvars, Image_Pass tip, String Player_Name) {
		_avars = tvars;
		_ip = tip;
		_score = new Score();//create a new score
		_score.name = Player_Name; //set our unique ID
		_avars.my_Current_view.setBackgroundColor(Color.BLACK);
		//set the background
		_avars.my_Current_view.setBackgroundResource(_ip.Game_Background);
		_tag = "Game Not Started";
		_Game_Status = Game_Not_Started;
		// The array sizes from Image_Pass replace the defaults declared above.
		myEnemy = new Traveler[_ip._Number_Bad_Guys];
		myClouds = new Cloud[_ip._Number_Clouds];
		myWeapons_fire = new Traveler[_ip._Number_Weapons];
	}
	
	/**
	 * Starts the FireFight game
	 */
	public void _Start_Game(boolean IsThisaTouchGame) {
		_Game_Paused = false;
		gamecontrolsTouch_Game = IsThisaTouchGame;
		
		//keep the device screen on while we playing
		_avars.my_Activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_avars.my_Activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//get the accelerometer sensor going - lets go x/y
		_avars._Setup_SensorManager((SensorManager) _avars.my_Activity.getSystemService(Context.SENSOR_SERVICE));
		//make the catcher (with the global var)
		traveler = new Traveler(_avars, _ip.Fighter, "Fighter");
		//this is how much the catcher can be picked up on the screen
		traveler._Default_Size = _ip._Default_Size;
		traveler._Keep_me_on_the_screen = true;
		//start the catcher in the center of the screen
		traveler._Create_Object((_avars.my_width / 2), (_avars.my_height / 2), 0, 0, _ip.Fighter._Still_image, true, _ip._traveler_life);
		
		traveler._Start_Move();
		
		//create the "Weapons_Fire" references for us to use
		int i = 0;
		for(i = 0; i < myWeapons_fire.length; i++)
		{
			// Every shot slot is filled here because fire() dereferences each slot without a null
			// check.
			myWeapons_fire[i] = new Traveler(_avars, "Weapons_Fire " + i);
		}
		
		
		//if we are in here, then we need to create the "white touch" box for touching
		//this must be done before we start the timer!!!!
		if(gamecontrolsTouch_Game)
		{
			wb = new ImageView(_avars.my_Current_Context);
			wb.setBackgroundResource(R.drawable.whitebox);
		    _avars.my_Current_view.addView(wb);
		    // The box sits below the screen centre: height 800 and size 64 put its top at 400 + 64
		    // + 20 = 484.
		    wb.setLayoutParams(new AbsoluteLayout.LayoutParams(traveler._Default_Size, traveler._Default_Size, (_avars.my_width / 2), (_avars.my_height / 2) + traveler._Default_Size + 20));
		    
		    _avars.my_Current_view.setOnTouchListener(fighter_move_ontouch);
		} else {
			_avars.my_Current_view.setOnClickListener(myWeapon_fire);
			//put the fighter where we think it'll work best
			traveler._Move_Object((_avars.my_width / 2), _avars.my_height - (traveler._Default_Size * 2));
		}

		//create the "score_board"
		_score_board = new TextView(_avars.my_Current_Context);
	    //add the score board
	    _avars.my_Current_view.addView(_score_board);
	    _score_board.setTextColor(_ip._score_board_color);
	    _score_board.setLayoutParams(new AbsoluteLayout.LayoutParams(250, 100, 0, 0));
	    _score_board.setLines(4);
	    // post_score writes to _score_board, so the board must be created before any call to it.
	    post_score();
	    
	    //create each of the first enemies - now its level 1
	  	for(i = 0; i < myEnemy.length; i++)
	  	{
	  		if(myEnemy[i] == null)
	  		{
	  			myEnemy[i] = Create_Traveler("enemy");
	  		}
	  	}
	  	
		//make us a new timed object
		_bucket_timer = new  Timer(true);
		//set out new object for the fixed rate timer, with some arguments
		//run this task every delay period, with a small delay
		_bucket_timer.scheduleAtFixedRate(new Timer_Task(), 20, _bucket_timer_delay_period);
		_tag = "Game Started Timer_Task";
		_Game_Status = Game_Started_Timer_Task;
	}
	
    /**
     * This runs on the timer thread, and game state is touched only through runOnUiThread.
     */
    private class Timer_Task extends TimerTask {
        public void run() {
           TimerMethod();
        }
    }
    
    /**
     * The even handler for the "Timed" events
     */
    private void TimerMethod() {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.
        //We call the method that will work with the UI
        //through the runOnUiThread method.
        _avars.my_Activity.runOnUiThread(timer_Tick);
    }
    
    private class Timer_Task_nextwave extends TimerTask {
        public void run() {
           TimerMethod_nextwave();
        }
    }
    
    /**
     * Waits 3 seconds between waves. The scoreboard already shows the new wave number because the
     * counter was raised before this call.
     */
    private void _Next_Wave() {
    	post_score();
    	//make us a new timed object
		_bucket_timer = new  Timer(true);
		//set out new object for the fixed rate timer, with some arguments, one time short delay
		_bucket_timer.schedule(new Timer_Task_nextwave(), 3000);
		_tag = "Game Started Timer_Task_nextwave";
		_Game_Status = Game_Started_Timer_Task_nextwave;
    }
    
    private void TimerMethod_nextwave() {
    	//hand the next wave setup over to the UI thread
    	_avars.my_Activity.runOnUiThread(timer_Tick_nextwave);
    }
    
    public Runnable timer_Tick_nextwave = new Runnable() {
    	
    	public void run() {
	    	//populate the array with 1 bossy and everyone luke-warm
	    	int i = 0;
	    	for(i = 0; i < myEnemy.length - 1; i++)
	    	{
	    		if(myEnemy[i] == null)
	    		{
	    			myEnemy[i] = Create_Traveler("enemy");    			
	    		}
	    	}
	    	// The last slot is reserved. On the final wave of a level it holds a health kit, which
	    	// turns into a boss once caught, shot or missed. On earlier waves it holds an ordinary
	    	// enemy.
	    	if(num_waves_counter >= _ip._num_waves - 1)
	    	{
	    		//every so often, the health kit will come in, then once caught, the boss shows up! paws of doom if you do not get it
	    		myEnemy[myEnemy.length - 1] = Create_Traveler_health();
	    	} else {
	    		myEnemy[myEnemy.length - 1] = Create_Traveler("enemy");
	    	}
	    	
	    	//end the one-shot wave wait timer, then make us a new timed object
	    	if(_bucket_timer != null)_bucket_timer.cancel();
			_bucket_timer = new  Timer(true);
			//set out new object for the timer, with some arguments
			//run this task every delay period
			_bucket_timer.schedule(new Timer_Task(), 20, _bucket_timer_delay_period);
			_tag = "Game Started Timer_Task";
			_Game_Status = Game_Started_Timer_Task;
    	}
    };
    
    /**
     * The level is raised before the dialog, so the text shows level - 1 as completed and the
     * preview shows the boss of the new level. From level 10 on, the preview is always Enemies[9].
     */
    private void _Level_Done() {
    	_score.level++;
    	post_score();
    	
    	//setup what's now the next level
    	final Dialog alertDialog = new Dialog(_avars.my_Activity);
    	//remove the title bar
    	alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	//setup the layout file
    	alertDialog.setContentView(R.layout.ffglevelcompletedialog);
    	alertDialog.setCanceledOnTouchOutside(false);
    	// With no cancel, the OK button is the only way out, and it is what restarts the tick.
    	alertDialog.setCancelable(false);
    	
		//pass the time while you watch directions
		LinearLayout tlayout = (LinearLayout)alertDialog.findViewById(R.id.LinearLayout01);
		tlayout.setBackgroundColor(Color.BLACK);
    	
		Button b1 = (Button) alertDialog.findViewById(R.id.button1);//how stupid is this name?
		b1.setTextColor(Color.WHITE);
        b1.setOnClickListener(new View.OnClickListener()
        {

			public void onClick(View arg0) {
				int i = 0;
				// All enemy slots are null after a cleared wave, so the first wave of a new level
				// holds plain enemies only, with no health slot.
				for(i = 0; i < myEnemy.length; i++)
			  	{
			  		if(myEnemy[i] == null)
			  		{
			  			myEnemy[i] = Create_Traveler("enemy");
			  		}
			  	}
				
				//make us a new timed object
				_bucket_timer = new  Timer(true);
				//set out new object for the fixed rate timer, with some arguments
				//run this task every delay period, with a small delay
				_bucket_timer.scheduleAtFixedRate(new Timer_Task(), 20, _bucket_timer_delay_period);
				_tag = "Game Started Timer_Task";
				_Game_Status = Game_Started_Timer_Task;
				
				alertDialog.dismiss();				
			}
        	
        });  
        
        TextView tv1 = (TextView)alertDialog.findViewById(R.id.TV_Level_Complete); 
        tv1.setText("Level " + (_score.level - 1) + " Completed!!");
        tv1.setTextColor(Color.WHITE);
        
        if(_score.level >= 10)
        {
        	TextView tv2 = (TextView)alertDialog.findViewById(R.id.TV_Level_Boss_Caption); 
            tv2.setText("Now I'm MAD Face everyone!!");
            tv2.setTextColor(Color.WHITE);
            
            ImageView iv = (ImageView)alertDialog.findViewById(R.id.iV_NextBoss);
            iv.setBackgroundResource(_ip.Enemies[9]._Still_image);
        } else {
        	TextView tv2 = (TextView)alertDialog.findViewById(R.id.TV_Level_Boss_Caption); 
            tv2.setText("Now you face " + _ip.Enemies[_score.level - 1]._Identity + "!!");
            tv2.setTextColor(Color.WHITE);
            
            ImageView iv = (ImageView)alertDialog.findViewById(R.id.iV_NextBoss);
            iv.setBackgroundResource(_ip.Enemies[_score.level - 1]._Still_image);
        }
        
        //set the dialogs screen size
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Keeps the dialog's existing window attributes and only widens it to the full screen
        // width.
        lp.copyFrom( alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(lp);
        
        AdView av = null;
  		if(!"".equals(_ip._MY_ADmob_ID))
  		{
	    	//if we have a valid ID #, then show the ad!!
	    	LinearLayout llad1 = (LinearLayout)alertDialog.findViewById(R.id.LinearLayout_AD);        
	    	av = new AdView(_avars.my_Activity);
	    	av.setAdSize(AdSize.BANNER);
	    	av.setAdUnitId(_ip._MY_ADmob_ID);
	    	llad1.addView(av);
  		}
    	
    	//clear the board
    	int i = 0;
    	// Shots and clouds are cleared before the next level. Enemies are already gone, since the
    	// level ended on an empty wave.
    	for(i = 0; i < myWeapons_fire.length; i++)
    	{
    		if(myWeapons_fire[i] != null)myWeapons_fire[i]._Destroy_Object();
    	}
    	for(i = 0; i < myClouds.length; i++)
    	{
    		if(myClouds[i] != null)myClouds[i]._Destroy_Object();
    	}
        
        alertDialog.show();
        
        if(av != null)
        {
        	//bring on the ad!!!!
        	av.loadAd(new AdRequest.Builder().build());
        }
        
        _tag = "Game Started Waiting On Level Done OK";
		_Game_Status = Game_Started_Waiting_On_Level_Done_OK;
		
    }
    
    //guards against running _Destroy_Game twice at once
    private boolean isDestroying = false;
    
    /**
     * Call this to destroy the game, and runs the _onEndGameListener to return the score object
     */
    public void _Destroy_Game() {
    	// This is a re-entry guard. It is reset at the end, and a game that is over is not torn
    	// down again by a later call or a tick still queued on the UI thread.
    	if(isDestroying == false && _Game_Status != Game_Over)
    	{
	    	isDestroying = true;
	    	
	    	_tag = "Game OVER";
			// Setting Game_Over first keeps onResume from offering a resume dialog.
			_Game_Status = Game_Over;
			
	    	//turn off the sleep stop
	    	_avars.my_Activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    	_avars.my_Activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	_avars._UnSetup_SensorManager(); //call that just for if they play again
	    	//stop our timer before we leave
    		if(_bucket_timer != null)
    		{
    			_bucket_timer.cancel();
    			_bucket_timer.purge();
    			_bucket_timer = null;
    		}
    		
    		if(traveler != null)traveler._Destroy_Object();
    	    if(wb != null)_avars.my_Current_view.removeView(wb);
    	    
    	    if(_score_board != null)_avars.my_Current_view.removeView(_score_board);
    	    
    	    //destroy all current items that are moving on the screen
    		int i = 0;
    		for(i = 0; i < myEnemy.length; i++)
    		{
    			if(myEnemy[i] != null)
    			{
    				myEnemy[i]._Destroy_Object();
    				myEnemy[i] = null;
    			}
    		}
    		
    		// The listener receives the game's own Score object, after the teardown.
    		if(_onEndGameListener != null)
			{
    			EndGameListener();
			}
    		
    		isDestroying = false;
    	}
    }
    
    //called each cycle of what the phone's accelerometer says, in order to move the catcher
    private void catcher_move_Sensor() {
    	int y_move = 0;
    	// Only the roll axis steers; the sensor never moves the fighter vertically.
    	int x_move = (int) _avars.mSensor_roll;
    	traveler._Change_Direction(x_move, y_move);	
    }
    
    private Traveler Create_Traveler_health() {
		
		int x_Start = Ran_generator.nextInt(_avars.my_width - traveler._Default_Size - 10);
		int y_Start = Ran_generator.nextInt(_avars.my_height / 2) * -1;
		
		//VERY TODO!!!!
    	Traveler temp = new Traveler(_avars, _ip.Health, "Health");
    	temp._tag = "health";
    	// The health kit falls at a fixed speed of 2 whatever the level and holds 50 life.
    	temp._Create_Object(x_Start, y_Start, 0, 2, _ip.Health._Still_image, true, 50);
		temp._Start_Move();

		return temp;
	}
    
    private Traveler Create_Boss(String Traveler_Type) {
    	int t = _score.level;
    	int x_Start = Ran_generator.nextInt(_avars.my_width - (traveler._Default_Size * 2) - 10);
		int y_Start = Ran_generator.nextInt(_avars.my_height / 2) * -1;
		// A boss is worth twice a same-level enemy (level 3 gives 60) and is drawn at double size.
		// Its x keeps twice the fighter size plus 10 clear of the right edge.
		int value = t * 20;//for each level, how much this is worth
		//VERY TODO!!!!
		Traveler temp;
		if(t <= 10)
		{
			temp = new Traveler(_avars, _ip.Enemies[t - 1], "Boss " + t);
			temp._Default_Size = temp._Default_Size * 2;//its a big guy
			temp._tag = Traveler_Type;
			temp._Create_Object(x_Start, y_Start, 0, 2, _ip.Enemies[t - 1]._Still_image, true, value);
		} else {
			int RND = Ran_generator.nextInt(10); //hit level 10, so we'll just randomly throw at you!!
			temp = new Traveler(_avars, _ip.Enemies[RND], "Boss " + t);
			temp._Default_Size = temp._Default_Size * 2;//its a big guy
			temp._tag = Traveler_Type;
			temp._Create_Object(x_Start, y_Start, 0, 2, _ip.Enemies[RND]._Still_image, true, value);
		}

		temp._Start_Move();
    	
		return temp;
	}
    
    private Traveler Create_Traveler(String Traveler_Type) {
    	int t = 0;
    	// t_rand is 0..9999. Above 9800 (about 2%) spawns two tiers up and 9001..9800 (8%) one
    	// tier up. Below 500 spawns two tiers down from level 4 on, and below 1000 one tier down
    	// from level 3 on. Otherwise it uses the current level, so level 4 with t_rand 700 gives t
    	// = 3.
    	int t_rand = Ran_generator.nextInt(10000);
    	if(t_rand > 9800) t = _score.level + 2;
    	else if(t_rand > 9000) t = _score.level + 1;
    	else if(t_rand < 500 && _score.level > 3) t = _score.level - 2;
    	else if(t_rand < 1000 && _score.level > 2) t = _score.level - 1;
    	else t = _score.level;
    	
    	// nextInt needs a positive bound, so the screen must be wider than the fighter plus 10 and
    	// at least 2 pixels tall. y_Start is negative, so spawns begin above the top edge, up to
    	// half a screen height.
    	int x_Start = Ran_generator.nextInt(_avars.my_width - traveler._Default_Size - 10);
		int y_Start = Ran_generator.nextInt(_avars.my_height / 2) * -1;
		
		int y_Speed_Screen_Diff = 0;
		//adjust for smaller screens
		if(_avars.my_width <= 320)y_Speed_Screen_Diff = -1;
		if(_avars.my_width >= 800)y_Speed_Screen_Diff = 2;
		
		// Worked example: t = 3 on a 480-wide screen gives value 30 and y_Speed 3 + 2 + 0 = 5. On
		// a 320-wide screen y_Speed is 4.
		int value = t * 10;//for each level, how much this is worth
		int y_Speed = t + 2 + y_Speed_Screen_Diff;// for each level, how much the speed is increased, based off initial 2

    	Traveler temp;
    	// Enemies[t - 1] needs t of at least 1, so the level must be 1 or more here. Above tier 10
    	// a random one of the first ten sprites is used.
    	if(t <= 10)
    	{
    		//kick in the best guys after a lapse
    		//above level 10, we just have the bad guys!!!
        	temp = new Traveler(_avars, _ip.Enemies[t - 1], "Enemy " + t);
        	temp._tag = Traveler_Type;
    		temp._Create_Object(x_Start, y_Start, 0, y_Speed, _ip.Enemies[t - 1]._Still_image, true, value);
    	} else {
    		int RND = Ran_generator.nextInt(10); //hit level 10, so we'll just randomly throw at you!!
    		temp = new Traveler(_avars, _ip.Enemies[RND], "Enemy " + t);
    		temp._tag = Traveler_Type;
    		temp._Create_Object(x_Start, y_Start, 0, y_Speed, _ip.Enemies[RND]._Still_image, true, value);
    	}

		temp._Start_Move();
    	
		return temp;
	}
    
 //checks to see if we touched any of the travel items
    private void items_to_catch_monitor() {
    	int i = 0;
    	for(i = 0; i < myEnemy.length; i++)
    	{
    		//try and catch one!
    		if(myEnemy[i] != null)
    		{
    			if(traveler._Hit_test(myEnemy[i]._Loc_X, myEnemy[i]._Loc_y, myEnemy[i]._Default_Size, 0) && !myEnemy[i].isDestroying && !myEnemy[i].isDestroyed)
		    	    		  {
    				//show we have hit
    				if(myEnemy[i]._tag == "enemy")
    				{
    					// Hitting an enemy costs the fighter that enemy's remaining life, and the
    					// same amount is added to the score.
    					traveler._traveler_life -= myEnemy[i]._traveler_life;//drawback the force
    					myEnemy[i]._Destroy_Object();
    					_score.kills++;
    					_score.score += myEnemy[i]._traveler_life;//goes up the bigger you get
			            post_score();
    				} else if(myEnemy[i]._tag == "health") {
    					//reset the life after getting this, can be picked up even after past 10!!!!
    					traveler._traveler_life = traveler._traveler_life_max;
    					// Marking it as passed over sends the slot to the boss branch on this same
    					// tick.
    					myEnemy[i].isDestroyed_byOFFSCREEN = true;//we passed on this guy
    					myEnemy[i]._Destroy_Object();
    				}
		    	   }
    		}

            //see what we need to do with the item (clean up, or keep running)
            if(myEnemy[i] != null)
            {
	            // Order matters here. A health kit that was caught, shot or left the screen
	            // becomes a boss in the same slot. An enemy that left the screen is respawned, so
	            // it never counts toward clearing the wave. Only then is a slot that reports
	            // isDestroyed emptied, and a freshly created replacement is not destroyed, so it
	            // stays.
	            if(myEnemy[i].isDestroyed_byOFFSCREEN && myEnemy[i]._tag == "health" || myEnemy[i].isDestroyed && myEnemy[i]._tag == "health" )
	            {
	            	//start the happiness!!
	                myEnemy[i] = Create_Boss("enemy");
	            }
	            if(myEnemy[i].isDestroyed_byOFFSCREEN && myEnemy[i]._tag != "health")
	            {
	            	//kill me
	                myEnemy[i] = Create_Traveler("enemy");
	            }
	            if(myEnemy[i].isDestroyed)
	            {
	            	//just remove this object
	                myEnemy[i] = null;
	            }
            }
    	}
    }
    
    private void create_clouds() {
    	int i = 0;
    	for(i = 0; i < myClouds.length; i++)
    	{
    		// An empty slot gets a new cloud. A destroyed cloud is only emptied here, so it is
    		// replaced on the next tick.
    		if(myClouds[i] == null)
    		{
    			//create a cloud
    			myClouds[i] = new Cloud(_avars);
    			//set the clouds to move at same thrust as the bad guys
    			int x_Start = Ran_generator.nextInt(_avars.my_width - traveler._Default_Size - 10);
    			int y_Start = Ran_generator.nextInt(_avars.my_height / 2) * -1;
    			
    	    	int t = 0;
    	    	int t_rand = Ran_generator.nextInt(10000);
    	    	if(t_rand > 9800) t = _score.level + 2;
    	    	else if(t_rand > 9000) t = _score.level + 1;
    	    	else if(t_rand < 500 && _score.level > 3) t = _score.level - 2;
    	    	else if(t_rand < 1000 && _score.level > 2) t = _score.level - 1;
    	    	else t = _score.level;
    	    	
    	    	// Clouds roll the same tier odds as enemies but skip the screen-width adjustment,
    	    	// so tier 3 gives speed 5.
    	    	int y_Speed = t + 2;// for each level, how much the speed is increased
    	    	
    			myClouds[i]._Create_Object(x_Start, y_Start, 0, y_Speed);
    			myClouds[i]._Start_Move();
    		} else {
    			//in order to free up the array
    			if(myClouds[i] != null && myClouds[i].isDestroyed)
    			{
    				//just remove this object
    				myClouds[i] = null;
    		    }
    		}
    	}
    }
    
    /**
     * Callback interface for "onEndGame".
     */
    public interface _OnEndGameListener {
        public void onAvailableChecked(Score the_Score);
    }
    
    /** The listener that receives the score when the game ends. */
    private _OnEndGameListener _onEndGameListener = null;
    
    //This is the method activities will use to assign the listener.
    public void _set_onEndGameListener(_OnEndGameListener listener) {
        _onEndGameListener = listener;
    }
    
    private void EndGameListener() {
    	if( _onEndGameListener != null) {
    		//actually call the user function!!
            _onEndGameListener.onAvailableChecked(_score);
        }
    }
    
    private void myWeapons_fire()
    {
    	//each call, check each shot, make sure it has an object, and if so, move it.
    	int i = 0;
    	for(i = 0; i < myWeapons_fire.length; i++)
    	{
    		if(myWeapons_fire[i] == null)
    		{
    			myWeapons_fire[i] = new Traveler(_avars, "myWeapons_fire " + i);
    		}
    		if(!myWeapons_fire[i].isDestroyed && !myWeapons_fire[i].isDestroying)
    		{
    			//check and see on if this hit any bad guy
    			int j = 0;
    			for(j = 0; j < myEnemy.length; j++)
    			{
    				if(myEnemy[j] != null)
    				{
    					if(!myEnemy[j].isDestroyed && !myEnemy[j].isDestroying)
    					{
	    					if(myEnemy[j]._Hit_test(myWeapons_fire[i]._Loc_X, myWeapons_fire[i]._Loc_y, myWeapons_fire[i]._Default_Size, 0))
	    					{
	    						//add up your kills and score
	    						if((myEnemy[j]._traveler_life - myWeapons_fire[i]._traveler_life)<=0)
	    						{
	    							_score.kills++;
	    							_score.score += myEnemy[j]._traveler_life_max;
	    							post_score();
	    						}
	    						//reduce the target's "health"
	    						myEnemy[j]._traveler_life -= myWeapons_fire[i]._traveler_life;
	    						//clean up bad guys only if not health
	    						if(myEnemy[j]._traveler_life <= 0 && myEnemy[j]._tag != "health")myEnemy[j] = null;
	    						//a health kit shot down goes at once, so no other shot counts it again
	    						else if(myEnemy[j]._traveler_life <= 0)myEnemy[j]._Destroy_Object();
	    						//clean up weapon if used
	    						myWeapons_fire[i]._Destroy_Object();
	    					}
    					}
    				}
    			}
    			// A y of 0 or less means the shot reached the top edge.
    			if(myWeapons_fire[i]._Loc_y <= 0)
    			{
    				//clean up if passed by
    				myWeapons_fire[i]._Destroy_Object();
    			}
    		}
    	}
    }
    
    //where is the fire gonna come from each shot??
    private boolean fire_side = false;
    
 //stupid double click!!!!!!!!
    private boolean resume_dialog_open = false;
    
    private void fire() {
    	//see if we have any free array positions, if so, show the fire
    	int i = 0;
    	for(i = 0; i< myWeapons_fire.length; i++)
    	{
    		// Only the first free slot is used, one shot per call, so if every slot is in flight
    		// the tap does nothing. Every slot must already be non-null here.
    		if(myWeapons_fire[i].isDestroyed)
    		{
    			//setup this new image object for lots of baddies!
    			myWeapons_fire[i]._Default_Size = 25;
    			if(_ip.Weapon._anime_create)myWeapons_fire[i]._Set_create_animation(_ip.Weapon);
    			if(_ip.Weapon._anime_run)myWeapons_fire[i]._Set_run_animation(_ip.Weapon, false);
    			if(_ip.Weapon._anime_destry)myWeapons_fire[i]._Set_destroy_animation(_ip.Weapon);
    			
    			//alternate weapons fire
    			int x_fire;
    			// Shots alternate between half and a quarter of the fighter width from its left
    			// edge, e.g. +32 and +16 for a 64-pixel fighter.
    			if(fire_side == false)
    			{
    				fire_side = true;
    				x_fire = traveler._Loc_X + Math.round(traveler._Default_Size * .5f);// shot from the right side
    			}
    			else
    			{
	    			fire_side = false;
	    			x_fire = traveler._Loc_X + Math.round(traveler._Default_Size * .25f);// shot from the left side
    			}
    			
    			//start this fire
    			myWeapons_fire[i]._Create_Object(x_fire, traveler._Loc_y, 0, -6, _ip.Weapon._Still_image, false, 10);
    			myWeapons_fire[i]._Start_Move();
    			break;
    		}
    	}
    }
    
    //handles the game moving if they're touching the screen for touch based games
    private View.OnTouchListener fighter_move_ontouch = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			//move the touch to the fire button
		    int X = (int)event.getRawX();
		    int Y = (int)event.getRawY();
		    switch (event.getAction() & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_DOWN:
			          //make sure we didn't start on the white box
					  AbsoluteLayout.LayoutParams ab = (AbsoluteLayout.LayoutParams)wb.getLayoutParams();
					    // A press inside the white box is consumed, so the following move events
					    // drag the ship. A press anywhere else fires and is not consumed.
					    if(Geometry.isPointInsideRectangle(ab.x, ab.y, ab.x + ab.width, ab.y + ab.height, X, Y))
					    {
					    
					    }
					    else //we touched the screen, b'iy has to be our this
					    {
					    	fire();
					    	return false;
					    }
			          break;
			    case MotionEvent.ACTION_MOVE:
			    	//move the catcher to the finger being moved!!
			    	//this is where me make our moves
			    	//check our thrust
			    	  AbsoluteLayout.LayoutParams ab2 = (AbsoluteLayout.LayoutParams)wb.getLayoutParams();
			    	  
			    	  // +/- 50 on each side, big enough for our slip ups
			    	    if(Geometry.isPointInsideRectangle(ab2.x - 50, ab2.y - 50, ab2.x + ab2.width + 50, ab2.y + ab2.height + 50, X, Y))
			    	    {
			    	    	//this is where we check the box..
			    	    	  wb.setLayoutParams(new AbsoluteLayout.LayoutParams(traveler._Default_Size, traveler._Default_Size, X - (traveler._Default_Size / 2), (Y - traveler._Default_Size + 50)));
			    	    	  //move the ship
			    			  traveler._Move_Object((X - (traveler._Default_Size / 2)), (Y - (traveler._Default_Size * 2) + 30));//factor in double movement just to be safe on the edges
			    	    }
			          break;
			    case MotionEvent.ACTION_POINTER_UP:
			    	return false;
			    case MotionEvent.ACTION_UP:
			          break;
			    // A second finger fires while the first keeps steering.
			    case MotionEvent.ACTION_POINTER_DOWN:
			    	  //a second finger fires
			    	  fire();
			          break;
	    }
		return true;
	}
    	
    };
    
    //a touch based event for shooting
    private View.OnClickListener myWeapon_fire = new View.OnClickListener() {
        public void onClick(View v) {
        	fire();
        }
    };

    private void post_score() {
    	// Shows the wave as counter + 1 of _num_waves, so counter 0 with 3 waves reads "(1/3)".
    	_score_board.setText("Level = " + _score.level + System.getProperty("line.separator") + "Attack Wave = (" + (num_waves_counter + 1) + "/" + _ip._num_waves + ")" + System.getProperty("line.separator") + "Score = " + _score.score + System.getProperty("line.separator") + "Kill = " + _score.kills);
    }
    
    /**
     * This is the game's main update, called by Timer_Task
     * -------------------------------------------------
     * This uses a alternate method to "really really silly" Andriod timers. The underlying
     * image_objects that carry the sprites actually move independently. This is just the logic
     * to stop from having to makes those two threads function all other each other.
     * --------
     * The best way to model this is still to image this as a "repainter" per say. we'll just repaint everything each time its called.
     */
    public Runnable timer_Tick = new Runnable() {
    	
        private boolean intimer = false;
        
        public void run() {
        	
        	// A tick that arrives while the previous one is still inside run() is dropped, not
        	// queued.
        	if(intimer == false)
        	{
        		intimer =  true;
        		
        		//this should fix the issues with still receiving the timer when we're destorying the game but wanting to return it
        		if(traveler.isDestroyed == false || isDestroying == true)
        		{
	        		//use this is repaint the bkg
					//time all of our changes
					Date date = new Date();// or Calendar.getInstance(); for new seed each time
					long time = date.getTime();
					//feed it back to the square generator for new locations
					Ran_generator.setSeed(time);
	        		//check the area and see if its ok to move, if so, move it
					
					if(gamecontrolsTouch_Game == false)catcher_move_Sensor();

					items_to_catch_monitor();//see if we hit anything
					
					myWeapons_fire();
					
					create_clouds();

					// A wave counts as cleared only when every enemy slot is null.
					boolean wave_solved = true;
					int i = 0;
					for(; i < myEnemy.length; i++)
					{
						if(myEnemy[i] != null)//stop at first bad one
						{
							wave_solved = false;
							break;
						}
					}
					
					if(wave_solved)
					{
						num_waves_counter++;//up the wave counter!!!!
						// With _num_waves of 3, clears 1 and 2 start the next wave after a pause.
						// Clear 3 finishes the level and resets the counter to 0.
						if(num_waves_counter < _ip._num_waves)
						{
							//start a timer wave wait
							_bucket_timer.cancel();
							_bucket_timer.purge();
							_tag = "Game Next Wave";
							_Game_Status = Game_Next_Wave;
							_Next_Wave();
						} else {
							//level is done
							_bucket_timer.cancel();
							_bucket_timer.purge();
							num_waves_counter = 0;
							_tag = "Game Level Done";
							_Game_Status = Game_Level_Done;
							_Level_Done();
						}
					}
        		} else {
        			//kill us!
        			if(_bucket_timer != null)
        			{
		    			_bucket_timer.cancel();
		    			_bucket_timer.purge();
		    			_bucket_timer = null;
        			}
        			
        			_Destroy_Game();
        		}
        		intimer = false;
        	}
    	}   	
    };

    @Override
    public void onPause() {
    	// A second onPause before a resume returns early.
    	if(!_Game_Paused)
    	{
    		_Game_Paused = true;
    	} else {
    		return;
    	}
    	int i = 0;
    	for(i = 0; i < myWeapons_fire.length; i++)
    	{
    		if(myWeapons_fire[i] != null)myWeapons_fire[i]._Stop_Move();
    	}
    	for(i = 0; i < myEnemy.length; i++)
    	{
    		if(myEnemy[i] != null)myEnemy[i]._Stop_Move();
    	}
    	for(i = 0; i < myClouds.length; i++)
    	{
    		if(myClouds[i] != null)myClouds[i]._Stop_Move();
    	}
    	traveler._Stop_Move();
    	// The timer is gone once the game has ended.
    	if(_bucket_timer != null)
    	{
    		_bucket_timer.cancel();
    		_bucket_timer.purge();
    	}
    	//give 1.5 seconds to stop all ongoing stuff
    	//TODO maybe doing this wrong!!!!!!!!!!
    	try {
			// onPause runs on the UI thread, so this blocks it for 1.5 seconds, during which no
			// posted tick can run.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			
		}
    }

    @Override
    public void onResume() {
    	if(_Game_Paused)
    	{
    		// Stops a second dialog if onResume fires again before OK is pressed.
    		if(resume_dialog_open == false)
        	{
    			// Only the two running timer states get a resume dialog. The fighter restarts
    			// right away, the rest only after OK.
    			switch(_Game_Status)
    			{
    				case Game_Started_Timer_Task_nextwave:
		        		Pause_OK_Timer_Task_nextwave();
    					break;
    				case Game_Started_Timer_Task:
		        		Pause_OK_Time_Task();
    					break;
    				// Other states, such as the level dialog, have no resume dialog to clear the flag.
    				default:
    					_Game_Paused = false;
    			}
        		
    			traveler._Start_Move();
        	}
    	}
    }
    
    private void Pause_OK_Time_Task() {
    	//ask the player to resume
    	resume_dialog_open = true;
    	AlertDialog alertDialog = new AlertDialog.Builder(_avars.my_Activity).create();
    	
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  _Game_Paused = false;
		    	  resume_dialog_open = false;
		  		  int i = 0;
		  		  for(i = 0; i < myEnemy.length; i++)
		  		 {
		  			 if(myEnemy[i] != null)myEnemy[i]._Start_Move();
		  		 }
		  		 for(i = 0; i < myWeapons_fire.length; i++)
		  		 {
		  			 if(myWeapons_fire[i] != null)myWeapons_fire[i]._Start_Move();
		  		 }
		  		for(i = 0; i < myClouds.length; i++)
		    	{
		    		if(myClouds[i] != null)myClouds[i]._Start_Move();
		    	}
		  		_bucket_timer = new  Timer(true);
				//set out new object for the fixed rate timer, with some arguments
				//run this task every delay period
				_bucket_timer.scheduleAtFixedRate(new Timer_Task(), 20, _bucket_timer_delay_period);
		      }
		   });
		alertDialog.setMessage("Resume");
		alertDialog.show();
    }
    
    private void Pause_OK_Timer_Task_nextwave() {
    	//ask the player to resume
    	resume_dialog_open = true;
    	AlertDialog alertDialog = new AlertDialog.Builder(_avars.my_Activity).create();
    	
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  _Game_Paused = false;
		    	  resume_dialog_open = false;
		  		 int i = 0;
		  		 for(i = 0; i < myEnemy.length; i++)
		  		 {
		  			 if(myEnemy[i] != null)myEnemy[i]._Start_Move();
		  		 }
		  		 for(i = 0; i < myWeapons_fire.length; i++)
		  		 {
		  			 if(myWeapons_fire[i] != null)myWeapons_fire[i]._Start_Move();
		  		 }
		  		for(i = 0; i < myClouds.length; i++)
		    	{
		    		if(myClouds[i] != null)myClouds[i]._Start_Move();
		    	}
		  		_bucket_timer = new  Timer(true);
				//set out new object for the timer, with some arguments, one time short delay
				_bucket_timer.schedule(new Timer_Task_nextwave(), 1500);
		      }
		   });
		alertDialog.setMessage("Resume");
		alertDialog.show();
    }
}
