/*
 * Gives the Robolectric tests of the games one set of tools, built around idle, which runs the
 * main looper in real time so that the games' java.util.Timer threads and the looper's fake clock
 * advance together. until, click, tap, tapOver and pressResumeOk all end in idle, so the work
 * their action posts has run before the next check. get and set reach private fields through
 * field, and clickable chains get calls through View's listener holder to the Traveler behind each
 * click listener. The assert helpers combine these into checks that several games share, and
 * stopTimers is meant to run after each test.
 */
package daniel.hephaestus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helpers: a plain host Activity, waits that idle the main looper while the games' timers
 * run, reflection on the games' own fields, and reading the screens.
 */
public class TestHost {

	/**
	 * setup() takes the Activity through create, start and resume with no layout of its own, so
	 * each game sets its own content view on it.
	 */
	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Runs what the timers post to the main looper for about ms milliseconds, with the looper's
	 * clock kept in step so that layout and animations go on too.
	 */
	public static void idle(long ms) {
		// The loop is a do-while, so idle(0) still sleeps one 5 ms step and runs what is due by
		// then; click and tap rely on this to drain what they post.
		long start = System.currentTimeMillis(), last = start, now;
		do {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			now = System.currentTimeMillis();
			// The looper's clock moves by the real time that passed since the last step, so a task
			// that a Timer posted with a 30 ms delay runs once about 30 real ms have gone by.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		} while (now < start + ms);
	}

	/**
	 * Ends every java.util.Timer thread that a game left running, the way Timer.cancel does, so
	 * that none of them posts into the next test.
	 */
	public static void stopTimers() throws Exception {
		// TimerThread is a package-private JDK class, so it is matched by name; its private queue
		// and newTasksMayBeScheduled are reached by reflection.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!t.getClass().getName().equals("java.util.TimerThread")) continue;
			Object queue = get(t, "queue");
			// The queue lock is held as the timer thread holds it, and notify wakes it from its
			// wait; with an empty queue and no new tasks allowed, its loop returns and the thread
			// ends, which join then awaits for up to 1 s.
			synchronized (queue) {
				set(t, "newTasksMayBeScheduled", false);
				Method clear = queue.getClass().getDeclaredMethod("clear");
				clear.setAccessible(true);
				clear.invoke(queue);
				queue.notify();
			}
			t.join(1000);
		}
	}

	/** Idles until the condition holds, at most ms milliseconds; returns the condition. */
	public static boolean until(BooleanSupplier condition, long ms) {
		// The condition is checked before each 20 ms idle and once more at the end, so a condition
		// that turns true during the last idle still counts.
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) idle(20);
		return condition.getAsBoolean();
	}

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException where the caller stores
	 * the result, not here.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			return (T) field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The search starts at the runtime class and goes up, so a subclass field hides a superclass
	 * field of the same name; with no match anywhere it throws IllegalArgumentException carrying
	 * the name.
	 */
	private static Field field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	/**
	 * performClick runs the listener at once; idle(0) then runs what the listener posted to the
	 * looper.
	 */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(0);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger down and up on the view, as a player taps it. */
	public static void tap(View v) {
		// (1, 1) is in view-local pixels and lies inside any view of at least 2 by 2 pixels; the
		// events go straight to this view, so a view lying over it does not take them.
		touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		touch(v, MotionEvent.ACTION_UP, 1, 1);
		idle(0);
	}

	/** A tap that the window hands to whatever lies under the middle of the target view. */
	public static void tapOver(Activity a, View target) {
		// Window position plus half the size gives the centre: a 50 by 40 view at (100, 200) is
		// tapped at (125, 220). Dispatching from the decor view lets the hierarchy pick the
		// receiver, so a view covering the target gets the tap, as it would for a player.
		int[] at = new int[2];
		target.getLocationInWindow(at);
		View window = a.getWindow().getDecorView();
		touch(window, MotionEvent.ACTION_DOWN, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
		touch(window, MotionEvent.ACTION_UP, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
		idle(0);
	}

	public static boolean touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant and the meta state is 0; the event goes
		// back to the pool after dispatch and is not used again.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		boolean used = v.dispatchTouchEvent(e);
		e.recycle();
		return used;
	}

	/** The tapped sprites on the game screen whose tag is this one, found through their click listeners. */
	public static List<Traveler> clickable(ViewGroup game, String tag) {
		List<Traveler> found = new ArrayList<>();
		for (int i = 0; i < game.getChildCount(); i++) {
			View v = game.getChildAt(i);
			if (!v.hasOnClickListeners()) continue;
			Traveler t = get(get(get(v, "mListenerInfo"), "mOnClickListener"), "this$0");
			if (tag.equals(t._tag)) found.add(t);
		}
		return found;
	}

	/** The view that the activity shows: the game screen while a game runs. */
	public static ViewGroup screen(Activity a) {
		// The first child of the content frame; a ClassCastException follows if it is not a
		// ViewGroup.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static View image(Traveler t) {
		return get(t, "traveler_image");
	}

	/** The game's scoreboard: the TextView on the game screen that starts with "Level". */
	public static String scoreboard(Activity a) {
		// The first TextView found in child order wins; null is returned when none starts with
		// "Level".
		ViewGroup game = screen(a);
		for (int i = 0; i < game.getChildCount(); i++) {
			View v = game.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("Level")) return ((TextView) v).getText().toString();
		}
		return null;
	}

	/** The cells of one row of TL_High_Scores, joined with spaces. */
	public static String row(Activity a, int i) {
		TableRow r = (TableRow) ((TableLayout) a.findViewById(R.id.TL_High_Scores)).getChildAt(i);
		StringBuilder s = new StringBuilder();
		// Each cell loses every "|\t" and gets a space only after the first three, so a four-cell
		// header gives "Player Kills Level Score" with no trailing space.
		for (int j = 0; j < r.getChildCount(); j++) s.append(((TextView) r.getChildAt(j)).getText().toString().replace("|\t", "")).append(j < 3 ? " " : "");
		return s.toString();
	}

	/** Checks that the latest dialog says Resume, then presses its OK. */
	public static void pressResumeOk() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Resume", shadowOf(d).getMessage().toString());
		// The positive button's performClick runs the dialog's OK handler at once; idle(0) then
		// runs what it posts.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** Takes all of this sprite's life and waits for the score screen that the game's end brings. */
	public static void endBy(Activity a, Traveler life) {
		// Only the life field is changed; the game's own running tick has to notice it and bring
		// up the score screen within the 5 s wait.
		life._traveler_life = 0;
		assertTrue(until(() -> a.findViewById(R.id.TL_High_Scores) != null, 5000));
	}

	/** Pauses, sees what moves stand still, resumes through the Resume dialog, sees it move. */
	public static void assertPauseThenResumeOk(Runnable pause, Runnable resume, IntSupplier moving) {
		pause.run();
		// The 60 ms first lets a tick already under way finish, so the value read is the paused
		// one; 300 ms must then leave it unchanged, and 300 ms after OK must change it.
		idle(60);
		int before = moving.getAsInt();
		idle(300);
		assertEquals(before, moving.getAsInt());
		resume.run();
		pressResumeOk();
		idle(300);
		assertNotEquals(before, moving.getAsInt());
	}

	/** After layout the high-score table has room, and Replay and Close lie inside the window. */
	public static void assertScoresAndButtonsShow(Activity a) {
		// Heights are 0 until layout has run, which these 50 ms allow.
		idle(50);
		assertTrue(a.findViewById(R.id.TL_High_Scores).getHeight() > 0);
		int[] at = new int[2];
		for (int id : new int[] {R.id.BTN_replay, R.id.BTN_Close}) {
			View b = a.findViewById(id);
			b.getLocationInWindow(at);
			// Both in window coordinates: the button's top is at or below 0 and its bottom at or
			// above the decor view's height.
			assertTrue(at[1] >= 0 && at[1] + b.getHeight() <= a.getWindow().getDecorView().getHeight());
		}
	}

	/** With an ad id: a banner in each slot, and Close and Replay locked until the countdown ends. */
	public static void assertBannersThenUnlockAfterTheCountdown(Activity a) {
		// Exactly one child in each ad slot, which is the banner view.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.LLAD1)).getChildCount());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.LLAD2)).getChildCount());
		assertScoresAndButtonsShow(a);
		assertFalse(a.findViewById(R.id.BTN_Close).isEnabled());
		// Replay must unlock within 4 s, after which the countdown must read "0" and Close must be
		// unlocked as well.
		assertTrue(until(() -> a.findViewById(R.id.BTN_replay).isEnabled(), 4000));
		assertEquals("0", text(a, R.id.TV_countdown));
		assertTrue(a.findViewById(R.id.BTN_Close).isEnabled());
	}

	/** A tap on the level-up's Health adds to the player's time; one on its Bomb pops every enemy. */
	public static void assertHealthAndBomb(Activity a, Traveler player, Traveler[] enemies, Score s) {
		int life = player._traveler_life;
		// get(0) throws when no sprite carries the tag, so both the Health and the Bomb pickup
		// must be on the screen.
		assertEquals(R.drawable.health_1, (int) get(clickable(screen(a), "Health").get(0), "Static_image"));
		assertEquals(R.drawable.jack0bomb, (int) get(clickable(screen(a), "Bomb").get(0), "Static_image"));
		tap(image(clickable(screen(a), "Health").get(0)));
		assertTrue(player._traveler_life > life + 150);

		// The copy fixes which enemies count even if the game later changes the array. Only ones
		// neither destroying nor destroyed are counted, and kills must rise by exactly that many,
		// so an enemy already dying is not counted again.
		Traveler[] before = enemies.clone();
		int alive = 0;
		for (Traveler e : before) if (e != null && !e.isDestroying && !e.isDestroyed) alive++;
		int kills = s.kills;
		tap(image(clickable(screen(a), "Bomb").get(0)));
		for (Traveler e : before) assertTrue(e == null || e.isDestroying || e.isDestroyed);
		assertEquals(kills + alive, s.kills);
	}

	/**
	 * Ends the game through this sprite's life; then one more of the game's ticks runs, as one
	 * still queued on the main looper would, and the game is paused.
	 */
	public static void assertEndsOnceThenPauses(Traveler life, IntSupplier ends, Runnable tick, Runnable pause) {
		life._traveler_life = 0;
		// The end listener must have fired once within 5 s; an extra tick afterwards must leave it
		// at 1, and a pause after the end must not throw.
		assertTrue(until(() -> ends.getAsInt() == 1, 5000));
		tick.run();
		assertEquals(1, ends.getAsInt());
		pause.run();
	}
}
