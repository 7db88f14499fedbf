/*
 * Holds the settings a fire-fight game reads: an ad id, the scoreboard colour, counts and sizes,
 * screen texts, and Traveler_Images for the fighter, weapon, health item and ten enemies. The
 * constructor fills every enemy slot and gives the weapon a set of animation frames, and
 * _Setup_Screen_1 replaces the splash text and image. FFControler reads App_Name, the screen
 * texts, _MY_ADmob_ID and the Enemies array from this object.
 */
package daniel._firefightgame;

import android.graphics.Color;

import daniel.hephaestus.R;
import daniel.hephaestus.Traveler_Images;

public class Image_Pass {
	/**
	 * When empty, FFControler shows no banners and enables the score screen buttons straight away.
	 */
	public String _MY_ADmob_ID = ""; // put your Ad Id here
	/* YOUR OWN COLORS FOR THE BACKGROUND OF THE SCOREBOARD*/
	public int _score_board_color = Color.WHITE;// easy to read on fade colors
	public int _num_waves = 3;
	public int _traveler_life = 120;
	public int _Default_Size = 100;
	public int _Number_Bad_Guys = 10;
	public int _Number_Weapons = 20;
	public int _Number_Clouds = 5;
	public String App_Name = "forgotten";
	public String Screen_1_info_short = "forgotten";
	public String Screen_2_gameplay_howto = "forgotten";
	/**
	 * Shown on the score screen; the empty default leaves that text blank.
	 */
	public String Screen_4_Graphics_by = "";
	public int Screen_1_Image = R.drawable.forgotten;
	public int Game_Background = R.drawable.forgotten;
	public Traveler_Images Fighter = new Traveler_Images(R.drawable.forgotten); // friendly
	public Traveler_Images Weapon = new Traveler_Images(R.drawable.weapon);	// friendly
	public Traveler_Images Health = new Traveler_Images(R.drawable.health_1);	// friendly
	/**
	 * Its length sets how many images the instructions row shows and how wide each one is; the
	 * slots hold nulls until the constructor fills them.
	 */
	public Traveler_Images[] Enemies = new Traveler_Images[10];
	
	public Image_Pass () {
		// Every slot gets an image object, so nothing reading the array finds a null.
		for (int i=0;i<Enemies.length;i++) Enemies[i] = new Traveler_Images(R.drawable.forgotten);
		// The fifth frame repeats the first, giving the sequence 1, 2, 3, 4, 1 for both creation
		// and running.
		Weapon._Setup_Create(R.drawable.weapon_1, // bullets are made to animate.
				             R.drawable.weapon_2, 
				             R.drawable.weapon_3,
				             R.drawable.weapon_4,
				             R.drawable.weapon_1);
		Weapon._Setup_run(R.drawable.weapon_1,
				             R.drawable.weapon_2, 
				             R.drawable.weapon_3,
				             R.drawable.weapon_4,
				             R.drawable.weapon_1);
	}
	
	/**
	 * Changes only the splash name, image and short text; all the other defaults stay as they are.
	 */
	public void _Setup_Screen_1 (String App_Name_t, int Screen_1_Image_t,String Screen_1_info_short_t) {
		App_Name = App_Name_t;
		Screen_1_Image = Screen_1_Image_t;
		Screen_1_info_short = Screen_1_info_short_t;
	}
  
}
