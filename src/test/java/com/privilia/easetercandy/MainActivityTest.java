/*
 * Drives the Easter Candy activity under Robolectric from splash through play to the high-score
 * screen, checking what each screen shows. Each test calls launch first, which sets up a fresh
 * activity and keeps it in controller and a, the state every helper here reads. play then clicks
 * Start, types a name, checks a control radio button and clicks Continue. Game internals such as
 * the score, catcher and candy are reached by member name through TestHost's get, and tests end
 * games early with endBy or by editing the Score.
 */
package com.privilia.easetercandy;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import daniel._catchgame.CatchGame;
import daniel.hephaestus.Player;
import daniel.hephaestus.R;
import daniel.hephaestus.Score;
import daniel.hephaestus.Traveler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity a;

	/**
	 * A second call replaces controller and a, so a test can pause one activity and then check
	 * what a newly launched one shows.
	 */
	private MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		a = controller.get();
		return a;
	}

	/** Start, then Continue with this name and control choice; returns the running CatchGame. */
	private CatchGame play(String name, int controls) {
		click(a, R.id.BTN_Start);
		((EditText) a.findViewById(R.id.ET_Name)).setText(name);
		((RadioButton) a.findViewById(controls)).setChecked(true);
		click(a, R.id.BTN_Continue);
		return game();
	}

	/**
	 * Reads the activity's cg and then its _cg, fresh on every call, so after a replay it returns
	 * the new game rather than the ended one.
	 */
	private CatchGame game() {
		return get(get(a, "cg"), "_cg");
	}

	/** Uses up the bucket's time and waits for the score screen. */
	private void runOutOfTime(CatchGame game) {
		endBy(a, get(game, "bucket"));
	}

	/**
	 * The catcher's _Loc_X is the value the tilt test compares before and after each reading.
	 */
	private int catcherX(CatchGame game) {
		return ((Traveler) get(game, "catcher"))._Loc_X;
	}

	/**
	 * stopTimers runs after every test, including failed ones, so games left running do not carry
	 * into the next test.
	 */
	@After
	public void stopTheGames() throws Exception {
		stopTimers();
	}

	@Test
	public void launchShowsTheSplash() {
		launch();
		assertEquals("Easter Candy", text(a, R.id.TV_App_Name));
		assertTrue(text(a, R.id.TV_splash_Game_info_Short).startsWith("YEAH! It"));
		assertEquals("Start", ((Button) a.findViewById(R.id.BTN_Start)).getText().toString());
		assertEquals("Close", ((Button) a.findViewById(R.id.BTN_Close)).getText().toString());
	}

	@Test
	public void startShowsTheHowToAndTheSavedName() {
		new Player(RuntimeEnvironment.getApplication()).save_name("Ann");
		launch();
		click(a, R.id.BTN_Start);
		assertEquals("Candy!  Candy!  More Candy!", text(a, R.id.TV_splash_Game_info_Short));
		assertEquals("Ann", text(a, R.id.ET_Name));
		// The name field and both radio labels must be drawn in a light colour, with luminance
		// above 0.5 on the 0 to 1 scale.
		for (int id : new int[] {R.id.ET_Name, R.id.radioButton1, R.id.radioButton2})
			assertTrue(Color.luminance(((TextView) a.findViewById(id)).getCurrentTextColor()) > 0.5f);
	}

	@Test
	public void continueSavesTheTypedNameAndStartsTheGame() {
		launch();
		play("Bob", R.id.radioButton2);
		assertEquals("Level = 1\nScore = 0\nCaught = 0", scoreboard(a));
		// Pausing the first activity and launching a second shows that the typed name was stored,
		// not just kept in the old screen.
		controller.pause();
		launch();
		click(a, R.id.BTN_Start);
		assertEquals("Bob", text(a, R.id.ET_Name));
	}

	@Test
	public void anEmptyNamePlaysAsNoNameAndIsNotSaved() {
		launch();
		// Zed is stored before playing with an empty name, so the test can show the blank name did
		// not overwrite it.
		new Player(a).save_name("Zed");
		runOutOfTime(play("", R.id.radioButton1));
		assertTrue(row(a, 1).startsWith("No-Name "));
		assertEquals("Zed", new Player(a).load_name());
	}

	@Test
	public void caughtCandyRaisesCaughtScoreAndEveryThirtyTheLevel() {
		launch();
		CatchGame game = play("Ann", R.id.radioButton2);
		// Waits, bounded by until's limit, for the first catch while the game runs on its own.
		assertTrue(until(() -> !scoreboard(a).endsWith("Caught = 0"), 20000));
		String[] lines = scoreboard(a).split("\n");
		int score = Integer.parseInt(lines[1].substring("Score = ".length()));
		int caught = Integer.parseInt(lines[2].substring("Caught = ".length()));
		// Each catch must add at least 10 points, so 3 catches give a score of 30 or more.
		assertTrue(score >= 10 * caught);
		assertEquals("Level = 1", lines[0]);
		Score s = get(game, "_score");
		// With kills at 29 the next catch makes 30, which must move the board to Level = 2.
		s.kills = 29;
		assertTrue(until(() -> scoreboard(a).startsWith("Level = 2"), 20000));
	}

	@Test
	public void draggingTheWhiteBoxMovesTheCatcher() {
		launch();
		CatchGame game = play("Ann", R.id.radioButton2);
		// The white box is the second child of the root view inside the content frame.
		View box = ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		int size = box.getLayoutParams().width;
		assertTrue(touch(box, MotionEvent.ACTION_MOVE, 200, 300));
		Traveler catcher = get(game, "catcher");
		// The catcher sits centred under the finger and two box sizes above it: with a size of 40,
		// a touch at (200, 300) puts it at (180, 220).
		assertEquals(200 - size / 2, catcher._Loc_X);
		assertEquals(300 - size * 2, catcher._Loc_y);
	}

	@Test
	public void tiltMovesTheCatcherTheWayTheReadingPoints() {
		launch();
		SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before play so it is already present when the tilt-controlled
		// game starts.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		CatchGame game = play("Ann", R.id.radioButton1);
		idle(100);
		int start = catcherX(game);
		// A reading with x at -3 should move the catcher right, and one with x at 3 should move it
		// back left.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-3, 0, 9.8f}).build());
		idle(250);
		int right = catcherX(game);
		assertTrue(right > start);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 0, 9.8f}).build());
		idle(250);
		assertTrue(catcherX(game) < right);
	}

	@Test
	public void gameOverShowsTheHighScoresWithTheNewRowMarked() {
		launch();
		CatchGame game = play("Ann", R.id.radioButton2);
		Score s = get(game, "_score");
		// Kills and score are forced just before the end, so the new row must read Ann 7 1 500
		// while the level stays at 1.
		s.kills = 7;
		s.score = 500;
		runOutOfTime(game);
		assertEquals("Player Catches Level Score", row(a, 0));
		assertEquals("Ann 7 1 500", row(a, 1));
		TableLayout table = a.findViewById(R.id.TL_High_Scores);
		// The new row is marked with the colour rgb(61, 116, 210).
		assertEquals(Color.rgb(61, 116, 210), ((ColorDrawable) table.getChildAt(1).getBackground()).getColor());
		// The ad slot LLAD1 must hold exactly one view on the score screen.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.LLAD1)).getChildCount());
		assertTrue(a.findViewById(R.id.BTN_Close).isEnabled());
		assertScoresAndButtonsShow(a);
	}

	@Test
	public void replayStartsANewGameUnderTheSavedNameAndAddsItsScore() {
		launch();
		Score first = get(play("Ann", R.id.radioButton2), "_score");
		first.score = 500;
		runOutOfTime(game());
		click(a, R.id.BTN_replay);
		assertEquals("Level = 1\nScore = 0\nCaught = 0", scoreboard(a));
		Score second = get(game(), "_score");
		assertEquals("Ann", second.name);
		second.score = 900;
		runOutOfTime(game());
		// The 900 game ranks above the earlier 500 one, and only the new row is marked, so the
		// older row stays transparent.
		assertTrue(row(a, 1).endsWith(" 900"));
		assertTrue(row(a, 2).endsWith(" 500"));
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) ((TableLayout) a.findViewById(R.id.TL_High_Scores)).getChildAt(2).getBackground()).getColor());
	}

	@Test
	public void closeFinishesTheAppAndBackIsIgnored() {
		launch();
		// Back is ignored on both the splash and the score screen; only Close finishes the
		// activity.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		click(a, R.id.BTN_Close);
		assertTrue(a.isFinishing());

		launch();
		runOutOfTime(play("Ann", R.id.radioButton2));
		a.onBackPressed();
		assertFalse(a.isFinishing());
		click(a, R.id.BTN_Close);
		assertTrue(a.isFinishing());
	}

	@Test
	public void pauseStopsTheGameAndResumeOkSetsItMovingAgain() {
		launch();
		CatchGame game = play("Ann", R.id.radioButton2);
		idle(200);
		controller.pause();
		idle(100);
		// The first candy's height and the scoreboard text are recorded while paused and must not
		// change during the next idle.
		Traveler candy = ((Traveler[]) get(game, "items_to_catch"))[0];
		int y = candy._Loc_y;
		String board = scoreboard(a);
		idle(300);
		assertEquals(y, candy._Loc_y);
		assertEquals(board, scoreboard(a));
		controller.resume();
		// The candy is expected to move again only after both the controller's resume and
		// pressResumeOk.
		pressResumeOk();
		idle(300);
		assertNotEquals(y, candy._Loc_y);
	}

	@Test
	public void theGameEndsOnceThoughALateTickComesAndAPauseAfterwardsIsHarmless() {
		launch();
		CatchGame game = play("Ann", R.id.radioButton2);
		// A one-element array lets the lambda count how many times the end listener runs.
		int[] ends = {0};
		game._set_onEndGameListener(score -> ends[0]++);
		assertEndsOnceThenPauses(get(game, "bucket"), () -> ends[0], game.timer_Tick, game::onPause);
	}
}
