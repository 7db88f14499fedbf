/*
 * Runs one round of a tap-the-enemies game on the layout held in the shared globals object.
 * _Start_Game builds the player traveler, the score board and a full set of enemies, then starts a
 * daemon timer that posts timer_Tick to the UI thread every 50 ms. Each tick takes one life point
 * from the player. It then either ends the game once the player is destroyed, or refills destroyed
 * enemy and cloud slots and updates level and score. Taps on enemies remove life and score kills,
 * and taps on Health or Bomb items add player life or wipe out the enemies. onPause stops movement
 * and the timer, and onResume restarts them once the player confirms a dialog.
 */
package daniel.whackamole;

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

public class WamGameV2 extends Activity {
		/**
		 * Gates every Log.d call in this class.
		 */
		private Boolean DebugME = false; 
		public String _tag = "Game Not Started";
		/**
		 * Set by onPause and cleared only in the OK handler of the resume dialog.
		 */
		public boolean _Game_Paused = false;
		private AGolbal_Vars _avars = null;
		private WamImagePass _ip = null;
		private Score _score = null;
		private int _score_y_loc = 0;
		/**
		 * Null before _Start_Game and after the game ends. A cancelled java.util.Timer cannot be
		 * scheduled again, so each resume builds a new one.
		 */
		private Timer _bucket_timer = null;  
		private Traveler good_guy = null;
		/**
		 * The constructor replaces this with _ip._traveler_life*20.
		 */
		private int _good_guy_life = 1200; 
		private TextView _score_board = null;
		/**
		 * The constructor resizes this to _ip._Number_Clouds. A null slot is free and is refilled
		 * by create_clouds.
		 */
		private  Cloud [] myClouds = new Cloud[5];
		/**
		 * Fixed seed at first, but reseeded from the clock on every tick and before each traveler
		 * is made.
		 */
		private Random Ran_generator = new Random(10);
		/**
		 * The constructor resizes this to _ip._Number_bad_guys_per_level, so that many enemies are
		 * on screen at once.
		 */
		private  Traveler [] myEnemy = new Traveler [10]; 
		/**
		 * Once set, every later tick does nothing.
		 */
		private boolean isDestroying = false; 
		
		/**
		 * Runs on the UI thread, because TimerMethod posts it with runOnUiThread.
		 */
		public Runnable timer_Tick = new Runnable() {
	      public void run() {
	    	  // One point per 50 ms tick is 20 a second, so with Lives = 60 the starting life of
	    	  // 1200 lasts about 60 s unless Health items are tapped.
	    	  good_guy._traveler_life = good_guy._traveler_life - 1; 
	    	  // Cancelling and nulling the timer makes _Destroy_Game run from only this tick.
	    	  // Ticks already queued on the UI thread can still arrive, and the flag makes them do
	    	  // nothing.
	    	  if ((good_guy.isDestroyed)&&(!isDestroying)){  
	    		  isDestroying = true;
	    		  if (_bucket_timer != null) { 
				  _bucket_timer.cancel(); 
				  _bucket_timer = null; }
			      _Destroy_Game(); 
	    	  } else if (!isDestroying) {
	    		  Date date = new Date(); 
	    		  long time = date.getTime(); 
				  // Reseeds from the current millisecond before the monitor creates any travelers.
				  Ran_generator.setSeed(time);  
	    		  items_to_catch_monitor(); 
	    	  }
	      }
	    };
	    
	    /**
	     * Each tap takes 10 life from the enemy. From level 3 on it also gives the enemy a random
	     * new speed of -2 to 1 on each axis. A kill adds one to kills and adds the enemy's maximum
	     * life to the score.
	     */
	    private Traveler._OnClickListener _Baddy_Click = new Traveler._OnClickListener() { 
	    	public void onAvailableChecked (Traveler mytr, View v) {
	    		// Taps on an enemy already being destroyed are ignored, so one kill is never
	    		// counted twice.
	    		if (!mytr.isDestroying) { 
	    		if ( DebugME) Log.d("_WamGameV2","_Baddy_Click");
	    		int x_speed = 0;
				int y_Speed = 0;
				mytr._traveler_life = mytr._traveler_life - 10;  
				if (_score.level > 2) { 
				y_Speed = Ran_generator.nextInt(4)-2;
				x_speed = Ran_generator.nextInt(4)-2;
				
				mytr._Change_Direction(x_speed,y_Speed);
				}
		  			// An enemy made with value 20 dies on its second tap, since 20 - 10 - 10 = 0.
		  			if (mytr._traveler_life <= 0) { 
		  			    mytr._Set_destroy_animation_move_to_Piont(0,0); 
		  				mytr._Destroy_Object();  
		  				_score.kills = _score.kills + 1;
		  				_score.score = _score.score + mytr._traveler_life_max;
	    		}
		}
	    }
			
	    }; 
	    
	    /**
	     * Health adds 200 to the player's life, which is 10 s of drain at 20 points a second. Bomb
	     * destroys every enemy not already being destroyed and counts each one as a kill.
	     */
	    private Traveler._OnClickListener _Goody_Click = new Traveler._OnClickListener() { 
	    	public void onAvailableChecked (Traveler mytr, View v) {
	    		
	    		if (mytr._tag == "Health")  {
				if ( DebugME) Log.d("_WamGameV2","_Goody_Click");
				good_guy._traveler_life = good_guy._traveler_life + 200; 
				}
	    		
	    		if (mytr._tag == "Bomb")  {
  				if ( DebugME) Log.d("_WamGameV2","_Goody_Click");
  				for (int b = 0; b < myEnemy.length; b++) { 
  					if  (myEnemy[b] != null) { if (!myEnemy[b].isDestroying) { 
  					 // If any step throws, the enemy is still destroyed. Kills and score are only
  					 // counted if they were reached before the throw.
  					 try{ 
  						myEnemy[b]._Set_destroy_animation_move_to_Piont(0,0); 
  	  					myEnemy[b]._Destroy_Object();  
  	  					
  						_score.kills = _score.kills + 1; 
  	  					_score.score = _score.score + myEnemy[b]._traveler_life_max;
  					} catch (Exception e) { 
  						myEnemy[b]._Destroy_Object();
  						} 
  	  					} 
  					      	} 
  						}      
  					}
	    		// Whatever its tag, the tapped item is removed.
	    		mytr._Destroy_Object(); 
			
	    		
			}
			
	    }; 
			
		
private _OnEndGameListener _onEndGameListener = null;
		
		/**
		 * Receives the final Score when the game ends.
		 */
		public interface _OnEndGameListener {
			void onAvailableChecked(Score t_score); 
		}


		/**
		 * Must run before _Start_Game, which reads the arrays and player life set here.
		 */
		public WamGameV2(AGolbal_Vars tvars, WamImagePass tip, String Player_Name) { 
			if ( DebugME) Log.d("_WamGameV2","_WamGameV2 Declared");
			_avars = tvars; 
			_ip = tip; 
			_score = new Score(); 
			_score.name = Player_Name;  
			_avars.my_Current_view.setBackgroundColor(Color.BLACK);
			_avars.my_Current_view.setBackgroundResource(_ip.Game_Background); 
			myEnemy = new Traveler[_ip._Number_bad_guys_per_level];   
			myClouds = new Cloud[_ip._Number_Clouds];
			_good_guy_life = _ip._traveler_life*20; 
	
		}
		
		
		/**
		 * Keeps the screen on while the game runs.
		 */
		public void _Start_Game() { 
			_avars.my_Activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
				 good_guy = new Traveler(_avars, _ip.Fighter,"good_guy");
				 good_guy._Create_Object(0, 0, 0, 0,  _ip.Fighter._Still_image, true, _good_guy_life); 
				 // Puts the player and its life meter on the bottom row; with height 1080, size
				 // 150 and meter 20 this gives 910.
				 _score_y_loc = _avars.my_height - good_guy._Default_Size - good_guy._Default_Size_life_Meter; 
				 good_guy._Move_Object(0, _score_y_loc);
				 good_guy._Start_Move();
				 
			     // Slides the player from the right edge to x 0 along that row.
			     good_guy._Move_to_from(_avars.my_width, 0, 0, _score_y_loc, 120); 
				 	
			     _score_board = new TextView(_avars.my_Current_Context); 
				 _avars.my_Current_view.addView(_score_board); 
				 _score_board.setLayoutParams(
					    new AbsoluteLayout.LayoutParams(1050,200, good_guy._Default_Size ,_score_y_loc + good_guy._Default_Size_life_Meter)); 
				 _score_board.setLines(1);
				 _score_board.setText("Level = "+_score.level+" | Score = " + _score.score +" | Caught = "+_score.kills);
				 _score_board.setTextColor(_ip._score_board_color);
				 
				 
				// Every enemy slot is filled before the timer starts.
				for (int i =0; i < myEnemy.length; i++) { 
			 myEnemy[i] = Create_Traveler("Enemy"); 
	
			}
				
				_bucket_timer =  new Timer(true);
				// Fixed-rate schedule, first run after 20 ms and then every 50 ms.
				_bucket_timer.scheduleAtFixedRate(new	Timer_Task(), 20, 50);
			
		}
		  /**
		   * Runs on the timer's own thread, so it does no game work itself.
		   */
		  private class Timer_Task extends TimerTask{
				public void run() {
			  
			    TimerMethod();
				}
		  }

		    private void TimerMethod() { 
			this._avars.my_Activity.runOnUiThread(timer_Tick);
		
		    }
		    
		    /**
		     * Reports the score first, then destroys every enemy still held.
		     */
		    public void _Destroy_Game() {  
		    if (_onEndGameListener != null) { EndGameListener(); } 
		  	for (int f = 0; f < myEnemy.length; f++) { 
				if (myEnemy[f] != null) { myEnemy[f]._Destroy_Object(); } 
			}
		}
		    
		 /**
		  * Each free slot gets a new cloud at a random x, starting between half a screen above the
		  * top and the top edge. The cloud falls straight down at level-based speed t+2. A
		  * destroyed cloud frees its slot here and is replaced on the next call.
		  */
		 private void create_clouds() { 
			 
				 for (int x = 0; x < myClouds.length; x++) { 
					 if (myClouds[x] == null) { 
			  			myClouds[x] = new Cloud(_avars);  
			  			myClouds[x]._Default_Size = _ip._Default_Size; 
						int x_Start = Ran_generator.nextInt(_avars.my_width - myClouds[x]._Default_Size - 10);
						int y_Start = Ran_generator.nextInt(_avars.my_height/2) * -1;
						
						// Level pick as in Create_Traveler; at level 1, a draw of 9500 gives t = 2
						// and a fall speed of 4.
						int t_rand = Ran_generator.nextInt(10000);
						int t;
						if (t_rand > 9800) {
							t = _score.level + 2;
						} else if (t_rand > 9000) {
							t = _score.level + 1;
						} else if ((t_rand < 500)&&(_score.level > 3)) {
							t = _score.level - 2;
						} else if ((t_rand < 1000)&&(_score.level > 2)) {
							t = _score.level - 1;
						} else {
							t = _score.level;
						}
						int x_speed = 0;
						int y_Speed = t+2; 
						  
						  myClouds[x]._Create_Object(x_Start, y_Start,  x_speed, y_Speed); 
						  
						  myClouds[x]._Start_Move();
					
						  }	
					 else if (myClouds[x] != null) { if (myClouds[x].isDestroyed) { 
					 myClouds[x] = null;  
					 
					 
						 } }
       
				}
		 
		    	}
		 
		 
		  private Traveler Create_Traveler (String Traveler_Type) { 
				int t_rand = Ran_generator.nextInt(10000);
				int t = _score.level;    
				
				// t_rand is 0 to 9999. Above 9800 (about 2%) the enemy is two levels up, and 9001
				// to 9800 (8%) is one up. Below 500 it is two down only past level 3; otherwise
				// below 1000 it is one down only past level 2. Everything else stays at the
				// current level.
				if (t_rand > 9800) { 
					t = _score.level + 2; 
				} else if (t_rand > 9000 ) {
					t = _score.level + 1; 
				} else if ((t_rand < 500 )&&(_score.level > 3)) { 
				     t =_score.level -2 ;   
				}	   else if ((t_rand < 1000 )&&(_score.level > 2)) { 
				      t =_score.level -1 ;   
				}
				// reseed from the current time in 100 ns units since 1582, plus the generator's next
				// value so that enemies made in the same millisecond differ
				long this_moment = (System.currentTimeMillis()*10)+122192928000000000L; 
				Ran_generator.setSeed(this_moment + Ran_generator.nextLong()); 
			Traveler temp; 
  			int x_Start = Ran_generator.nextInt(_avars.my_width - _ip._Default_Size);
  			int y_Start = Ran_generator.nextInt(_avars.my_height - _ip._Default_Size);
  			int x_speed = 0;
  			int y_Speed = 0;

  			// From level 3 on, each axis gets -2 to 1, so a speed of 0,0 is still possible.
  			if (_score.level > 2) { 
  			y_Speed = Ran_generator.nextInt(4)-2;
  			x_speed = Ran_generator.nextInt(4)-2;
  			}
  					// The enemy's starting life, which becomes its score on a kill; t = 3 gives
  					// 30.
  					int value = (t*10);
  					if (DebugME) Log.d("_WamGameV2","t:"+t+" _ip.Enemies.length:"+_ip.Enemies.length);
  					if (DebugME) Log.d("_WamGameV2"," _ip.Enemies[0]._Create_F1 :"+_ip.Enemies[0]._Create_F1);
  					// Levels 1 to Enemies.length use their own image set. A t outside that range,
  					// such as 5 with three sets, takes a random set but keeps value 50.
  					if ((t <=_ip.Enemies.length)&&(t > 0)) {   
  					 temp = new Traveler(_avars,_ip.Enemies[t-1],"Enemy "+t);
  						 temp._Default_Size = _ip._Default_Size;  
  							  temp._tag = Traveler_Type; 
  						x_Start = Ran_generator.nextInt(_avars.my_width - temp._Default_Size);
  						y_Start = Ran_generator.nextInt(_avars.my_height - temp._Default_Size);
  						temp._Create_Object(x_Start, y_Start,  x_speed,  y_Speed, _ip.Enemies[t-1]._Still_image, true, value);
  					} else {  
  					 int RND = Ran_generator.nextInt(_ip.Enemies.length);
  					  temp = new Traveler(_avars,_ip.Enemies[RND],"Enemy "+t);
  					  temp._Default_Size = _ip._Default_Size; 
  					    	  temp._tag = Traveler_Type; 
  					  x_Start = Ran_generator.nextInt(_avars.my_width - temp._Default_Size);
  					  y_Start = Ran_generator.nextInt(_avars.my_height - temp._Default_Size);
  					  temp._Create_Object(x_Start, y_Start,  x_speed,  y_Speed, _ip.Enemies[RND]._Still_image, true, value);
  					}
  			
  					// Taps on every enemy go to _Baddy_Click.
  					temp._set_onClickListener(_Baddy_Click); 
  					
  			temp._Start_Move();
  			return temp; 
  		}//this will make a new enymy,
		  
		  
		  /**
		   * Builds a Health or Bomb item with value 10 that moves only from level 4 on; its taps
		   * go to _Goody_Click.
		   */
		  private Traveler Create_Special_Traveler (String Traveler_Type) {  
			  
				long this_moment = (System.currentTimeMillis()*10)+122192928000000000L; 
				Ran_generator.setSeed(this_moment + Ran_generator.nextLong()); 
					Traveler temp; 
					 
		  			int x_Start = Ran_generator.nextInt(_avars.my_width - _ip._Default_Size - 10);
		  			int y_Start = Ran_generator.nextInt(_avars.my_height - _ip._Default_Size - 10);
		  			int x_speed = 0;
		  			int y_Speed = 0;
		  			if (_score.level > 3) { 
			  			y_Speed = Ran_generator.nextInt(4)-2;
			  			x_speed = Ran_generator.nextInt(4)-2;
			  			} 	
		  					
		  								int value = 10;
		  					 
		  					 temp = null; 
		  					if (Traveler_Type == "Health") {
		  				      temp = new Traveler(_avars,_ip.Health,"Health");
		  					} else if (Traveler_Type == "Bomb") {
		  					 temp = new Traveler(_avars,_ip.Bomb,"Bomb"); 
		  					}  
		  				temp._Default_Size = _ip._Default_Size;  
		  					  temp._tag = Traveler_Type; 
	
		  				temp._Create_Object(x_Start, y_Start,  x_speed,  y_Speed, (Traveler_Type == "Health" ? _ip.Health : _ip.Bomb)._Still_image, true, value);
		  			
		  				temp._set_onClickListener(_Goody_Click); 
		  				
		  		temp._Start_Move();
		  		return temp; 
	  		} 
		  
		  
		  /**
		   * Runs once per level gained; the items are not kept in any array.
		   */
		  private void Level_Increase() { 
			  			Create_Special_Traveler("Health");
		  			Create_Special_Traveler("Bomb");
		  }
		  
		  public void _set_onEndGameListener(_OnEndGameListener listener) { 
				_onEndGameListener = listener; 
				
			}
			/**
			 * Does nothing when no listener has been set.
			 */
			private void EndGameListener () {
				if (_onEndGameListener != null) { 
					_onEndGameListener.onAvailableChecked(_score);  
				}
			}
		
			private void post_score() { 
				
				int Current_Level = _score.level;  
				
				// Cumulative kills needed, level/2 × level × per-level count, rounded; with 10 per
				// level this is 5, 20 and 45 for levels 1 to 3.
				int next_level_kills = Math.round(_score.level/2.0f*_score.level*_ip._Number_bad_guys_per_level);

				// At most one level is gained per call, but the next tick can raise it again if
				// kills are still ahead.
				if (_score.kills >=  next_level_kills) {  
					 if (DebugME) Log.d("_WamGameV2","Level up (_score.kills >= next_level_kills) = "+_score.level+":"+_score.kills+":"+next_level_kills+":"+(_score.kills >=  next_level_kills)); 
						_score.level ++;
								 }  
				if (Current_Level != _score.level) { 
					 if (DebugME) Log.d("_WamGameV2","Level up"); 
							Level_Increase(); 
							// The same rule as above for the new level, so level 4 with 10 per level
							// gives 2*4*10 = 80.
							next_level_kills = Math.round(_score.level/2.0f*_score.level*_ip._Number_bad_guys_per_level);
							 if (DebugME) Log.d("_WamGameV2","Level up NEW (_score.kills >= next_level_kills) = "+_score.level+":"+_score.kills+":"+next_level_kills+":"+(_score.kills >=  next_level_kills)); 
									 } 
				 // After a level change the shown target is the one for the new level.
				 _score_board.setText("Level = "+_score.level+" | Score = " + _score.score +" | Caught = "+_score.kills+"/"+next_level_kills);
			}
			
		  /**
		   * While true, a call to the monitor returns at once without doing anything.
		   */
		  private boolean items_to_catch_monitor_in = false; 
		  private void items_to_catch_monitor() { 
			  if (!items_to_catch_monitor_in) { 
			  items_to_catch_monitor_in = true; 
			  	// A slot destroyed this tick is cleared here and refilled on the next tick, so the
			  	// enemy count stays constant.
			  	for (int i =0; i < myEnemy.length; i++) {
				if (myEnemy[i] == null) {
			  		myEnemy[i] = Create_Traveler("Enemy"); 
			  		
			  	}  
				if (myEnemy[i].isDestroyed) { myEnemy[i] = null; } 
			  }
			  	// Clouds are refreshed and the score is posted only after every enemy slot has
			  	// been checked.
			  	create_clouds(); 
			  	post_score();
				  items_to_catch_monitor_in = false;
			  } 
		}
		  
		  @Override 
		  public void onPause() { 
			  // A second pause does nothing until the game has been resumed, and a game that has not
			  // started or has ended has no timer to pause.
			  if (!_Game_Paused && _bucket_timer != null) { 
			  _Game_Paused = true;
			  if ( DebugME) Log.d("_WamGameV2","onPause()");
			  for (int p = 0; p < myEnemy.length; p++) { 
				  if ( DebugME) Log.d("_WamGameV2","onPause() Pauseing = "+p);
				  	if (myEnemy[p] != null) { 
				  		 if ( DebugME) Log.d("_WamGameV2","onPause() Paused =  "+myEnemy[p]._Name_Tag+" "+p);
				  		myEnemy[p]._Stop_Move(); 
				  	}  
				  } 
		  		
		  		// The player stops along with the enemies, so nothing moves while paused.
		  		good_guy._Stop_Move(); 
			  	
			  	// The cancelled timer stays referenced until the resume dialog replaces it.
			  	_bucket_timer.cancel(); 
		  
			  try { 
				// Blocks the calling thread for 1.5 s; an interrupt ends the wait early.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				return;
			}
			  } 
		  
		  }
		  
		  @Override
		  public void onResume() { 
			  if ( DebugME) Log.d("_WamGameV2","onResume()"+this._Game_Paused);
			  
			  if (DebugME) Log.d("CatchGame","onResume()");
			
			AlertDialog alertDialog = new AlertDialog.Builder(_avars.my_Activity).create();
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  for (int p = 0; p < myEnemy.length; p++) { 
			    		  if (myEnemy[p] != null) { 
			    		 if ( DebugME) Log.d("_WamGameV2","onResume() Resume "+myEnemy[p]._Name_Tag+" = "+p);
			    		  myEnemy[p]._Start_Move(); }  
					  } 
			    	  good_guy._Start_Move(); 
					  	
			    	  _bucket_timer =  new Timer(true); 
			  		_bucket_timer.scheduleAtFixedRate(new	Timer_Task(), 20, 50);
				
			  		_Game_Paused = false;
			      }
			    });
			alertDialog.setMessage("Resume");
			alertDialog.show();
			  
			  
		  } 
}
