/*
 * Drives the pop game through PopControler in a bare host activity: splash and instructions,
 * tapping enemies, level-up extras, game-over ads, replay and pause. open builds the controller
 * from the shared ip, so a test may set ip's ad id before calling play, which clicks Start and
 * Continue and returns pc's _cg. The player's time is good_guy's life, and runOutOfTime ends the
 * game through it.
 */
package daniel._popgame2;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daniel.hephaestus.AGolbal_Vars;
import daniel.hephaestus.Player;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;
import daniel.hephaestus.Traveler;

@RunWith(RobolectricTestRunner.class)
public class PopGameTest {
	private Activity a;
	private Image_Pass ip = new Image_Pass();
	private PopControler pc;
	private boolean closed = false;

	private void open() {
		a = host();
		ip._Setup_Screen_1("Pop", R.drawable.l01, "Pop them all");
		pc = new PopControler(new AGolbal_Vars(a.getApplicationContext(), a), ip);
		pc._set_onEndGameListener(() -> closed = true);
	}

	private PopGame2 play() {
		open();
		click(a, R.id.BTN_Start);
		click(a, R.id.BTN_Continue);
		return get(pc, "_cg");
	}

	private void runOutOfTime(PopGame2 g) {
		endBy(a, get(g, "good_guy"));
	}

	@After
	public void stopTheGames() throws Exception {
		stopTimers();
	}

	@Test
	public void splashThenInstructionsWithOneImagePerEnemy() {
		new Player(RuntimeEnvironment.getApplication()).save_name("Ann");
		open();
		assertEquals("Pop", text(a, R.id.TV_App_Name));
		click(a, R.id.BTN_Start);
		assertEquals(10, ((ViewGroup) a.findViewById(R.id.LL_Bad_guys)).getChildCount());
		assertEquals("Ann", text(a, R.id.ET_Name));
	}

	@Test
	public void aTapPopsALevelOneEnemyAndOnlyWoundsAStrongerOne() {
		Traveler[] enemies = get(play(), "myEnemy");
		Traveler weak = enemies[0], strong = enemies[1];
		// A tap takes 10 life: the weak enemy at 10 pops and scores 10, while the strong one drops
		// from 30 to 20 and stays alive.
		weak._traveler_life = weak._traveler_life_max = 10;
		strong._traveler_life = 30;
		tap(image(weak));
		assertTrue(weak.isDestroying);
		assertEquals("Level = 1\nScore = 10\nCaught = 1", scoreboard(a));
		tap(image(strong));
		assertEquals(20, strong._traveler_life);
		assertFalse(strong.isDestroying);
	}

	@Test
	public void levelUpBringsHealthThatAddsTimeAndABombThatPopsEveryEnemy() {
		PopGame2 g = play();
		Score s = get(g, "_score");
		// With kills at 9 the tap on a 10-life enemy makes the tenth kill, which must raise the
		// level to 2.
		s.kills = 9;
		Traveler[] enemies = get(g, "myEnemy");
		enemies[0]._traveler_life = 10;
		tap(image(enemies[0]));
		assertEquals(2, s.level);

		assertHealthAndBomb(a, get(g, "good_guy"), get(g, "myEnemy"), s);
	}

	@Test
	public void gameOverWithoutAnAdIdEnablesCloseAndReplayAtOnce() {
		runOutOfTime(play());
		assertEquals("Player Kills Level Score", row(a, 0));
		// Without an ad id the countdown text stays empty.
		assertEquals("", text(a, R.id.TV_countdown));
		assertTrue(a.findViewById(R.id.BTN_Close).isEnabled());
		assertTrue(a.findViewById(R.id.BTN_replay).isEnabled());
	}

	@Test
	public void gameOverWithAnAdIdShowsTwoBannersAndUnlocksAfterTheCountdown() {
		ip._MY_ADmob_ID = "ca-app-pub-0000000000000000/0000000000";
		PopGame2 g = play();
		set(pc, "Ad_timer_counter", 2);
		runOutOfTime(g);
		// The countdown shows the shortened value 2 as soon as the game ends.
		assertEquals("2", text(a, R.id.TV_countdown));
		assertBannersThenUnlockAfterTheCountdown(a);
	}

	@Test
	public void replayStartsANewGameAndCloseCallsTheEndListener() {
		runOutOfTime(play());
		click(a, R.id.BTN_replay);
		// Replay puts a new game in _cg, so it is read again.
		PopGame2 g = get(pc, "_cg");
		assertNotNull(g);
		assertEquals("Level = 1\nScore = 0\nCaught = 0", scoreboard(a));
		runOutOfTime(g);
		click(a, R.id.BTN_Close);
		assertTrue(closed);
	}

	@Test
	public void pauseStopsThePlayersTimeAndResumeOkStartsItAgainTwice() {
		Traveler goodGuy = get(play(), "good_guy");
		// Repeating twice shows that a pause still stops the player's time after a resume.
		for (int i = 0; i < 2; i++) assertPauseThenResumeOk(pc::onPause, pc::onResume, () -> goodGuy._traveler_life);
	}

	@Test
	public void theGameEndsOnceThoughALateTickComesAndAPauseAfterwardsIsHarmless() {
		PopGame2 g = play();
		int[] ends = {0};
		g._set_onEndGameListener(score -> ends[0]++);
		assertEndsOnceThenPauses(get(g, "good_guy"), () -> ends[0], g.timer_Tick, g::onPause);
	}
}
