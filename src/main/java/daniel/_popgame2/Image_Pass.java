/*
 * Holds the settings a pop game reads: the ad unit id, score board color, wave, life, enemy and
 * cloud counts, a default size, screen texts and drawable ids for the splash image, background,
 * fighter, health, bomb and enemies. Every field is public and mutable, so callers overwrite the
 * "forgotten" defaults directly, and _Setup_Screen_1 sets the three splash-screen values in one
 * call.
 */
package daniel._popgame2;

import android.graphics.Color;

import daniel.hephaestus.R;
import daniel.hephaestus.Traveler_Images;

public class Image_Pass {

	/**
	 * An empty id makes PopControler skip both banners and enable the score-screen buttons at
	 * once.
	 */
	public String _MY_ADmob_ID="";
	public int _score_board_color= Color.WHITE;
	public int _num_waves= 3;
	public int _traveler_life = 60;
	public int _Number_Bad_Guys = 10;
	public int _Number_Clouds = 5;
	public int _Default_Size = 150;
	
	public String App_Name= "forgotten";
	public String Screen_1_info_short= "forgotten";
	public String Screen_2_gameplay_howto= "forgotten";
	public String Screen_4_Graphics_by = "";
	
	public int Screen_1_Image = R.drawable.forgotten;
	
	public int Game_Background = R.drawable.forgotten;
	
	public Traveler_Images Fighter = new Traveler_Images(R.drawable.forgotten);
	
	public Traveler_Images Health = new Traveler_Images(R.drawable.health_1);
	
	public Traveler_Images Bomb = new Traveler_Images(R.drawable.jack0bomb);
	
	public Traveler_Images[] Enemies = new Traveler_Images[10];
	
	/**
	 * Fills every enemy slot, so none is null when the instructions screen reads _Still_image from
	 * each.
	 */
	public Image_Pass() {
		for(int i=0;i < Enemies.length;i ++) {
			Enemies[i] = new Traveler_Images(R.drawable.forgotten);	
		}
	}
	

	
	//set the basic app info
		public void _Setup_Screen_1(String App_Name_t,int Screen_1_Image_t,String Screen_1_info_short_t) {
		
			App_Name= App_Name_t;
			Screen_1_Image = Screen_1_Image_t;
			Screen_1_info_short= Screen_1_info_short_t;

		}
		
		
		
	
}
