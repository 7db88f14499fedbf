/*
 * Holds the settings and image sets the game reads: counts, sizes, colours, texts and drawable
 * ids. The constructor fills some of them and _Setup_Screen_1 fills the rest. Enemies gets one
 * Traveler_Images per enemy type, all built from the same drawable. WamGameV2 picks Enemies[t-1]
 * by level and sizes its enemy and cloud arrays from the counts here.
 */
package daniel.whackamole;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.R;
import daniel.hephaestus.Traveler_Images;

public class WamImagePass {
	private Boolean DebugME = false;
	public String _MY_ADmob_ID = ""; 
	public int _score_board_color  = Color.BLACK; 
	public int _num_waves = 3;
	/**
	 * WamGameV2 multiplies this by 20 to get the player's starting life.
	 */
	public int _traveler_life = 60;
	public int _Number_Clouds = 5;
	/**
	 * Used as the size of every enemy, item and cloud, and to keep random positions on screen.
	 */
	public int _Default_Size =  150; 
	public String App_Name = "forgotten"; 
	public String Screen_1_info_short = "forgotten"; 
	public String Screen_2_gameplay_howto = "forgotten";
	public String Screen_4_Graphics_by = "";
	public AnimationDrawable Screen_1_Anime = null;
	public int Screen_1_Background = R.drawable.forgotten;
	public int Game_Background = R.drawable.forgotten;
	private AGolbal_Vars avars; 
	public Traveler_Images Fighter = new Traveler_Images(R.drawable.forgotten); 
	public Traveler_Images Health = new Traveler_Images(R.drawable.health_1);
	public Traveler_Images Bomb = new Traveler_Images(R.drawable.jack0bomb);
	/**
	 * For level t WamGameV2 uses entry t-1; the length comes from The_Number_Bad_Guys.
	 */
	public Traveler_Images [] Enemies; 
	/**
	 * Both the number of enemy slots and a factor in the kill target for each level.
	 */
	public int _Number_bad_guys_per_level = 10;
	
	public  WamImagePass (AGolbal_Vars _avars, int The_Number_Bad_Guys, int The_Number_bad_guys_per_level, int Lives, int Number_Of_Clouds, int Number_Of_Waves) { 
	
		// Kept so _Setup_Screen_1 can reach the context's resources.
		avars = _avars; 
		
		_traveler_life = Lives; 
		_Number_Clouds = Number_Of_Clouds; 
		_num_waves = Number_Of_Waves;
		
			Enemies = new Traveler_Images[The_Number_Bad_Guys];
		_Number_bad_guys_per_level = The_Number_bad_guys_per_level; 
		for (int i =0; i < Enemies.length; i++){
			if (DebugME) Log.d("WamImagePass","WamImagePass Enemies Created :"+i);
			Enemies[i]= new Traveler_Images(R.drawable.forgotten);	}
			
			if (DebugME) Log.d("WamImagePass","WamImagePass Created");
	
	}
	
	/**
	 * Builds a looping three-frame animation from the drawable ids F1, F2 and F3, showing each
	 * frame for 200 ms.
	 */
	public void _Setup_Screen_1(String App_Name_t, int F1, int F2, int F3, String Screen_1_info_short_t) { 
		App_Name = App_Name_t; 
		Screen_1_info_short = Screen_1_info_short_t;
	 
			Screen_1_Anime =new AnimationDrawable(); 
			Screen_1_Anime.addFrame(avars.my_Current_Context.getResources().getDrawable(F1), 200);
			Screen_1_Anime.addFrame(avars.my_Current_Context.getResources().getDrawable(F2), 200); 
			Screen_1_Anime.addFrame(avars.my_Current_Context.getResources().getDrawable(F3), 200); 
			Screen_1_Anime.setOneShot(false);	 

			if (DebugME) Log.d("WamImagePass","_Setup_Screen_1 Created");
	}
}
