/*
 * Runs one on-screen game object: it adds an ImageView, and optionally a green-over-red life bar,
 * to the shared AbsoluteLayout in avars, then moves, animates and removes them. The calls go in
 * this order: a constructor (which may load animations), then _Create_Object, then _Start_Move,
 * the listener setters or _Move_to_from, and finally _Destroy_Object. Objects are also destroyed
 * automatically when they leave the screen or run out of life. Daemon Timers pace the movement and
 * the animation phases. Each timer callback hands its work to the UI thread through runOnUiThread,
 * because the views are changed only there. The timer runnables and the public calls share the
 * position, size, life and isDestroyed/isDestroying fields.
 */
package daniel.hephaestus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Traveler extends Activity {
	/**
	 * Gates every Log.d call in this class.
	 */
	private Boolean DebugME = false;
	/**
	 * Holds this Traveler so the anonymous listeners can pass it to the _OnTouchListener and
	 * _OnClickListener callbacks.
	 */
	private Traveler t;
	private AGolbal_Vars avars; // redo this to a class varible? 
	public String _tag = "";
	private ImageView traveler_image = null;
	
	private TextView traveler_Life_Meter = null;
	private TextView traveler_Life_Meter_bad = null;
	private Timer traveler_timer = null;
	
	private boolean traveler_Life_Meter_show = false; 
	/**
	 * Current and starting life; _Move_Object sizes the green bar as life/max of the image width.
	 */
	public int _traveler_life = 10;
	public int _traveler_life_max = 10;
	public int _Loc_X = 0;
	public int _Loc_y = 0;
	/**
	 * Pixels added to _Loc_X/_Loc_y on every movement tick; _Change_Direction replaces them.
	 */
	private int Loc_Traveler_movement_amount_x = 0;
	private int Loc_Traveler_movement_amount_y = 0;
	
	
	/**
	 * When true, a tick that would leave the screen is skipped, and the object is not destroyed
	 * for going offscreen.
	 */
	public boolean _Keep_me_on_the_screen = false;
	/**
	 * Side of the square image in pixels. _Create_Object replaces it with the scaled value, and
	 * _Destroy_Object_after restores it.
	 */
	public int _Default_Size = 75;
	public int _Default_Size_life_Meter = 10;
	private int unscaled_Size = 0; // the sizes given before _Create_Object scaled them
	private int unscaled_Size_life_Meter = 0;
	
	//images
	private int Static_image = 0; // static image while running
	private AnimationDrawable create_AD = null;
	private Timer create_AD_timer = null; // just a time that waits until enough frames are shown.
	/**
	 * Delay in ms before a one-shot run animation is stopped; the run-animation setters set it to
	 * 1500, a full cycle of 5 frames × 300 ms.
	 */
	private int run_AD_Duration = 250;
	private Timer run_AD_timer = null; // just a time that waits until enough frames are shown.
	private AnimationDrawable run_AD = null;
	private Traveler_Images ti;
	/**
	 * Kept so that removal can clear a rotation that is still running.
	 */
	private RotateAnimation r_RA = null;
	
	/**
	 * Set by every destroy-animation setter; it makes _Destroy_Object delay the removal by
	 * Destrot_Duration instead of removing at once.
	 */
	private boolean Destroy_UsingAnime = false;
	/**
	 * Delay before removal: 250 for the frame and scale animations (5 × 50 ms, or 250 ms), and
	 * 1100 for the 900 ms move-to-point animation.
	 */
	private int Destrot_Duration = 250;
	private AnimationDrawable destroy_AD = null;
	private ScaleAnimation destroy_AD_2 = null;
	private AnimationSet destroy_AD_3 = null;	
	
		
	/**
	 * Stays true until _Create_Object runs; a movement tick that sees it true calls
	 * _Destroy_Object.
	 */
	public boolean isDestroyed = true; // start with it dead
	/**
	 * Blocks a second _Destroy_Object while a delayed removal is pending; _Destroy_Object_after
	 * clears it.
	 */
	public boolean isDestroying = false;
	
	public boolean isDestroyed_byOFFSCREEN = false; //if this was killed by moving offscreen
	 
	public String _Name_Tag = "UnKnown";
	
	/**
	 * Runs on the UI thread 1500 ms after creation, when the 5 × 300 ms create animation has
	 * finished. It swaps in the run animation, or the static image if there is none.
	 */
	private Runnable Timer_TickCreate = new Runnable() {
		@Override
		public void run() {
			if(create_AD != null){
				create_AD.stop();
				create_AD = null;
			}
			if(run_AD != null && traveler_image != null){
				traveler_image.setBackgroundDrawable(run_AD);
				run_AD.start();
				// if its this is a OneShot AnimationDrawable need to kill the it. 
				if(run_AD.isOneShot())
					kill_run_AD();
			}else if(traveler_image != null){
				traveler_image.setBackgroundResource(Static_image);
			}
		}
	};
	
	private Runnable Timer_TickDestroy = new Runnable() {
		@Override
		public void run() {
			_Destroy_Object_after();
		}
	};
	
	
	/**
	 * Builds the create, run and destroy animations from the flags in the Traveler_Images; the run
	 * animation loops.
	 */
	public Traveler(AGolbal_Vars tvars, Traveler_Images temp_ti, String My_Name_Tag){
		avars = tvars;
		t = this;
		ti = temp_ti;
		if(ti._anime_create)
			t._Set_create_animation(ti);
		if(ti._anime_run)
			t._Set_run_animation(ti,false);  //false = Loop
		if(ti._anime_destry)
			t._Set_destroy_animation(ti);		
		_Name_Tag = My_Name_Tag;
	}
	
	/**
	 * Uses no animations unless the setters are called before _Create_Object.
	 */
	public Traveler(AGolbal_Vars tvars, String My_Name_Tag){
		avars = tvars;
		t = this;
		_Name_Tag = My_Name_Tag;
	}

	
	/**
	 * Places a new image at (x, y) with the given step per tick. It scales the size to the screen,
	 * builds the optional life bar and starts the create animation if one is set. Calling it again
	 * after a destroy builds fresh views.
	 */
	public void _Create_Object(int x, int y, int Traveler_movement_amount_x, int Traveler_movement_amount_y, int Drawable_Image, boolean Show_Life, int Life_Amount){
		//set the default size:
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"Created");
		unscaled_Size = _Default_Size;
		unscaled_Size_life_Meter = _Default_Size_life_Meter;
		if(avars.my_screenInches < 5){
			_Default_Size = _Default_Size/2;
			_Default_Size = Math.round(_Default_Size);
		}else{
			_Default_Size = Math.round((float) (_Default_Size/1.5));
		}
		// The size is scaled by density relative to 160 dpi. With the default 75 on a screen under
		// 5 inches at 240 dpi: 75/2 = 37 (integer division), then 37 × 1.5 = 55.5, rounded to 56.
		// On a larger screen at 320 dpi: 75/1.5 = 50, then 100. Destroying the object puts back
		// the sizes given before scaling, so an object created again is scaled once.
		_Default_Size = Math.round(_Default_Size*(avars.my_densitydpi/DisplayMetrics.DENSITY_DEFAULT));
		// The life bar height is scaled by density only, not by screen size: 10 at 240 dpi becomes
		// 15.
		_Default_Size_life_Meter = Math.round(_Default_Size_life_Meter*(avars.my_densitydpi/DisplayMetrics.DENSITY_DEFAULT));
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"Created _Default_Size = "+_Default_Size);

		isDestroyed = false;
		isDestroyed_byOFFSCREEN = false; // if it was killed by moving offscreen
		traveler_Life_Meter_show = Show_Life; 
		_traveler_life = Life_Amount;
		_traveler_life_max = Life_Amount;
		traveler_image = new ImageView(avars.my_Current_Context);
		Static_image = Drawable_Image;
		// The touch listener is attached here only in the static-image branch; with a create
		// animation it is attached by _set_onTouchListener.
		if(create_AD != null){
			traveler_image.setBackgroundDrawable(create_AD);
		}else{
			traveler_image.setOnTouchListener(ontouchtraveler);
			traveler_image.setBackgroundResource(Static_image);
		}
		 _Loc_X = x;
		 Loc_Traveler_movement_amount_x = Traveler_movement_amount_x;
		 _Loc_y = y;
		 Loc_Traveler_movement_amount_y = Traveler_movement_amount_y;
		 avars.my_Current_view.addView(traveler_image, new AbsoluteLayout.LayoutParams(_Default_Size, _Default_Size, _Loc_X, _Loc_y));
		 if(traveler_Life_Meter_show){
			 if(DebugME)
					Log.d("Traveler",_Name_Tag+"Lifemeter");
			 traveler_Life_Meter = new TextView(avars.my_Current_Context);
			 traveler_Life_Meter.setBackgroundColor(Color.GREEN);
			 // Both bars start at full width directly under the image. The red bar is added first,
			 // so the green one draws on top, and _Move_Object narrows the green bar to show the
			 // lost life in red.
			 traveler_Life_Meter.setLayoutParams(new AbsoluteLayout.LayoutParams(_Default_Size, _Default_Size_life_Meter, _Loc_X, _Loc_y+_Default_Size));
			 //bad life
			 traveler_Life_Meter_bad = new TextView(avars.my_Current_Context);
			 traveler_Life_Meter_bad.setBackgroundColor(Color.RED);
			 traveler_Life_Meter_bad.setLayoutParams(new AbsoluteLayout.LayoutParams(_Default_Size, _Default_Size_life_Meter, _Loc_X, _Loc_y+_Default_Size));
			 avars.my_Current_view.addView(traveler_Life_Meter_bad);
			 avars.my_Current_view.addView(traveler_Life_Meter);
		 }

		 
		if(create_AD != null){
			create_AD.start();
			// A daemon thread, so it does not keep the process alive. Its callback only posts
			// Timer_TickCreate to the UI thread.
			create_AD_timer = new Timer(true); // just a time that waits until enough frames are shown.
			create_AD_timer.schedule(new TimerTask(){
				@Override
				public void run() {
					TimerMethod_Create();
				}
			},1500);			
		}
		
	}
	
	private void TimerMethod_Create(){
		runOnUiThread(Timer_TickCreate);
	}
	
	/**
	 * Runs only when no destroy is already in progress. It stops the create phase, then either
	 * starts the destroy animations and schedules _Destroy_Object_after after Destrot_Duration, or
	 * removes the object at once.
	 */
	public void _Destroy_Object(){
		if(!isDestroying){
			isDestroying = true;
		
			// Cancelling here keeps Timer_TickCreate from putting the run image back after
			// destruction has begun.
			if(create_AD_timer != null){
				create_AD_timer.cancel();
				create_AD_timer = null;
			}
			if(create_AD != null){
				create_AD.stop();
				create_AD = null;
			}
			if(Destroy_UsingAnime){
				if(destroy_AD != null){
					traveler_image.setBackgroundDrawable(destroy_AD);
					destroy_AD.start();
				}
				if(destroy_AD_2 != null && traveler_image != null){
					if(DebugME)
						Log.d("Traveler",_Name_Tag+"destroy_AD_2");
					traveler_image.startAnimation(destroy_AD_2);
				}
				// A View holds one Animation, so when both are set this call replaces the scale
				// animation started just above.
				if(destroy_AD_3 != null && traveler_image != null){
					if(DebugME)
						Log.d("Traveler",_Name_Tag+"destroy_AD_2");
					traveler_image.startAnimation(destroy_AD_3);
				}				
				// Not stored in a field, so it cannot be cancelled once scheduled.
				Timer destroy_timer = new Timer(true); // just a time that waits until enough frames are shown.
				destroy_timer.schedule(new TimerTask(){
					@Override
					public void run() {
						TimerMethod_destroy();
					}
				},Destrot_Duration);  
				if(DebugME)
					Log.d("Traveler",_Name_Tag+"timer_Destroy_Object");						
			}else{
				_Destroy_Object_after();
			}
		}
	}
	
	private void TimerMethod_destroy(){
		runOnUiThread(Timer_TickDestroy);
	}
	
	/**
	 * Final removal: it cancels the movement timer, stops and drops the destroy animations,
	 * removes the image and bars from the layout, restores the unscaled sizes and marks the object
	 * destroyed.
	 */
	private void _Destroy_Object_after(){
		if(traveler_timer != null)
			traveler_timer.cancel();
		
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"_Destroy_Object_after");
		if(destroy_AD != null){
			destroy_AD.stop();
			destroy_AD = null;
		}
		if(destroy_AD_2 != null && traveler_image != null){
			traveler_image.clearAnimation();
			destroy_AD_2 = null;
		}
		if(destroy_AD_3 != null && traveler_image != null){
			destroy_AD_3 = null;
		}		
		
		if(r_RA != null && traveler_image != null)
			traveler_image.clearAnimation();
		
		avars.my_Current_view.removeView(traveler_image);
		if(traveler_Life_Meter_show){
			avars.my_Current_view.removeView(traveler_Life_Meter);
			avars.my_Current_view.removeView(traveler_Life_Meter_bad);
		}
		// Restores sizes only when an image existed, so a repeated call cannot overwrite them once
		// they are unscaled.
		if(traveler_image != null){
			_Default_Size = unscaled_Size;
			_Default_Size_life_Meter = unscaled_Size_life_Meter;
		}
		traveler_image = null;
		isDestroyed = true;
		isDestroying = false;
		_Name_Tag = null;
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"Destroy_Object");		
	}
	
	
	/**
	 * Moves the image fully offscreen to (-size, -size), then removes it at once without any
	 * destroy animation.
	 */
	public void _Just_Destroy_ME(){
		_Move_Object(-_Default_Size, -_Default_Size);
		_Destroy_Object_after();
	}
	
	/**
	 * Tests the four corners of a square of side size_of_obj at (x, y) against a 15-pixel strip
	 * along the traveler's top edge. Example: a traveler at (100,200) of size 56 gives the strip
	 * 100..156 × 200..215, and an object at (150,210) hits through its corner (150,210).
	 */
	public boolean _Hit_test_Line(int x, int y, int size_of_obj, int Amount_of_damage){
		return Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + 15, x, y)
			||
			Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + 15, x, y + size_of_obj)
			||
			Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + 15, x + size_of_obj, y)
			||
			Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + 15, x + size_of_obj, y + size_of_obj);
	}
	
	/**
	 * Same corner test against the traveler's full square. Only the corners of the other object
	 * are tested, so an object larger than the traveler that covers it with no corner inside
	 * returns false.
	 */
	public boolean _Hit_test(int x, int y, int size_of_obj, int Amount_of_damage){
		return Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + _Default_Size, x, y)
			||
			Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + _Default_Size, x, y + size_of_obj)
			||
			Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + _Default_Size, x + size_of_obj, y)
			||
			Geometry.isPointInsideRectangle(_Loc_X, _Loc_y, _Loc_X + _Default_Size, _Loc_y + _Default_Size, x + size_of_obj, y + size_of_obj);
	}	
	
	public static interface _OnTouchListener{
		abstract void onAvailableChecked(Traveler t,View v, MotionEvent event);
	}
	
	public static interface _OnClickListener{
		abstract void onAvailableChecked(Traveler t, View v);
	}	
	
	private _OnTouchListener _onTouchListener = null;
	
	/**
	 * traveler_image is dereferenced, so call this only after _Create_Object.
	 */
	public void _set_onTouchListener(_OnTouchListener listener){
		_onTouchListener = listener;
		traveler_image.setOnTouchListener(ontouchtraveler);
	}
	
	private _OnClickListener _onClickListener = null;	
	
	/**
	 * Same precondition as _set_onTouchListener: the image must exist.
	 */
	public void _set_onClickListener(_OnClickListener listener){
		_onClickListener = listener;
		traveler_image.setOnClickListener(onclicktraveler);
	}	
	
	private View.OnTouchListener ontouchtraveler = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(_onTouchListener != null)
				_onTouchListener.onAvailableChecked(t, v,  event); 
			// A touch is consumed only when a callback was set; otherwise it goes on to the view's
			// own click handling.
			return _onTouchListener != null;
		}
	};	
	
	private View.OnClickListener onclicktraveler = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Clicks with no callback set are ignored.
			if(_onClickListener != null)
				_onClickListener.onAvailableChecked(t, v); 
		}
	};	
	
	
	/**
	 * Ticks start after 20 ms and repeat every 50 ms, about 20 moves per second. Each tick posts
	 * timer_Tick to the UI thread.
	 */
	public void _Start_Move(){
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"Start_Move");
		traveler_timer = new Timer(true);
		traveler_timer.scheduleAtFixedRate(new Timer_Task(), 20,50);
	}
	public void _Stop_Move(){
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"_Stop_Move");
		// A cancelled Timer cannot be reused, which is why _Start_Move creates a new one each
		// time.
		if(traveler_timer != null)
			traveler_timer.cancel();
	}	
	
	public void _Change_Direction(int Traveler_movement_amount_x, int Traveler_movement_amount_y){
		Loc_Traveler_movement_amount_x = Traveler_movement_amount_x;
		Loc_Traveler_movement_amount_y = Traveler_movement_amount_y;
	}
	
	/**
	 * Does nothing while no image exists, that is before creation or after removal. Otherwise it
	 * records the position and repositions the image and both life bars.
	 */
	public void _Move_Object(int x, int y){
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"Move_Object Loc_X="+x+":Loc_y="+y);
		
		if(traveler_image != null){
			_Loc_X = x;
			_Loc_y = y;
			traveler_image.setLayoutParams(new AbsoluteLayout.LayoutParams(_Default_Size, _Default_Size, _Loc_X, _Loc_y));
			if(traveler_Life_Meter_show){
				if(DebugME)
					Log.d("Traveler",_Name_Tag+"Move_Object Loc_X="+x+":Loc_y="+y+":Life ="+_traveler_life+"/"+(_traveler_life*(_Default_Size/_traveler_life_max)));
				// The float cast keeps the fraction exact: with life 7 of 10 and size 56, 7 × 5.6
				// = 39.2 rounds to 39, where integer division would give 7 × 5 = 35.
				float t = _traveler_life*((float)_Default_Size/_traveler_life_max);
				int temp_size = Math.round(t);
				if(DebugME)
					Log.d("Traveler",_Name_Tag+"temp_size="+temp_size+":"+_Default_Size+":"+_traveler_life+":"+_traveler_life_max);		
				traveler_Life_Meter.setLayoutParams(new AbsoluteLayout.LayoutParams((temp_size), _Default_Size_life_Meter, _Loc_X, _Loc_y+_Default_Size));
				traveler_Life_Meter_bad.setLayoutParams(new AbsoluteLayout.LayoutParams(_Default_Size, _Default_Size_life_Meter, _Loc_X, _Loc_y+_Default_Size));
			}
		}
	}
 
	private class Timer_Task extends TimerTask{
	public void run(){
		TimerMethod();
		}
	}
	
	/**
	 * One movement tick on the UI thread. It moves the object by the step, destroys it when it
	 * leaves the screen (unless kept on screen) or when a life-bar object reaches zero life, and
	 * finishes off an object already marked destroyed.
	 */
	private Runnable timer_Tick = new Runnable() {
			@Override
				public void run() {
					if(isDestroyed){
						_Destroy_Object();
					}else{
						if(_Keep_me_on_the_screen){
							// Moves only if the next position stays strictly inside (0,
							// width-size) and (0, height-size). With width 720 and size 56, x must
							// land in 1..663; otherwise the object stays put this tick.
							if((_Loc_X + Loc_Traveler_movement_amount_x > 0 && _Loc_X + Loc_Traveler_movement_amount_x < avars.my_width - _Default_Size)
							  && (_Loc_y + Loc_Traveler_movement_amount_y > 0 && _Loc_y + Loc_Traveler_movement_amount_y < avars.my_height - _Default_Size)){
								_Move_Object(_Loc_X + Loc_Traveler_movement_amount_x, _Loc_y + Loc_Traveler_movement_amount_y);
							}
						}else{
							_Move_Object(_Loc_X + Loc_Traveler_movement_amount_x, _Loc_y + Loc_Traveler_movement_amount_y);
							// Horizontally, the object is destroyed once it is past the right edge
							// or wholly past the left edge (x < -size).
							if(_Loc_X > avars.my_width || _Loc_X <_Default_Size*-1 ){
								_Destroy_Object();
								isDestroyed_byOFFSCREEN = true;
							}
							// Vertically, the limits are the bottom edge reaching the screen
							// bottom (y > height-size) or y below -height.
							if(_Loc_y >  avars.my_height - _Default_Size || _Loc_y < avars.my_height*-1 ){
								_Destroy_Object();
								isDestroyed_byOFFSCREEN = true;
							}
						}
				    		 
						// Objects without a life bar ignore life entirely.
						if(_traveler_life <= 0){
							if(traveler_Life_Meter_show)//only kill if we have a lifemeter, not like a rock or something else.
								_Destroy_Object();
						}
					}
				}
			};			
	private void TimerMethod() {
		runOnUiThread(timer_Tick);//needs to run on the UI thread
	}
	
	//set the image of the traveler in create mode
	public void _Set_create_animation(int frame1, int frame2, int frame3, int frame4, int frame5){
		create_AD = new AnimationDrawable();
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame1), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame2), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame3), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame4), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame5), 300);
		create_AD.setOneShot(true); // play once	
	}
	
	//set the image of the traveler in create mode
	public void _Set_create_animation(Traveler_Images t){
		create_AD = new AnimationDrawable();
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Create_F1), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Create_F2), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Create_F3), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Create_F4), 300);
		create_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Create_F5), 300);
		create_AD.setOneShot(true); // play once	
	}	
	
	//set the image of the traveler in run mode
	public void _Set_run_animation(int frame1, int frame2, int frame3, int frame4, int frame5, boolean OneShot){
		run_AD = new AnimationDrawable();
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame1), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame2), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame3), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame4), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame5), 300);
		run_AD.setOneShot(OneShot);
		run_AD_Duration = 1500; //safe value
	}
	
	//set the image of the traveler in run mode
	public void _Set_run_animation(Traveler_Images t, boolean OneShot){
		run_AD = new AnimationDrawable();
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Run_F1), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Run_F2), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Run_F3), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Run_F4), 300);
		run_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Run_F5), 300);
		run_AD.setOneShot(OneShot);
		run_AD_Duration = 1500; //safe value
	}	
	
	/**
	 * Schedules Timer_TickCreate_run after run_AD_Duration through another daemon timer, so the
	 * stop happens on the UI thread.
	 */
	private void kill_run_AD(){
		run_AD_timer = new Timer(true); // just a time that waits until enough frames are shown.
		run_AD_timer.schedule(new TimerTask(){
			@Override
			public void run() {
				TimerMethod_Run();
			}
		},run_AD_Duration);
	}
	
	private void TimerMethod_Run(){
		runOnUiThread(Timer_TickCreate_run);
	}
	
	private Runnable Timer_TickCreate_run = new Runnable() {
		@Override
			public void run() {
				if(run_AD != null){
					run_AD.stop();
				}
			}
	};	
	
	/**
	 * Restarts the run animation only when it exists and is idle; a one-shot animation is stopped
	 * again after run_AD_Duration.
	 */
	public void _run_runAnimation(){
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"_run_runAnimation"+run_AD.isRunning());
		if(run_AD != null && !run_AD.isRunning()){
			run_AD.start();
			if(run_AD.isOneShot())
				kill_run_AD();
		}
	}
	//set the image of the traveler in destroy mode
	public void _Set_destroy_animation(int frame1, int frame2, int frame3, int frame4, int frame5){
		Destroy_UsingAnime = true; // now using it for destruction
		destroy_AD = new AnimationDrawable();
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame1), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame2), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame3), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame4), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(frame5), 50);
		destroy_AD.setOneShot(true); // play once	
		Destrot_Duration = 250; //safe value
	}
	
	//set the image of the traveler in destroy mode
	public void _Set_destroy_animation(Traveler_Images t){
		Destroy_UsingAnime = true; // now using it for destruction
		destroy_AD = new AnimationDrawable();
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Destroy_F1), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Destroy_F2), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Destroy_F3), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Destroy_F4), 50);
		destroy_AD.addFrame(avars.my_Current_Context.getResources().getDrawable(t._Destroy_F5), 50);
		destroy_AD.setOneShot(true); // play once	
		Destrot_Duration = 250; //safe value
	}
	
	//shrink the traveler around a pivot point when destroyed
	public void _Set_destroy_animation(int pivot_x, int pivot_y){
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"_Set_destroy_animation destroy_AD_2"+pivot_x+":"+pivot_y );
		Destroy_UsingAnime = true; // now using it for destruction
		destroy_AD_2 = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,pivot_x,pivot_y);		
		destroy_AD_2.setFillAfter(true);
		destroy_AD_2.setDuration(250);
		Destrot_Duration = 250; //safe value
	}	
	/**
	 * Stops motion, then removes the image and adds it back carrying a 900 ms set that translates
	 * and halves it. The translation is twice the offset: from x=300 toward end_x=100 it moves
	 * -400 px. The life bars are removed at once.
	 */
	public void _Set_destroy_animation_move_to_Piont(int end_x, int end_y){
		_Change_Direction(0,0);
		ImageView temp = traveler_image;
		avars.my_Current_view.removeView(traveler_image);
		Destroy_UsingAnime = true; // now using it for destruction
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"_Loc_X="+_Loc_X+":_Loc_y="+_Loc_y+":(_Loc_X-avars.my_width)="+(_Loc_X-avars.my_width)+":_Loc_y-avars.my_height="+(_Loc_y-avars.my_height));
		TranslateAnimation m1 = new TranslateAnimation(
		        Animation.ABSOLUTE,0,
		        Animation.ABSOLUTE,-(_Loc_X-end_x)*2,
		        Animation.ABSOLUTE,0,
		        Animation.ABSOLUTE,-(_Loc_y-end_y)*2);
		m1.setFillAfter(true);
		m1.setFillEnabled(true);

		ScaleAnimation s1 = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
		s1.setFillAfter(true);
		s1.setFillEnabled(true);
		destroy_AD_3 = new AnimationSet(true);
		destroy_AD_3.addAnimation(m1);
		destroy_AD_3.addAnimation(s1);	
		destroy_AD_3.setFillAfter(true);
		destroy_AD_3.setFillEnabled(true);
		destroy_AD_3.setDuration(900);
		m1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the animation ends, the image is moved offscreen; removal follows when
				// Destrot_Duration (1100 ms) expires.
				_Move_Object(-_Default_Size,-_Default_Size); //move it off screen once the animation ends
			}                      
		});
		
		temp.setAnimation(destroy_AD_3);
		traveler_image = temp;
		avars.my_Current_view.addView(traveler_image);
		Destrot_Duration = 1100; //safe value	
		if(traveler_Life_Meter != null)
			avars.my_Current_view.removeView(traveler_Life_Meter);	
		if(traveler_Life_Meter_bad != null)
			avars.my_Current_view.removeView(traveler_Life_Meter_bad);		
	}	
	
	//rotate the traveler around its center
	public void _Set_Rotation(float from_degrees, float to_degrees, long duration, int repeat_count){
		r_RA = new RotateAnimation(from_degrees, to_degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		r_RA.setDuration(duration);
		r_RA.setRepeatCount(repeat_count);
		traveler_image.startAnimation(r_RA);		
	}
	
	
	  /**
	   * State for the eased tween run by _Move_to_from; frame count and frame total drive the
	   * progress.
	   */
	  int _Move_to_from_x_start = 0;
	  int _Move_to_from_y_start= 0;
	  int _Move_to_from_x_finish= 0;
	  int _Move_to_from_y_finish = 0;
	  int _Move_to_from_Frame_Count = 0;
	  int _Move_to_from_Frames = 0;
	  Timer _Moving_Move_to_from = null;
	  
	  /**
	   * Cancels any tween already running, jumps to the start point, then ticks every 33 ms (about
	   * 30 frames per second). This timer is not a daemon.
	   */
	  public void _Move_to_from(int x_start, int y_start, int x_finish, int y_finish, int frames_to_move){
		_Move_to_from_x_start = x_start;
		_Move_to_from_x_finish = x_finish;
		_Move_to_from_y_start= y_start;
		_Move_to_from_y_finish = y_finish;
		  
		_Move_to_from_Frame_Count = 0;
		_Move_to_from_Frames = frames_to_move;
		
		if(_Moving_Move_to_from != null){
			_Moving_Move_to_from.cancel();
			_Moving_Move_to_from = null;
		}
		_Moving_Move_to_from = new Timer();
		_Move_Object(x_start, y_start);
		_Moving_Move_to_from.schedule(new TimerTask(){
			@Override
			public void run(){
				TimerMethod_Move_to_from();
			}
		}, 10, 33); 
	  }
	  /**
	   * The progress f = count/frames is eased by smoothstep. With 4 frames from 0 to 100, frame 1
	   * gives f = 0.25, eased to 0.15625, so x = 15. Frame 2 gives 0.5, eased to 0.5, so x = 50.
	   * When frames is zero or less, the first tick only cancels, and the object stays at the
	   * start point.
	   */
	  private Runnable Timer_Tick_Move_to_from = new Runnable() {
			@Override
				public void run() {
				   _Move_to_from_Frame_Count++;
				   if(_Move_to_from_Frame_Count <= _Move_to_from_Frames){
					   float frame_M = ((1f/_Move_to_from_Frames)*_Move_to_from_Frame_Count);   
					   // smoothstep easing
					   frame_M = 3*(frame_M*frame_M)-2*(frame_M*frame_M*frame_M);   
					   int x = (int) (_Move_to_from_x_start + ((float)_Move_to_from_x_finish - _Move_to_from_x_start)*frame_M);
					   int y = (int) (_Move_to_from_y_start + ((float)_Move_to_from_y_finish - _Move_to_from_y_start)*frame_M);
					   _Move_Object(x, y);
				   }
				   // Cancels after the last frame, so the final tick places the object exactly at
				   // the finish point.
				   if(_Move_to_from_Frame_Count >= _Move_to_from_Frames){
					   _Moving_Move_to_from.cancel();
				   }
			}
		};	  
		private void TimerMethod_Move_to_from(){
			runOnUiThread(Timer_Tick_Move_to_from);
		}	  
	/**
	 * The lifecycle overrides only log; the movement and animation timers keep running.
	 */
	@Override
	public void onPause() {		
		super.onPause();
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"onPause()");

	}	
	
	@Override
	public void onResume() {		
		super.onResume();
		if(DebugME)
			Log.d("Traveler",_Name_Tag+"onResume()");

	}	

}
