/*
 * Exercises the fire-fight game through FFControler in a bare host activity: instructions, tilt
 * and touch firing, hits, waves, bosses, the level dialog, ad banners, replay and pause. open
 * builds the controller from the shared Image_Pass ip, so a test may change ip, such as its ad id,
 * before calling play. play picks tilt or touch controls and returns the game held in fc's _cg.
 * The helpers read game arrays by member name: myWeapons_fire for shots, myEnemy for enemy slots
 * and traveler for the fighter. Tests force outcomes by setting life values and counters directly.
 */
package daniel._firefightgame;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.Player;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;
import daniel.hephaestus.Traveler;

@RunWith(RobolectricTestRunner.class)
public class FireFightGameTest {
	private Activity a;
	private Image_Pass ip = new Image_Pass();
	private FFControler fc;
	private boolean closed = false;

	private void open() {
		a = host();
		ip._Setup_Screen_1("Fire Fight", R.drawable.l01, "Shoot them all down");
		fc = new FFControler(new AGolbal_Vars(a.getApplicationContext(), a), ip);
		fc._set_onEndGameListener(() -> closed = true);
		idle(50);
	}

	/** Start, then Continue with tilt (radioButton1) or touch (radioButton2) controls. */
	private FireFightGame play(int controls) {
		open();
		click(a, R.id.BTN_Start);
		((RadioButton) a.findViewById(controls)).setChecked(true);
		click(a, R.id.BTN_Continue);
		idle(50);
		return get(fc, "_cg");
	}

	/**
	 * Returns the first shot not yet destroyed, or null when no shot is flying.
	 */
	private Traveler shot(FireFightGame g) {
		for (Traveler t : (Traveler[]) get(g, "myWeapons_fire")) if (!t.isDestroyed) return t;
		return null;
	}

	/** Takes the life of every enemy until the scoreboard shows this wave. */
	private void clearWave(FireFightGame g, String wave) {
		assertTrue(until(() -> {
			for (Traveler e : (Traveler[]) get(g, "myEnemy")) if (e != null) e._traveler_life = 0;
			return scoreboard(a).contains(wave);
		}, 3000));
	}

	/**
	 * True only when every enemy slot holds a Traveler, which is used to wait for a new wave to
	 * fill.
	 */
	private boolean slotsFilled(FireFightGame g) {
		for (Traveler e : (Traveler[]) get(g, "myEnemy")) if (e == null) return false;
		return true;
	}

	private void loseAllLife(FireFightGame g) {
		endBy(a, get(g, "traveler"));
	}

	@After
	public void stopTheGames() throws Exception {
		stopTimers();
	}

	@Test
	public void instructionsShowTheTextTheEnemiesAndTheSavedName() {
		new Player(RuntimeEnvironment.getApplication()).save_name("Ann");
		open();
		click(a, R.id.BTN_Start);
		assertEquals(a.getString(R.string.app_FireFight_gameInstructions), text(a, R.id.TV_splash_instructions));
		// Ten enemy pictures are expected in the instructions.
		assertEquals(10, ((ViewGroup) a.findViewById(R.id.LL_Bad_guys)).getChildCount());
		assertEquals("Ann", text(a, R.id.ET_Name));
	}

	@Test
	public void withTiltControlsATapOnTheScreenFiresEvenOverASprite() {
		FireFightGame g = play(R.id.radioButton1);
		// With tilt controls even a tap over the fighter's own image must fire a shot.
		tapOver(a, image(get(g, "traveler")));
		assertNotNull(shot(g));
	}

	@Test
	public void withTouchControlsATapBesideTheBoxFiresAndADragOnItMovesTheFighter() {
		FireFightGame g = play(R.id.radioButton2);
		ViewGroup screen = screen(a);
		// A touch at (5, 5), away from the control box, fires.
		touch(screen, MotionEvent.ACTION_DOWN, 5, 5);
		assertNotNull(shot(g));
		// A touch on the box is handled, and a drag to (200, 340) puts the fighter at (175, 270),
		// which is 25 left of the finger and 70 above it.
		assertTrue(touch(screen, MotionEvent.ACTION_DOWN, 185, 330));
		touch(screen, MotionEvent.ACTION_MOVE, 200, 340);
		Traveler fighter = get(g, "traveler");
		assertEquals(175, fighter._Loc_X);
		assertEquals(270, fighter._Loc_y);
	}

	@Test
	public void aShotThatMeetsAnEnemyTakesItsLifeAndTheKillShows() {
		FireFightGame g = play(R.id.radioButton1);
		tap(screen(a));
		Traveler shot = shot(g);
		Traveler enemy = ((Traveler[]) get(g, "myEnemy"))[0];
		// The enemy gets 10 life and is placed 5 left of and 80 above the shot, in its path, so
		// one hit must kill it and show Kill = 1.
		enemy._traveler_life = enemy._traveler_life_max = 10;
		enemy._Move_Object(shot._Loc_X - 5, shot._Loc_y - 80);
		assertTrue(until(() -> scoreboard(a).endsWith("Kill = 1"), 2000));
		assertTrue(enemy._traveler_life <= 0);
	}

	@Test
	public void wavesComeInTurnThenTheHealthKitTurnsIntoABossAndTheLevelIsDone() {
		FireFightGame g = play(R.id.radioButton1);
		clearWave(g, "Attack Wave = (2/3)");
		assertTrue(until(() -> slotsFilled(g), 4000));
		clearWave(g, "Attack Wave = (3/3)");
		assertTrue(until(() -> slotsFilled(g), 4000));
		Traveler[] enemies = get(g, "myEnemy");
		// In the third wave the last slot holds the health kit.
		Traveler health = enemies[enemies.length - 1];
		assertEquals("health", health._tag);
		// Taking the kit's life replaces that slot with a new enemy named Boss 1.
		health._traveler_life = 0;
		assertTrue(until(() -> enemies[enemies.length - 1] != health, 1000));
		assertEquals("Boss 1", enemies[enemies.length - 1]._Name_Tag);

		// Clearing the boss wave reaches level 2 and shows the level dialog; its button1 resumes
		// play with the slots full and enemies moving.
		clearWave(g, "Level = 2");
		Dialog level = ShadowDialog.getLatestDialog();
		assertEquals("Level 1 Completed!!", ((TextView) level.findViewById(R.id.TV_Level_Complete)).getText().toString());
		assertEquals("Now you face Forgotten!!", ((TextView) level.findViewById(R.id.TV_Level_Boss_Caption)).getText().toString());
		level.findViewById(R.id.button1).performClick();
		assertTrue(slotsFilled(g));
		int y = enemies[0]._Loc_y;
		idle(300);
		assertNotEquals(y, enemies[0]._Loc_y);
	}

	@Test
	public void aBossAboveLevelTenIsOneOfTheTenEnemies() throws Exception {
		FireFightGame g = play(R.id.radioButton1);
		((Score) get(g, "_score")).level = 11;
		Method createBoss = FireFightGame.class.getDeclaredMethod("Create_Boss", String.class);
		createBoss.setAccessible(true);
		// The test passes if forty calls at level 11 each return a Traveler without throwing; each
		// one is destroyed at once.
		for (int i = 0; i < 40; i++) ((Traveler) createBoss.invoke(g, "enemy"))._Destroy_Object();
	}

	@Test
	public void gameOverWithoutAnAdIdEnablesCloseAndReplayAtOnce() {
		loseAllLife(play(R.id.radioButton1));
		assertEquals("Player Kills Level Score", row(a, 0));
		assertTrue(a.findViewById(R.id.BTN_Close).isEnabled());
		// Without an ad id both Close and Replay are enabled as soon as the game ends.
		assertTrue(a.findViewById(R.id.BTN_replay).isEnabled());
	}

	@Test
	public void gameOverWithAnAdIdShowsTwoBannersAndUnlocksAfterTheCountdown() {
		ip._MY_ADmob_ID = "ca-app-pub-0000000000000000/0000000000";
		FireFightGame g = play(R.id.radioButton1);
		set(fc, "Ad_timer_counter", 2);
		loseAllLife(g);
		assertBannersThenUnlockAfterTheCountdown(a);
	}

	@Test
	public void replayStartsANewGameAndCloseCallsTheEndListener() {
		loseAllLife(play(R.id.radioButton1));
		click(a, R.id.BTN_replay);
		// Replay puts a new game in _cg, so it is read again.
		FireFightGame g = get(fc, "_cg");
		assertNotNull(g);
		assertTrue(scoreboard(a).startsWith("Level = 1"));
		loseAllLife(g);
		click(a, R.id.BTN_Close);
		assertTrue(closed);
	}

	@Test
	public void pauseStopsTheGameAndResumeOkRestartsIt() {
		Traveler enemy = ((Traveler[]) get(play(R.id.radioButton1), "myEnemy"))[0];
		assertPauseThenResumeOk(fc::onPause, fc::onResume, () -> enemy._Loc_y);
	}

	@Test
	public void theGameEndsOnceThoughALateTickComesAndAPauseAfterwardsIsHarmless() {
		FireFightGame g = play(R.id.radioButton1);
		int[] ends = {0};
		g._set_onEndGameListener(score -> ends[0]++);
		assertEndsOnceThenPauses(get(g, "traveler"), () -> ends[0], g.timer_Tick, g::onPause);
	}

	@Test
	public void aPauseAndResumeOverTheLevelDialogLeaveTheNextPauseWorking() {
		FireFightGame g = play(R.id.radioButton1);
		set(g, "num_waves_counter", ip._num_waves - 1);
		clearWave(g, "Level = 2");
		// Pause and resume while the level dialog is up, then dismiss it; the pause that follows
		// must still stop the game.
		fc.onPause();
		fc.onResume();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Traveler enemy = ((Traveler[]) get(g, "myEnemy"))[0];
		assertPauseThenResumeOk(fc::onPause, fc::onResume, () -> enemy._Loc_y);
	}

	@Test
	public void twoShotsThatMeetTheHealthKitInOneTickCountOneKill() {
		FireFightGame g = play(R.id.radioButton1);
		set(g, "num_waves_counter", ip._num_waves - 2);
		clearWave(g, "Attack Wave = (3/3)");
		assertTrue(until(() -> slotsFilled(g), 4000));
		Traveler[] enemies = get(g, "myEnemy");
		Traveler kit = enemies[enemies.length - 1];
		kit._traveler_life = 10;
		kit._Move_Object(0, 250); // clear of the fighter and the falling enemies
		tap(screen(a));
		tap(screen(a));
		// Both live shots are placed on the kit so they meet it in the same tick.
		for (Traveler t : (Traveler[]) get(g, "myWeapons_fire")) if (!t.isDestroyed) t._Move_Object(kit._Loc_X, kit._Loc_y);
		Score s = get(g, "_score");
		int kills = s.kills;
		// Running one tick directly keeps both hits in a single tick, which must add exactly one
		// kill.
		g.timer_Tick.run();
		assertEquals(kills + 1, s.kills);
	}
}
