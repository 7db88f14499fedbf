/*
 * Checks that a Traveler created, destroyed and created again with the same arguments keeps the
 * default size and life-meter size it had after the first creation.
 */
package daniel.hephaestus;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TravelerTest {

	@Test
	public void aSpriteCreatedAgainAfterItsDestroyKeepsItsSize() {
		Activity a = host();
		AGolbal_Vars avars = new AGolbal_Vars(a.getApplicationContext(), a);
		avars.Set_My_Current_view(new AbsoluteLayout(a));
		Traveler t = new Traveler(avars, "Shot");
		t._Create_Object(0, 0, 0, 0, R.drawable.l01, true, 10);
		int size = t._Default_Size, meter = t._Default_Size_life_Meter;
		t._Destroy_Object();
		// Same arguments as the first creation, so any size change can come only from the destroy
		// before it.
		t._Create_Object(0, 0, 0, 0, R.drawable.l01, true, 10);
		assertEquals(size, t._Default_Size);
		assertEquals(meter, t._Default_Size_life_Meter);
	}
}
