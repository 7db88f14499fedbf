/*
 * Holds the text and drawable resource ids that a catch game reads. The ids cover the app name and
 * splash text, the background, the catcher and bucket images (each with five create frames and
 * five run frames), and ten level images. Every field starts as the string "forgotten" or
 * R.drawable.forgotten and keeps that value until a _Setup_ method or a direct assignment replaces
 * it. Each setup method writes its own group of fields, so they can be called in any order, and
 * none of them checks its arguments.
 */
package daniel._catchgame;

import daniel.hephaestus.R;

public class Image_Pass {
	/**
	 * Text fields are public and mutable; Screen_2_gameplay_howto has no setup method, so it
	 * changes only by direct assignment.
	 */
	public String App_Name = "forgotten";
	public String Screen_1_info_short = "forgotten";
	public String Screen_2_gameplay_howto = "forgotten";
	/**
	 * Game_Background and Catcher below also have no setter and keep R.drawable.forgotten unless
	 * assigned directly.
	 */
	public int Screen_1_Image = R.drawable.forgotten;
	public int Game_Background = R.drawable.forgotten;
	public int Catcher = R.drawable.forgotten;
	/**
	 * F1 to F5 are ordered animation frames; the setup methods fill them by argument position, so
	 * swapping two arguments swaps two frames.
	 */
	public int Catcher_Create_F1 = R.drawable.forgotten;
	public int Catcher_Create_F2 = R.drawable.forgotten;
	public int Catcher_Create_F3 = R.drawable.forgotten;
	public int Catcher_Create_F4 = R.drawable.forgotten;
	public int Catcher_Create_F5 = R.drawable.forgotten;
	public int Catcher_Run_F1 = R.drawable.forgotten;
	public int Catcher_Run_F2 = R.drawable.forgotten;
	public int Catcher_Run_F3 = R.drawable.forgotten;
	public int Catcher_Run_F4 = R.drawable.forgotten;
	public int Catcher_Run_F5 = R.drawable.forgotten;
	/**
	 * Like Catcher, the single Bucket image is not covered by any setup method.
	 */
	public int Bucket = R.drawable.forgotten;
	public int Bucket_Create_F1 = R.drawable.forgotten;
	public int Bucket_Create_F2 = R.drawable.forgotten;
	public int Bucket_Create_F3 = R.drawable.forgotten;
	public int Bucket_Create_F4 = R.drawable.forgotten;
	public int Bucket_Create_F5 = R.drawable.forgotten;
	public int Bucket_Run_F1 = R.drawable.forgotten;
	public int Bucket_Run_F2 = R.drawable.forgotten;
	public int Bucket_Run_F3 = R.drawable.forgotten;
	public int Bucket_Run_F4 = R.drawable.forgotten;
	public int Bucket_Run_F5 = R.drawable.forgotten;
	// 10 levels
	public int Level_01 = R.drawable.forgotten;
	/**
	 * Level ids are separate fields rather than an array, so code choosing a level must name the
	 * field.
	 */
	public int Level_02 = R.drawable.forgotten;
	public int Level_03 = R.drawable.forgotten;
	public int Level_04 = R.drawable.forgotten;
	public int Level_05 = R.drawable.forgotten;
	public int Level_06 = R.drawable.forgotten;
	public int Level_07 = R.drawable.forgotten;
	public int Level_08 = R.drawable.forgotten;
	public int Level_09 = R.drawable.forgotten;
	public int Level_10 = R.drawable.forgotten;

	
	
	/**
	 * Overwrites only the splash screen's name, image and short info text; any other field is left
	 * as it was.
	 */
	public void _Setup_Screen_1 (String App_Name_t, int Screen_1_Image_t,String Screen_1_info_short_t) {
		App_Name = App_Name_t;
		Screen_1_Image = Screen_1_Image_t;
		Screen_1_info_short = Screen_1_info_short_t;
	}
	
	/**
	 * Copies five catcher creation frames in order: the first argument goes to F1 and the fifth to
	 * F5.
	 */
	public void _Setup_Catcher_Create(int Catcher_Create_F1t, int Catcher_Create_F2t,
			int Catcher_Create_F3t, int Catcher_Create_F4t,	int Catcher_Create_F5t) {
		Catcher_Create_F1 = Catcher_Create_F1t;
		Catcher_Create_F2 = Catcher_Create_F2t;
		Catcher_Create_F3 = Catcher_Create_F3t;
		Catcher_Create_F4 = Catcher_Create_F4t;
		Catcher_Create_F5 = Catcher_Create_F5t;
	}

	/**
	 * Same positional copy as the creation frames, for the catcher's run frames.
	 */
	public void _Setup_Catcher_run(int Catcher_Run_F1t, int Catcher_Run_F2t,
			int Catcher_Run_F3t, int Catcher_Run_F4t, int Catcher_Run_F5t) {
		Catcher_Run_F1 = Catcher_Run_F1t;
		Catcher_Run_F2 = Catcher_Run_F2t;
		Catcher_Run_F3 = Catcher_Run_F3t;
		Catcher_Run_F4 = Catcher_Run_F4t;
		Catcher_Run_F5 = Catcher_Run_F5t;
	}
	
	/**
	 * Same positional copy, for the bucket's creation frames.
	 */
	public void _Setup_Bucket_Create(int Bucket_Create_F1t, int Bucket_Create_F2t,
			int Bucket_Create_F3t, int Bucket_Create_F4t,int Bucket_Create_F5t) {
		Bucket_Create_F1 = Bucket_Create_F1t;
		Bucket_Create_F2 = Bucket_Create_F2t;
		Bucket_Create_F3 = Bucket_Create_F3t;
		Bucket_Create_F4 = Bucket_Create_F4t;
		Bucket_Create_F5 = Bucket_Create_F5t;
	}

	/**
	 * Same positional copy, for the bucket's run frames.
	 */
	public void _Setup_Bucket_run(int Bucket_Run_F1t, int Bucket_Run_F2t,
			int Bucket_Run_F3t, int Bucket_Run_F4t, int Bucket_Run_F5t) {
		Bucket_Run_F1 = Bucket_Run_F1t;
		Bucket_Run_F2 = Bucket_Run_F2t;
		Bucket_Run_F3 = Bucket_Run_F3t;
		Bucket_Run_F4 = Bucket_Run_F4t;
		Bucket_Run_F5 = Bucket_Run_F5t;
	}

	/**
	 * Takes all ten level ids at once; to change one level, either pass the current values for the
	 * rest or assign the field directly.
	 */
	public void _Setup_Levels(int Level_01t, int Level_02t,
			int Level_03t, int Level_04t, int Level_05t, int Level_06t,
			int Level_07t, int Level_08t, int Level_09t, int Level_10t) {
		Level_01 = Level_01t;
		Level_02 = Level_02t;
		Level_03 = Level_03t;
		Level_04 = Level_04t;
		Level_05 = Level_05t;
		Level_06 = Level_06t;
		Level_07 = Level_07t;
		Level_08 = Level_08t;
		Level_09 = Level_09t;
		Level_10 = Level_10t;
	}
}
