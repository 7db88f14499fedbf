/*
 * Keeps a top-ten high-score list in a file named highscores in the app's files folder and shows
 * it in a TableLayout. High_Score reads up to ten comma-separated records into an 11-slot Score
 * array, puts the new score in the last slot, and sorts the array ascending by score with
 * bubbleSort2. It then adds a header row and one row per named entry, highest score first. Next it
 * deletes the file and calls Save_Score, which writes only when the file is absent and skips slot
 * 0, so the lowest of the eleven entries is dropped. Both public methods create the folder when it
 * is missing, and they print IOExceptions instead of throwing them.
 */
package daniel.hephaestus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class High_Scores
{
	/**
	 * Logging switch; while it is false, every Log call in this class is skipped.
	 */
	private Boolean DebugME = false;
	//var's
	private String File_location ="";
	private String Folder_location ="";
	private AGolbal_Vars _avars = null;

	//con
	public High_Scores(Context c,Activity a){
		_avars = new AGolbal_Vars(c,a);
		// The folder path comes from the Context held by the AGolbal_Vars instance, and both
		// public methods reuse the file path built below.
		Folder_location = _avars.my_Current_Context.getFilesDir().toString();
		File_location = Folder_location + "/" + "highscores";
	}
	
    /*
     *                      write Players into the file
     */
	public void Save_Score(Score[] scores)
    {
        try 
        {
	       	 	if(!new File(Folder_location).isDirectory())
	       	 	{
	       	 		if(DebugME)
	       	 		Log.d("High_Scores","no success");
	       	 		
	       	 		new File(Folder_location).mkdir();
	       	 	}
	       	 	File file = new  File(File_location);
	       	 	
	       	    // Records are written only when the file does not exist yet, and an existing file
	       	    // is left as it is. This is why High_Score deletes the file before calling here.
	       	    if (!file.exists()) 
	       	    {
	       	    	file.createNewFile();
	       	    	if(DebugME)
	           		Log.d("High_Scores","Created New file and Writing to");
	
	       	    	RandomAccessFile temp_file = new RandomAccessFile(File_location, "rw");
               
	       	    	// index 0 holds the lowest score after sorting and is dropped
	       	    	for(int j = scores.length - 1; j > 0; j--)
                {
	       	    		// Each record is name,kills,level,score on its own line, the layout
	       	    		// High_Score parses. With the 11 sorted slots from High_Score, j runs from
	       	    		// 10 down to 1, so ten records are written highest score first; slots with
	       	    		// an empty name are written too.
	       	    		String temp_string = scores[j].name+","+scores[j].kills+","+scores[j].level+","+scores[j].score+"\n";
             		// Seeking to the current file length puts each record after the one written
             		// before it.
             		temp_file.seek(file.length());
             		temp_file.writeBytes(temp_string);
             		if(DebugME)
                	Log.d("High_Scores",j+" : "+temp_string);
                }
               
             	temp_file.close();  
           }
       } 
       catch (IOException e) 
       {
           e.printStackTrace();
       }
    }    
    
    /**
     * Sorts the array in place, ascending by score, and repeats passes until a pass makes no swap.
     * Only a strictly greater score causes a swap, so equal scores keep their order. The new score
     * from slot 10 therefore stays after older equal scores and is shown above them. Example:
     * 5,3,9 becomes 3,5,9 in the first pass, and a second pass with no swaps ends the loop.
     */
    private static void bubbleSort2(Score[] scores)
    {

        boolean doMore = true;
        while (doMore) 
        {
            doMore = false;  // assume this is last pass over array
            for (int i=0; i<scores.length - 1; i++) 
            {
                if (scores[i].score > scores[i+1].score)
                {
                    // exchange elements
                    Score temp = scores[i];  
                    scores[i] = scores[i+1];
                    scores[i+1] = temp;
                    doMore = true;  // after an exchange, must look again 
                }
            }
        }
    }
    
    /*
     *						Reading the High Score of users
     */
    public void High_Score(Score newscore, TableLayout t_high_scores, String CathesOrKills)    
    {
    	if(DebugME)
   		Log.d("High_Score","Start");
    	
		// Ten slots hold stored records and slot 10 holds the new score. Every slot starts with an
		// empty name, so slots that are never read get no table row.
		Score [] High_scores = new Score[11];

		for(int j = 0; j < High_scores.length; j++)
		{
			High_scores[j] = new Score();
		}
		
		try 
		{
        		if(!new File(Folder_location).isDirectory())
    	       	{
    	       	 	if(DebugME)
    	       	 	Log.d("High_Scores","no success");
    	       	 		
    	       	 	new File(Folder_location).mkdir();
    	       	}		      		
    	       	 	
    	       	File file = new  File(File_location);
    	       	 	
    	       	// On a first run an empty file is created, so the first readLine returns null and
    	       	// only the new score is listed.
    	       	if (!file.exists()) 
    	       	{
    	       		if(DebugME)
    	       		Log.i("High_Scores","Create File");
    	       	    	
    	       	    file.createNewFile();   	 
    	       	}
    	
        		RandomAccessFile temp_file = new RandomAccessFile(File_location, "rw");
            	
            	String inp = temp_file.readLine();
            	
            	//Divide up the data in to the high_scores table
            	int i = 0;
            	if(DebugME)
        		Log.d("High_Scores","Reading old file to");
            	
            	// At most ten lines are read, and any later lines are ignored.
            	while(inp != null && i < 10)
                {
            		String[] Score_info = _avars.Split_string_comma(inp);
            		
            		if(DebugME)
            		Log.d("High_Scores",i+" : "+inp);
            		
            		// A line that does not split into four fields resets its slot to the defaults,
            		// which hides it in the table. A non-numeric field makes parseInt throw
            		// NumberFormatException, which the IOException handler does not catch.
            		if(Score_info.length == 4)
            		{
            			High_scores[i].name = Score_info[0];
            			High_scores[i].kills = Integer.parseInt(Score_info[1]);
            			High_scores[i].level = Integer.parseInt(Score_info[2]);
            			High_scores[i].score = Integer.parseInt(Score_info[3]);
            		}
            		else
            		{
            			High_scores[i].name = "";
            			High_scores[i].kills = 0;
            			High_scores[i].level = 1;
            			High_scores[i].score = 0;
            		}
            		i++;
            		inp = temp_file.readLine();
                }
            	
           	 	temp_file.close();

           	 	// The file is deleted after reading so that Save_Score, which writes only to a
           	 	// missing file, rebuilds it from the sorted array.
           	 	file.delete();//delete the file for the data to be replace
           	 	
           	 	if(DebugME)
           	 	Log.d("High_Scores","file deleted");
           	 	
            	// The fields are copied into slot 10 instead of storing newscore itself, and
            	// the_new_score marks this entry so its row gets the highlight colour.
            	High_scores[10].name = newscore.name;
            	High_scores[10].kills = newscore.kills;
            	High_scores[10].level = newscore.level;
            	High_scores[10].score = newscore.score;
            	High_scores[10].the_new_score = true;
            	
            	bubbleSort2(High_scores);
            	
            	TableRow temp_row = new TableRow(_avars.my_Current_Context);
                 	
            	TextView temp_name = new TextView(_avars.my_Current_Context);
            	temp_name.setText("Player");
            	// Each of the four columns gets weight .25, so the columns share the row width
            	// equally in the header and in every score row.
            	TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, .25f);
            	temp_name.setLayoutParams(layoutParams);
            	temp_row.addView(temp_name);

            	TextView temp_name1 = new TextView(_avars.my_Current_Context);
            	temp_name1.setText("|	"+ CathesOrKills);
            	TableRow.LayoutParams layoutParams1=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,.25f);
            	temp_name1.setLayoutParams(layoutParams1);
            	temp_row.addView(temp_name1);
            	
            	TextView temp_name2 = new TextView(_avars.my_Current_Context);
            	temp_name2.setText("|	Level");
            	TableRow.LayoutParams layoutParams2=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,.25f);
            	temp_name2.setLayoutParams(layoutParams2);
            	temp_row.addView(temp_name2);
            	
            	TextView temp_name3 = new TextView(_avars.my_Current_Context);
            	temp_name3.setText("|	Score");
            	TableRow.LayoutParams layoutParams3=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,.25f);
            	temp_name3.setLayoutParams(layoutParams3);
            	temp_row.addView(temp_name3);
            	
            	temp_row.setBackgroundColor(Color.rgb(69, 22, 164));
             	t_high_scores.addView(temp_row); 
             	

            	// Add a table row for each saved score, highest first
                for(int j = High_scores.length -1; j >= 0 ;j--)
                {
                	// Slots with an empty name, whether default or from a malformed line, get no
                	// row. Up to eleven rows can appear, including the lowest score, which
                	// Save_Score then leaves out of the file.
                	if(!High_scores[j].name.contentEquals(""))
                	{
                	 	temp_row = new TableRow(_avars.my_Current_Context);
                		 	
                		temp_name = new TextView(_avars.my_Current_Context);
                		temp_name.setText(""+High_scores[j].name);
                		layoutParams=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,.25f);
                		temp_name.setLayoutParams(layoutParams);
                		temp_row.addView(temp_name);

                		temp_name = new TextView(_avars.my_Current_Context);
                		temp_name.setText("|	"+ High_scores[j].kills);
                		layoutParams=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,.25f);
                		temp_name.setLayoutParams(layoutParams);
                		temp_row.addView(temp_name);
                		
                		temp_name = new TextView(_avars.my_Current_Context);
                		temp_name.setText("|	"+ High_scores[j].level);
                		layoutParams=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,.25f);
                		temp_name.setLayoutParams(layoutParams);
                		temp_row.addView(temp_name);
                		
                		temp_name = new TextView(_avars.my_Current_Context);
                		temp_name.setText("|	"+ High_scores[j].score);
                		layoutParams=new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,.25f);
                		temp_name.setLayoutParams(layoutParams);
                		temp_row.addView(temp_name);	
                		
                		// the new score from the player
                		if(High_scores[j].the_new_score)
                		{
                			temp_row.setBackgroundColor(Color.rgb( 61, 116, 210));
                		}
                		else
                		{
                			temp_row.setBackgroundColor(Color.TRANSPARENT);
                		}
                		
                     	t_high_scores.addView(temp_row); 
                     	if(DebugME)
                     	Log.d("High_Scores",j+" : ");
                	}
                }
            	
            	// Rewrites the file from the sorted array. If an IOException occurs earlier, it is
            	// printed, and the table keeps any rows added before it.
            	Save_Score(High_scores);//* newly create the file with the new high score*//
		}
		catch (IOException e) 
        {
           e.printStackTrace();
        }
    }        
}
