/*
 * Remembers one player name in a file named Name_Keeper in the app's files folder. load_name
 * returns the first line of that file, or an empty string when the file is new, empty or
 * unreadable. save_name replaces the file's content with the given name followed by a newline.
 * Both methods create the folder and the file when they are missing, and they print IOExceptions
 * instead of throwing them.
 */
package daniel.hephaestus;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Player 
{
	//var's
	private Boolean DebugME = false;
	private String File_name = "Name_Keeper";
	private String Folder_location = "";
	private Context context = null;
	public Player(Context c)  
	{		
		context  = c;
		
		Folder_location = context.getFilesDir().toString();
	}
	/*
	 * 	loading the past player name that was entered
	 */
	 public String load_name()
	 {
		 String temp_string = "";
	    	try 
	        {
	    		if(DebugME)
	    		Log.d("Player",context.getPackageResourcePath());
	    		if(DebugME)
	    		Log.d("Player",context.getPackageCodePath());
	    		if(DebugME)
	    		Log.d("Player",context.getPackageName());
	    		if(DebugME)
	    		Log.d("Player",context.getFilesDir().toString());
	    		
	       	 		if(!new File(Folder_location).isDirectory())
	       	 		{
	       	 			if(DebugME)
	       	 			Log.d("Player","no success");
	       	 	
	       	 			new File(Folder_location).mkdir();
	       	 		}
	       	 		
	       	 		File file = new  File(Folder_location+"/"+File_name);
	       	 	
	       	 		// Creating an empty file here means a first run reads null, which becomes an
	       	 		// empty name below.
	       	 		if (!file.exists()) 
	       	 		{
	       	 			if(DebugME)
	       	 			Log.d("Player","Create File");
	       	 			file.createNewFile();
	       	 		}
	       	 		
	       	 		RandomAccessFile temp_file = new RandomAccessFile(Folder_location+"/"+File_name, "rw");
	               
	       	 		// Only the first line is read. readLine turns each byte into one char, which
	       	 		// matches writeBytes in save_name.
	       	 		temp_string = temp_file.readLine();

	       	 		temp_file.close();
	               
	       	 		
	       	 		if(temp_string == null)
	       	 			temp_string = "";
	       	
	        }
	        catch (IOException e)
	        {
	        	if(DebugME)
	        	Log.d("Player","ERROR");
	        	
	            e.printStackTrace();
	            temp_string = "";
	        } 
	    	
	    	return temp_string;
	 }
	    
	/*
	 * 	Saving the new player name
	 */
	 public void save_name(String temp)
	 {
	    	try 
	        {
		       	 	if(!new File(Folder_location).isDirectory())
		       	 	{
		       	 		if(DebugME)
		       	 		Log.d("Player","no success");
		       	 		
		       	 		new File(Folder_location).mkdir();
		       	 	}
		       	 	
		       	 	File file = new  File(Folder_location+"/"+File_name);
		       	 	// Deleting first leaves only the new name in the file, because rw mode does
		       	 	// not cut off existing content past what is written.
		       	 	file.delete();
	       	 		if (!file.exists()) 
		       	 	{
		       	 		if(DebugME)
		       	 		Log.d("Player","Create File");
		       	 		file.createNewFile();
		       	 	}
		       	 	
		       	 	RandomAccessFile temp_file = new RandomAccessFile(Folder_location+"/"+File_name, "rw");
		            	
		            // The newline ends the line that load_name reads back.
		            temp_file.writeBytes(temp +"\n");
		            	
		            temp_file.close();  
	              
	        }
	        catch (IOException e)
	        {
	        	if(DebugME)
	        	Log.d("Player","ERROR");
	        	
	        	e.printStackTrace();
	        } 
	 }
}
