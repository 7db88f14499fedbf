package daniel.hephaestus;

import android.app.Activity;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A cloud image moved across the shared AbsoluteLayout by a timer until it leaves the screen. The
 * UI work runs through this class's inherited runOnUiThread.
 */
public class Cloud extends Activity{
	
	private Boolean DebugME = false;
	private ImageView cloud = null;

	private Timer cloud_timer;
	
	private int Loc_X;
	private int Loc_y;
	private int Loc_cloud_movement_amount_x = 0;
	private int Loc_cloud_movement_amount_y = 0;
	public int _Default_Size = 75; 
	/**
	 * The seed 10 is replaced by the clock before each use in _Create_Object.
	 */
	private Random Ran_generator = new Random(10);
	
	private AGolbal_Vars avars;

	
	// set once the cloud has been removed from the view
	public boolean isDestroyed = true;
	
	public Cloud(AGolbal_Vars tvars)
	{
		avars = tvars;
	}
	
	
	public void _Create_Object(int x,int y,int cloud_movement_amount_x, int cloud_movement_amount_y)
	{
		if (DebugME) Log.d("Cloud","Created"); 
		isDestroyed = false;
		cloud = new ImageView(avars.my_Current_Context);
		Date date = new Date();
		long time = date.getTime();
		Ran_generator.setSeed(time);
		// nextInt(4) gives 0 to 3, picking one of four images.
		int temp = Ran_generator.nextInt(4);

		switch (temp) {
		case 0:
			cloud.setBackgroundResource(R.drawable.cloud);
			break;
		case 1:
			cloud.setBackgroundResource(R.drawable.cloud2);
			break;

		case 2:
			cloud.setBackgroundResource(R.drawable.cloud3);
			break;
		case 3:
			cloud.setBackgroundResource(R.drawable.cloud4);
			break;
		case 4:
			cloud.setBackgroundResource(R.drawable.cloud5);
			break;

		default:
			cloud.setBackgroundResource(R.drawable.cloud2);
			break;
		}
		
		Loc_X=x;
		Loc_cloud_movement_amount_x=cloud_movement_amount_x;
		Loc_y=y; 
		Loc_cloud_movement_amount_y=cloud_movement_amount_y;
		
		// scale the default size by the screen density
		_Default_Size = Math.round(_Default_Size * avars.my_Activity.getResources().getDisplayMetrics().density);			
	 			
		// The size was scaled by density just above, e.g. 75 at density 2.0 gives a 150 px square
		// placed at (x, y).
		avars.my_Current_view.addView(cloud,new AbsoluteLayout.LayoutParams(_Default_Size,_Default_Size, Loc_X, Loc_y));
	}
	
	/**
	 * Requires a prior _Start_Move, since cloud_timer is only assigned there.
	 */
	public void _Destroy_Object()
	{
		cloud_timer.cancel();
		avars.my_Current_view.removeView(cloud);
		isDestroyed = true;
		if ( DebugME )  Log.d("Cloud", "Destroy_Object"); 
	}

	public void _Move_Object(int x, int y)
	{
		if ( DebugME ) Log.d("Cloud", "Move_Object Loc_X=" + x +  ":Loc_y=" +y);

		Loc_X = x;
		Loc_y = y;
		cloud.setLayoutParams(new AbsoluteLayout.LayoutParams(_Default_Size, _Default_Size, Loc_X, Loc_y));
	}
	
	public void _Start_Move()
	{
		if ( DebugME )  Log.d("Cloud", "Start_Move");
		cloud_timer = new Timer(true);
		// First tick after 20 ms, then every 50 ms; the daemon timer thread does not keep the
		// process alive.
		cloud_timer.scheduleAtFixedRate(new Timer_Task(), 20, 50);
	}
	
	public void _Stop_Move()
	{
		if ( DebugME )  Log.d("Cloud", "Start_Move");
		cloud_timer.cancel();
	}
	
	// timer sub
	private void TimerMethod()
	{
	    //This method is called directly by the timer
	    //and runs in the same thread as the timer.

	    //We call the method that will work with the UI
	    //through the runOnUiThread method.
	    runOnUiThread(timer_Tick);
	}

	// The code that is run when the timer fires the event
	// (This is on main thread)
	private Runnable timer_Tick = new Runnable() 
	{ 
	    public void run() 
	    {
	    	// If isDestroyed is set while the timer is running, the next tick stops the timer and
	    	// removes the view.
	    	if (isDestroyed)
	    	{
	    		_Destroy_Object();
	    	}
	    	else
	    	{
		    	_Move_Object(Loc_X + Loc_cloud_movement_amount_x, Loc_y + Loc_cloud_movement_amount_y);
		        // Removed once fully past the left edge or beyond the right edge; on y it may go
		        // up to a full screen height above before removal.
		        if (Loc_X > avars.my_width || Loc_X < _Default_Size * -1)
		        {
		        	_Destroy_Object();
		        	if ( DebugME )  Log.d("Cloud", "Destroy_Object based on x");
		        }
		        if (Loc_y > avars.my_height || Loc_y < avars.my_height * -1)
		        {
		        	_Destroy_Object();
		        	if ( DebugME )  Log.d("Cloud", "Destroy_Object based on y");
		        }
	    	}
	    	
	    }
	};
	
	//Manually write the code to access the UI into a
	//TimerTask class
	private class Timer_Task extends TimerTask 
	{
	    @Override
	    public void run() 
	    {
	        //Call the method that runs on the main thread
	        TimerMethod();
	    }
	}
}
