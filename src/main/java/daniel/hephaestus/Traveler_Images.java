/*
 * Holds drawable resource IDs for one traveler: a still image, an identity string, and four
 * five-frame sets for create, run, damaged and destroy. Each set has a flag that its _Setup method
 * sets to true when it stores caller frames. The constructor sets the still image and resets all
 * frames to their defaults. The destroy set defaults to the destroy_1 to destroy_5 drawables, and
 * the other sets default to forgotten.
 */
package daniel.hephaestus;

public class Traveler_Images 
{
	//######################
	public int _Still_image = R.drawable.forgotten;
	/**
	 * The constructor leaves this at its initial value, and no method here changes it.
	 */
	public String _Identity = "Forgotten";
	
	//######################
	public boolean _anime_create = false;
	public int _Create_F1 = R.drawable.forgotten;
	public int _Create_F2 = R.drawable.forgotten;
	public int _Create_F3 = R.drawable.forgotten;
	public int _Create_F4 = R.drawable.forgotten;
	public int _Create_F5 = R.drawable.forgotten;
	
	//######################
	public boolean _anime_run = false;
	public int _Run_F1 = R.drawable.forgotten;
	public int _Run_F2 = R.drawable.forgotten;
	public int _Run_F3 = R.drawable.forgotten;
	public int _Run_F4 = R.drawable.forgotten;
	public int _Run_F5 = R.drawable.forgotten;
	
	//######################
	public boolean _anime_damaged = false;
	public int _Damaged_F1 = R.drawable.forgotten;
	public int _Damaged_F2 = R.drawable.forgotten;
	public int _Damaged_F3 = R.drawable.forgotten;
	public int _Damaged_F4 = R.drawable.forgotten;
	public int _Damaged_F5 = R.drawable.forgotten;
	
	//######################
	public boolean _anime_destry = false;
	/**
	 * Unlike the other sets, destroy has real frame defaults, yet _anime_destry stays false until
	 * _Setup_destroy runs.
	 */
	public int _Destroy_F1 = R.drawable.destroy_1;
	public int _Destroy_F2 = R.drawable.destroy_2;
	public int _Destroy_F3 = R.drawable.destroy_3;
	public int _Destroy_F4 = R.drawable.destroy_4;
	public int _Destroy_F5 = R.drawable.destroy_5;
	
	//##########################################################
	/*
	 * 					Constructor
	 */
	//##########################################################
	public Traveler_Images(int still_image)
	{
		_Still_image = still_image;
		
		// These assignments repeat the field initializers, so a new instance always starts from
		// the default frames.
		_Create_F1 = R.drawable.forgotten;
		_Create_F2 = R.drawable.forgotten;
		_Create_F3 = R.drawable.forgotten;
		_Create_F4 = R.drawable.forgotten;
		_Create_F5 = R.drawable.forgotten;
		
		_Run_F1 = R.drawable.forgotten;
		_Run_F2 = R.drawable.forgotten;
		_Run_F3 = R.drawable.forgotten;
		_Run_F4 = R.drawable.forgotten;
		_Run_F5 = R.drawable.forgotten;
		
		_Damaged_F1 = R.drawable.forgotten;
		_Damaged_F2 = R.drawable.forgotten;
		_Damaged_F3 = R.drawable.forgotten;
		_Damaged_F4 = R.drawable.forgotten;
		_Damaged_F5 = R.drawable.forgotten;
		
		_Destroy_F1 = R.drawable.destroy_1;
		_Destroy_F2 = R.drawable.destroy_2;
		_Destroy_F3 = R.drawable.destroy_3;
		_Destroy_F4 = R.drawable.destroy_4;
		_Destroy_F5 = R.drawable.destroy_5;

		// Only the create flag is reset here; the run, damaged and destroy flags keep their false
		// initial values.
		_anime_create = false;
	}
	//######################################################
	public void _Setup_Create(int frame1,int frame2,int frame3,int frame4,int frame5)
	{
		// Setting the flag marks this set as holding caller frames instead of the defaults; the
		// other _Setup methods do the same for their own sets.
		_anime_create = true;
		_Create_F1 = frame1;
		_Create_F2 = frame2;
		_Create_F3 = frame3;
		_Create_F4 = frame4;
		_Create_F5 = frame5;
	}
	//######################################################
	public void _Setup_run(int frame1,int frame2,int frame3,int frame4,int frame5)
	{
		_anime_run = true;
		_Run_F1 = frame1;
		_Run_F2 = frame2;
		_Run_F3 = frame3;
		_Run_F4 = frame4;
		_Run_F5 = frame5;
	}
	//######################################################
	public void _Setup_damaged(int frame1,int frame2,int frame3,int frame4,int frame5)
	{
		_anime_damaged = true;
		_Damaged_F1 = frame1;
		_Damaged_F2 = frame2;
		_Damaged_F3 = frame3;
		_Damaged_F4 = frame4;
		_Damaged_F5 = frame5;
	}	
	//######################################################
	public void _Setup_destroy(int frame1,int frame2,int frame3,int frame4,int frame5)
	{
		_anime_destry = true;
		_Destroy_F1 = frame1;
		_Destroy_F2 = frame2;
		_Destroy_F3 = frame3;
		_Destroy_F4 = frame4;
		_Destroy_F5 = frame5;
	}	
}
