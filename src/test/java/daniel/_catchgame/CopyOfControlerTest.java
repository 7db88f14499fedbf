/*
 * Runs the catch game inside a bare host activity through CopyOfControler, built from an
 * Image_Pass splash setup and an ad unit id. It follows one game from Start and Continue to the
 * score screen, then a replay, and then Close, which must call the listener set on the controller.
 */
package daniel._catchgame;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.R;

@RunWith(RobolectricTestRunner.class)
public class CopyOfControlerTest {
	private Activity a;
	private CopyOfControler cc;
	private boolean closed = false;

	private void runOutOfTime() {
		endBy(a, get(get(cc, "_cg"), "bucket"));
	}

	@After
	public void stopTheGames() throws Exception {
		stopTimers();
	}

	@Test
	public void theCatchGameRunsThroughCopyOfControlerWithABannerOnTheScoreScreen() {
		a = host();
		Image_Pass ip = new Image_Pass();
		ip._Setup_Screen_1("Catch", R.drawable.l01, "Catch it all");
		cc = new CopyOfControler(new AGolbal_Vars(a.getApplicationContext(), a), ip, "ca-app-pub-0000000000000000/0000000000");
		cc._set_onEndGameListener(() -> closed = true);
		// Idles before the first click so the controller's splash screen is in place.
		idle(50);
		click(a, R.id.BTN_Start);
		((EditText) a.findViewById(R.id.ET_Name)).setText("Ann");
		click(a, R.id.BTN_Continue);
		assertEquals("Level = 1\nScore = 0\nCaught = 0", scoreboard(a));

		runOutOfTime();
		assertEquals("Player Catches Level Score", row(a, 0));
		assertTrue(row(a, 1).startsWith("Ann "));
		// The score screen must hold one banner in LLAD1.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.LLAD1)).getChildCount());

		click(a, R.id.BTN_replay);
		assertEquals("Level = 1\nScore = 0\nCaught = 0", scoreboard(a));
		runOutOfTime();
		click(a, R.id.BTN_Close);
		// closed becomes true only through the end listener set on the controller.
		assertTrue(closed);
	}
}
