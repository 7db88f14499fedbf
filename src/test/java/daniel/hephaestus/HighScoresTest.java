/*
 * Checks High_Scores and Player against files in the app's files folder: the table keeps the ten
 * best scores, highest first under a header row, marks the newly added row and skips malformed
 * stored lines. Player returns the last saved name. add makes a fresh TableLayout with the
 * TL_High_Scores id the whole screen, so row reads it, and sets kills to the score divided by ten.
 */
package daniel.hephaestus;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableLayout;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
	private final Activity a = host();

	/** Adds a score the way a score screen does, on a fresh table that the activity shows. */
	private TableLayout add(String name, int score) {
		TableLayout table = new TableLayout(a);
		table.setId(R.id.TL_High_Scores);
		a.setContentView(table);
		Score s = new Score();
		s.name = name;
		s.kills = score / 10;
		s.score = score;
		new High_Scores(a, a).High_Score(s, table, "Kills");
		return table;
	}

	private int colour(TableLayout table, int row) {
		return ((ColorDrawable) table.getChildAt(row).getBackground()).getColor();
	}

	@Test
	public void tenBestAreKeptHighestFirstWithTheNewRowMarked() throws IOException {
		for (int i = 1; i <= 10; i++) add("P" + i, i * 10);
		TableLayout low = add("Low", 5);
		// Low's 5 ranks below ten others at row 11 but is still marked, with kills of 5 / 10 = 0.
		assertEquals("Low 0 1 5", row(a, 11));
		assertEquals(Color.rgb(61, 116, 210), colour(low, 11));

		TableLayout top = add("Top", 200);
		// After Top's 200 the table holds a header plus ten rows, so Low drops out, and the file
		// keeps the same ten lines.
		assertEquals(12, top.getChildCount());
		assertEquals("Player Kills Level Score", row(a, 0));
		assertEquals("Top 20 1 200", row(a, 1));
		assertEquals(Color.rgb(61, 116, 210), colour(top, 1));
		assertEquals("P10 10 1 100", row(a, 2));
		assertEquals(Color.TRANSPARENT, colour(top, 2));
		assertEquals("P1 1 1 10", row(a, 11));
		assertEquals(10, Files.readAllLines(new File(a.getFilesDir(), "highscores").toPath()).size());
	}

	@Test
	public void aLineWithoutFourFieldsIsSkipped() throws IOException {
		try (FileWriter w = new FileWriter(new File(a.getFilesDir(), "highscores"))) {
			w.write("Ann,5,1,50\nbroken line\nBob,7,2,70\n");
		}
		TableLayout table = add("Cid", 60);
		// The broken line is dropped, which leaves a header and three rows.
		assertEquals(4, table.getChildCount());
		assertEquals("Bob 7 2 70", row(a, 1));
		assertEquals("Cid 6 1 60", row(a, 2));
		assertEquals("Ann 5 1 50", row(a, 3));
	}

	@Test
	public void playerLoadsTheNameSavedLastEvenWhenItIsShorter() {
		// The shorter name saved later comes back whole.
		new Player(a).save_name("Alexander");
		new Player(a).save_name("Bob");
		assertEquals("Bob", new Player(a).load_name());
	}
}
