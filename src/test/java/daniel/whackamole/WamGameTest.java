/*
 * Drives the whack-a-mole game through its controller on a Robolectric host. open builds the
 * globals, an image pass with its splash screen and the controller; play then presses Start and
 * reaches the running game through the controller's _cg field, and runOutOfTime ends that game
 * through the good guy's life. The tests tap sprites and read the scoreboard, the high-score table
 * and the ad slots, and pause and resume the game. After each test stopTimers ends the Timer
 * threads the game left running, so none of them posts into the next test.
 */
package daniel.whackamole;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
public class WamGameTest {
	private Activity a;
	private WamControlerV2 wc;
	private boolean closed = false;

	private void open(String adId) {
		a = host();
		AGolbal_Vars avars = new AGolbal_Vars(a.getApplicationContext(), a);
		WamImagePass ip = new WamImagePass(avars, 10, 10, 60, 5, 3);
		ip._Setup_Screen_1("Whack", R.drawable.l01, R.drawable.l02, R.drawable.l03, "Whack them all");
		wc = new WamControlerV2(avars, ip, adId);
		// closed is set only when the controller reports the end; the replay test expects this to
		// follow the press of Close.
		wc._set_onEndGameListener(() -> closed = true);
		// Lets the splash screen lay out before a test reads it.
		idle(50);
	}

	private WamGameV2 play(String adId) {
		open(adId);
		click(a, R.id.BTN_Start);
		return get(wc, "_cg");
	}

	private void runOutOfTime(WamGameV2 g) {
		endBy(a, get(g, "good_guy"));
	}

	@After
	public void stopTheGames() throws Exception {
		stopTimers();
	}

	@Test
	public void splashShowsTheNameFieldWithTheSavedName() {
		// The name is saved before open so that the splash screen can read it into ET_Name.
		new Player(RuntimeEnvironment.getApplication()).save_name("Ann");
		open("");
		assertEquals("Whack", text(a, R.id.App_Name));
		assertEquals("Ann", text(a, R.id.ET_Name));
	}

	@Test
	public void aTapPopsALevelOneEnemyAndOnlyWoundsAStrongerOne() {
		WamGameV2 g = play("");
		Traveler[] enemies = get(g, "myEnemy");
		Traveler weak = enemies[0], strong = enemies[1];
		// One tap takes 10 life, as the stronger enemy going from 30 to 20 shows, so an enemy with
		// 10 of 10 is popped and scores 10.
		weak._traveler_life = weak._traveler_life_max = 10;
		strong._traveler_life = 30;
		tap(image(weak));
		assertTrue(weak.isDestroying);
		assertTrue(until(() -> "Level = 1 | Score = 10 | Caught = 1/5".equals(scoreboard(a)), 1000));
		tap(image(strong));
		assertEquals(20, strong._traveler_life);
		assertFalse(strong.isDestroying);
	}

	@Test
	public void levelUpBringsHealthThatAddsTimeAndABombThatPopsEveryEnemy() {
		WamGameV2 g = play("");
		Score s = get(g, "_score");
		// With 4 kills already, this tap makes the fifth catch and meets level 1's target of 5, so
		// the scoreboard moves to level 2 with a target of 20.
		s.kills = 4;
		Traveler[] enemies = get(g, "myEnemy");
		enemies[0]._traveler_life = 10;
		tap(image(enemies[0]));
		assertTrue(until(() -> scoreboard(a).startsWith("Level = 2 ") && scoreboard(a).endsWith("Caught = 5/20"), 1000));

		assertHealthAndBomb(a, get(g, "good_guy"), get(g, "myEnemy"), s);
	}

	@Test
	public void gameOverWithoutAnAdIdEnablesCloseAndReplayAtOnce() {
		runOutOfTime(play(""));
		assertEquals("Player Kills Level Score", row(a, 0));
		assertTrue(a.findViewById(R.id.BTN_Close).isEnabled());
		assertTrue(a.findViewById(R.id.BTN_replay).isEnabled());
	}

	@Test
	public void gameOverWithAnAdIdShowsTwoBannersAndUnlocksAfterTheCountdown() {
		// A non-empty ad id, where the other tests pass "", gives the game-over screen with
		// banners and a countdown.
		WamGameV2 g = play("ca-app-pub-0000000000000000/0000000000");
		set(wc, "Ad_timer_counter", 2);
		runOutOfTime(g);
		assertEquals("2", text(a, R.id.TV_countdown));
		assertBannersThenUnlockAfterTheCountdown(a);
	}

	@Test
	public void replayStartsANewGameAndCloseCallsTheEndListener() {
		runOutOfTime(play(""));
		click(a, R.id.BTN_replay);
		// Read again after Replay, so it is the new game whose scoreboard has to start at zero.
		WamGameV2 g = get(wc, "_cg");
		assertNotNull(g);
		assertTrue(until(() -> "Level = 1 | Score = 0 | Caught = 0/5".equals(scoreboard(a)), 1000));
		runOutOfTime(g);
		click(a, R.id.BTN_Close);
		assertTrue(closed);
	}

	@Test
	public void pauseStopsThePlayersTimeAndResumeOkStartsItAgainTwice() {
		Traveler goodGuy = get(play(""), "good_guy");
		// Run twice, so a second pause and resume works as the first did.
		for (int i = 0; i < 2; i++) assertPauseThenResumeOk(wc::onPause, wc::onResume, () -> goodGuy._traveler_life);
	}

	@Test
	public void theGameEndsOnceThoughALateTickComesAndAPauseBeforeTheStartOrAfterTheEndIsHarmless() {
		WamGameV2 g = play("");
		// A game that was built but never started is paused here and must not throw.
		new WamGameV2(get(wc, "_avars"), get(wc, "_ip"), "Ann").onPause();
		int[] ends = {0};
		g._set_onEndGameListener(score -> ends[0]++);
		assertEndsOnceThenPauses(get(g, "good_guy"), () -> ends[0], g.timer_Tick, g::onPause);
	}
}
