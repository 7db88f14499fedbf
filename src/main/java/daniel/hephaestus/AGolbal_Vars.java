/*
 * Holds app state shared with other classes: display metrics read at construction, carb counter
 * settings, accelerometer-derived roll and pitch, and the current context, activity and layout.
 * The constructor reads the display and sets the settings to defaults. Load_Saved_Vars then
 * replaces those settings from a one-line CSV file, and Save_Saved_Vars rewrites that file from
 * the fields. _Setup_SensorManager registers myOrentationChange2, which updates mSensor_roll and
 * mSensor_pitch at most once every 75 ms for callers to read. _UnSetup_SensorManager or finalize
 * unregisters that listener.
 */
package daniel.hephaestus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AGolbal_Vars extends Activity {
	/**
	 * When true, the constructor and the file and finalize routines write their values to the
	 * debug log; every Log.d call in this class is guarded by it.
	 */
	private Boolean DebugME = false;
	
	
	public Context my_Current_Context;
	/**
	 * Stays null until Set_My_Current_view is called.
	 */
	public AbsoluteLayout my_Current_view;
	/**
	 * Supplies display metrics in the constructor and owns the dialogs built by Msgbox.
	 */
	public Activity my_Activity;
	
	public Boolean _Background_async_process_Complete = true;
	
	// the width of the display
	public int my_width = 0;
	// the height of the display
	public int my_height = 0;
	// the density of the display
	public float my_density = 0;
	// the densitydpi of the display (density * 160)
	public float my_densitydpi = 0;
	// Screen size in inches.
	public double my_screenInches = 0;
		
	// carb counter widget saved variables
	public boolean Fast_Acting = false;
	public String Fast_Acting_Insulin = "Humalog";
	/**
	 * These initializers are overwritten in the constructor, so a new instance starts with
	 * breakfast 12, lunch 14, supper 16 and ratio 5, not 0.
	 */
	public int Fast_Acting_Breakfast_Insulin = 0;
	public int Fast_Acting_Lunch_Insulin = 0;
	public int Fast_Acting_Supper_Insulin = 0;
	public int Fast_Acting_Bedtime_Insulin = 0;
	public int Fast_Acting_Carb_Ratio = 0;
	public String User_Name = "";
		
	//motion detection
	public int mSensor_roll_adjustment = 7;  //how much roll adjustment do you want , 7 is default
    /**
     * Offset that pushes any pitch outside the dead band further from zero; like the roll value,
     * it is multiplied by screen density in _Setup_SensorManager.
     */
    public int mSensor_pitch_adjustment = 7;
	public boolean Paid_Version = true;
	/**
	 * Set only by _Setup_SensorManager and null until then, which is why _UnSetup_SensorManager
	 * checks it.
	 */
	private SensorManager mSensorManager = null;

	/**
	 * Latest roll from the listener, already offset by mSensor_roll_adjustment and sign-inverted.
	 */
	public float mSensor_roll = 0;
	public float mSensor_pitch = 0; 
	/**
	 * Makes the first accepted reading record the resting pitch; _Setup_SensorManager sets it back
	 * to true.
	 */
	private boolean mSensor_1st_run = true; 

	/**
	 * Pitch of that first reading, treated as level; later pitches are measured relative to it.
	 */
	private float mSensor_pitch_adjustment_zero = 0;
	
	/**
	 * Starts at construction time, so readings that arrive within 75 ms of construction are
	 * ignored.
	 */
	private long lastUpdate = System.currentTimeMillis();
    public SensorEventListener myOrentationChange2 = new SensorEventListener(){
    	
		@Override
		public void onAccuracyChanged(Sensor sensor,int accuracy){}
		
	    @Override
	    public void onSensorChanged(SensorEvent event) {        
	    	//only the accelerometer is handled
	    	if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
	    	
	    	long curTime = System.currentTimeMillis();
	    	// only allow one update every 75ms.
	    	if ((curTime - lastUpdate) > 75) {
	    		lastUpdate = curTime;
	    		
	    		// Readings are rounded to whole units. With a roll adjustment of 7, a rounded x of
	    		// 2 becomes -(7+2) = -9 and -3 becomes -(-3-7) = 10, so the sign flips and the
	    		// value moves 7 further from zero, while 0 stays 0.
	    		int roll = Math.round(event.values[0]);    		
	    		int pitch = Math.round(event.values[1]);
	    		int z = Math.round(event.values[2]);
	    		
	    		if (mSensor_1st_run)
	    		{
	    			mSensor_1st_run=false;
	    			mSensor_pitch_adjustment_zero=pitch;
	    		} 
	    		// apply the roll adjustment and invert the direction
	    		if (roll < 0) roll = -(roll - mSensor_roll_adjustment); else
	    		if (roll > 0) roll = -(mSensor_roll_adjustment + roll); else
	    		if (roll == 0) roll =-0; 
	    		   		  

	    		// When z is below -1, its magnitude is added to pitch, so pitch 4 with z -3 gives
	    		// 7. The result is then compared with the zero pitch: within one unit either side
	    		// gives 0. Otherwise the offset is pushed outward by the adjustment, e.g. zero 5,
	    		// pitch 8 and adjustment 7 give 8-5+7 = 10.
	    		if (z < -1) {
	    			pitch = pitch - z;
	    		} 
	    				    		
	    		// now set the current pos to move to
	    		if (pitch < (mSensor_pitch_adjustment_zero - 1)) mSensor_pitch = pitch - mSensor_pitch_adjustment_zero - mSensor_pitch_adjustment; else
	    		if (pitch > (mSensor_pitch_adjustment_zero + 1)) mSensor_pitch = pitch - mSensor_pitch_adjustment_zero + mSensor_pitch_adjustment; else
	    			mSensor_pitch = 0;
	    		
	    		// Roll is stored after pitch, so both outputs change on the same accepted reading.
	    		mSensor_roll = roll;
	    	}
	    }
	};
	
	/**
	 * Reads display metrics through my_activity_temp, which must be non-null, then sets the carb
	 * counter defaults; saved settings are applied only when Load_Saved_Vars is called.
	 */
	public AGolbal_Vars(Context my_Current_Context_temp, Activity my_activity_temp)
	{
		my_Current_Context = my_Current_Context_temp;
		my_Activity=my_activity_temp;
		
		// this is the allowed viewable area on the screen
		my_width = my_Activity.getResources().getDisplayMetrics().widthPixels;
    	my_height = my_Activity.getResources().getDisplayMetrics().heightPixels;
    	my_density = my_Activity.getResources().getDisplayMetrics().density;
    	my_densitydpi = my_Activity.getResources().getDisplayMetrics().densityDpi;

    	// diagonal screen size in inches
    	double x = Math.pow(my_width /my_Activity.getResources().getDisplayMetrics().xdpi,2);
    	// Pixels divided by dots per inch on each axis give inches, e.g. 1080/420 ≈ 2.57 and
    	// 1920/420 ≈ 4.57 give a diagonal of about 5.25.
    	double y = Math.pow(my_height/my_Activity.getResources().getDisplayMetrics().ydpi,2);
        my_screenInches = Math.sqrt(x+y);
        
    	if (DebugME)
    	{
    		Log.d("AGolbal_Vars", "widthPixels="+my_width);
    		Log.d("AGolbal_Vars", "heightPixels="+my_height);
    		Log.d("AGolbal_Vars", "densityDpi="+my_density );
    		Log.d("AGolbal_Vars", "my_densitydpi="+my_densitydpi );
    		Log.d("AGolbal_Vars", "my_screenInches="+ my_screenInches);
		}    
		
    	//carb counter widget saved variables
    	Fast_Acting = false;
    	Fast_Acting_Insulin = "Humalog";
		Fast_Acting_Breakfast_Insulin = 12;
		Fast_Acting_Lunch_Insulin = 14;
		Fast_Acting_Supper_Insulin = 16;
		Fast_Acting_Bedtime_Insulin = 0;
		Fast_Acting_Carb_Ratio = 5;
		User_Name = "";
	}

	/**
	 * Unregisters the listener when the object is collected; if _Setup_SensorManager never ran,
	 * mSensorManager is null and the resulting exception is swallowed.
	 */
	protected void finalize() throws Throwable
	{
		try
		{
			if ( DebugME )  Log.d("AGlobal_Vars", "finalize");
			mSensorManager.unregisterListener(myOrentationChange2); 
		}
		catch (Exception ex)
		{
		}	
	}
	
	public void Set_My_Current_view(AbsoluteLayout My_Current_view_temp)
	{
		my_Current_view = My_Current_view_temp;
	}

	/**
	 * Returns null for null or empty input, otherwise the pieces between commas; split drops
	 * trailing empty pieces, so "a,b,," gives two elements.
	 */
	public String[] Split_string_comma(String aString)
	{
		String[] splittArray = null; 
		if ( aString != null  && !aString.equalsIgnoreCase("")) {

			// Split the Strings into string arrays
			splittArray = aString.split(",");
			
		}
		return splittArray;
	}

	/**
	 * Returns null for null or empty input; two spaces in a row produce an empty element between
	 * them.
	 */
	public String[] Split_string_space(String aString)
	{
		String[] splittArray = null; 
		if ( aString != null  && !aString.equalsIgnoreCase("")) {

			// Split the Strings into string arrays
			splittArray = aString.split(" ");
			
		}
		return splittArray;
	}
	
	//--file routines	
	//check to see if savedfile exist already
	public boolean File_Exists()
	{		
		// The folder string and the file name are joined with no separator added between them.
		boolean success = new File(my_Current_Context.getString(R.string.app_Folderloc)).isDirectory();
		if (success)
		{		
			File file = new File(my_Current_Context.getString(R.string.app_Folderloc) + my_Current_Context.getString(R.string.app_FileName));
			if (file.exists()) return true; else return false;
		}
		else
			{ return false; }
	}
	
	//check to see if old saved file exist already
	public boolean _Old_DB_Exists()
	{		
		// Same check as File_Exists, but for a different file name resource; neither method
		// creates anything.
		boolean success = new File(my_Current_Context.getString(R.string.app_Folderloc)).isDirectory();
		if (success)
		{		
			File file = new File(my_Current_Context.getString(R.string.app_Folderloc) + my_Current_Context.getString(R.string.app_FileName_BS));
			if (file.exists()) return true; else return false;
		}
		else
			{ return false; }
	}
	
	/**
	 * Ensures the folder and file exist, then reads only the first line and splits it into
	 * positional fields; an empty file gives null from readLine and leaves every field unchanged.
	 */
	public void Load_Saved_Vars()
	{
		try 
		{
			boolean success = new File(my_Current_Context.getString(R.string.app_Folderloc)).isDirectory();
			if (!success) 
			{	 
				// mkdir creates only the last path element, so if a parent is missing the later
				// createNewFile throws an IOException that the catch prints.
				success = new File(my_Current_Context.getString(R.string.app_Folderloc)).mkdir();
				if (DebugME) Log.d("AGlobal_Vars", "Load_Saved_Vars() success = new File(getString(R.string.app_Folderloc)).mkdir();");
			}
			
			File file = new File(my_Current_Context.getString(R.string.app_Folderloc) + my_Current_Context.getString(R.string.app_FileName));
			if (!file.exists()) {
				file.createNewFile();
				if (DebugME) Log.d("AGlobal_Vars", "Load_Saved_Vars() file.createNewFile();");
			}
			RandomAccessFile temp_file = new RandomAccessFile(my_Current_Context.getString(R.string.app_Folderloc) + my_Current_Context.getString(R.string.app_FileName), "rw"); 

			// Read the saved value from the CSVfile.
			String inp = "";
			inp = temp_file.readLine();
			if(inp != null)
			{
				// Fields follow the order Save_Saved_Vars writes, so neither name may contain a
				// comma. A line with fewer than nine fields, or a non-number in fields 2 to 8,
				// throws an unchecked exception that passes the IOException catch to the caller.
				String[] Saved_info = Split_string_comma(inp);
				// Field 0 counts as true if it contains "true" anywhere.
				if (Saved_info[0].contains("true")) Fast_Acting =true; else Fast_Acting =false;
				if (DebugME) Log.d("AGlobal_Vars", "Load_Saved_Vars()" + Saved_info[0]); 
				Fast_Acting_Insulin = 	Saved_info[1];
				Fast_Acting_Breakfast_Insulin = 	Integer.parseInt(Saved_info[2]);
				Fast_Acting_Lunch_Insulin = 		Integer.parseInt(Saved_info[3]);
				Fast_Acting_Supper_Insulin = 		Integer.parseInt(Saved_info[4]);
				Fast_Acting_Bedtime_Insulin = 		Integer.parseInt(Saved_info[5]);
				Fast_Acting_Carb_Ratio = 		Integer.parseInt(Saved_info[6]);
				
				// Stored values replace both adjustments, including any density scaling already
				// done by _Setup_SensorManager.
				mSensor_roll_adjustment = 		Integer.parseInt(Saved_info[7]);
				mSensor_pitch_adjustment = 	Integer.parseInt(Saved_info[8]);
				if (DebugME) Log.d("AGlobal_Vars", "Load_Saved_Vars()test"); 
				try
				{
					// A save with an empty user name ends the line in a comma that split drops,
					// leaving nine fields; the index error is swallowed and User_Name keeps its
					// value.
					User_Name = 		Saved_info[9];
				}
				catch (Exception e)
				{}
			}
			temp_file.close();
			
		}   
		catch (IOException e) 
		{
			e.printStackTrace();
		} 	
	}
	
	/**
	 * Replaces the settings file with one CSV line built from the fields, in the order
	 * Load_Saved_Vars reads them.
	 */
	public void Save_Saved_Vars()
	{
		try 
		{
			boolean success = new File(my_Current_Context.getString(R.string.app_Folderloc)).isDirectory();
			if (!success) 
			{ success = new File( my_Current_Context.getString(R.string.app_Folderloc)).mkdir();
			if (DebugME) Log.d("AGlobal_Vars", "Save_Saved_Vars() success = new File( getString(R.string.app_Folderloc)).mkdir();");
			}
			
			File file = new File(my_Current_Context.getString(R.string.app_Folderloc) + my_Current_Context.getString(R.string.app_FileName));
			if (file.exists())
			{ 
				// Deleting first leaves the new line as the file's only content.
				file.delete(); 
				if (DebugME) Log.d("AGlobal_Vars", "Save_Saved_Vars() file.delete();");
			}
			// If the delete failed, the file still exists and nothing is written.
			if (!file.exists())
			{
				file.createNewFile();
				RandomAccessFile temp_file = new RandomAccessFile(my_Current_Context.getString(R.string.app_Folderloc) + my_Current_Context.getString(R.string.app_FileName), "rw"); 
				// write the settings as one CSV line
				String temp_string;
				// With the defaults and an empty name this gives false,<insulin>,12,14,16,0,5,7,7,
				// followed by a newline.
				temp_string = Fast_Acting + "," + 
						Fast_Acting_Insulin + "," + 
						Fast_Acting_Breakfast_Insulin + "," + 
						Fast_Acting_Lunch_Insulin + "," + 
						Fast_Acting_Supper_Insulin + "," + 
						Fast_Acting_Bedtime_Insulin + "," + 
						Fast_Acting_Carb_Ratio + "," + 
						mSensor_roll_adjustment + "," + 
						mSensor_pitch_adjustment + "," + 
						User_Name + 
						"\n";
				// The new file has length 0, so this seeks to the start.
				temp_file.seek(file.length()); //get to the end of the file
				// writeBytes keeps only the low byte of each character, so characters outside that
				// range are not stored intact.
				temp_file.writeBytes(temp_string);
				temp_file.close();	
				if (DebugME) Log.d("AGlobal_Vars", "Save_Saved_Vars()file saved"+ Fast_Acting_Breakfast_Insulin + Fast_Acting);
			}
			
		}   
		catch (IOException e) 
		{
			e.printStackTrace();
		} 		
	}
	
	/**
	 * Registers the listener at game rate, then scales both adjustments by density, e.g. 7 at
	 * density 2.0 becomes 14. Each call multiplies the current values again, and Save_Saved_Vars
	 * writes the scaled values. Resetting the first-run flag makes the next accepted reading the
	 * new zero pitch.
	 */
	public void _Setup_SensorManager(SensorManager t_sensor)
	{
		mSensorManager = t_sensor;
        mSensorManager.registerListener(myOrentationChange2, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
        // we should modify the value based on the current density
        mSensor_pitch_adjustment = Math.round(mSensor_pitch_adjustment * my_density);
        mSensor_roll_adjustment = Math.round(mSensor_roll_adjustment * my_density);
		mSensor_pitch_adjustment_zero = 0;
		mSensor_1st_run = true;
	}
	
	/**
	 * Does nothing before _Setup_SensorManager, because the manager is still null.
	 */
	public void _UnSetup_SensorManager()
	{
		if (mSensorManager != null) mSensorManager.unregisterListener(myOrentationChange2); 
	}
	
	//general purpose small msg box
	public void Msgbox(String temp_s)
	{
		// The dialog is built on my_Activity, so that field must be set.
		AlertDialog alertDialog = new AlertDialog.Builder(
				my_Activity
         ).create();

			// OK button just closes the dialog
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
			}
		});

			// Showing Alert Message
		alertDialog.setMessage(temp_s);
		alertDialog.show();
	}	
}
