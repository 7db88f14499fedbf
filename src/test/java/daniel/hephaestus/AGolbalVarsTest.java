/*
 * Checks AGolbal_Vars: saving and loading its settings file, the file-exists checks, the message
 * box, the string split helpers and the turning of accelerometer readings into roll and pitch.
 * vars builds each instance on a context whose resources answer app_Folderloc with the temporary
 * folder's path, so files land in that folder and every test starts with none there.
 */
package daniel.hephaestus;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.hardware.Sensor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AGolbalVarsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Activity a = host();

	/** Settings whose app_Folderloc string names the temporary folder. */
	private AGolbal_Vars vars() {
		Resources r = a.getResources();
		// Only getString is overridden, and only for app_Folderloc; every other id passes through
		// to the real resources.
		Resources moved = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.app_Folderloc ? folder.getRoot() + "/" : super.getString(id);
			}
		};
		// The wrapper hands out the changed resources, while the activity itself is still passed
		// as the second argument.
		Context c = new ContextWrapper(a) {
			@Override
			public Resources getResources() {
				return moved;
			}
		};
		return new AGolbal_Vars(c, a);
	}

	@Test
	public void savedSettingsLoadBackIntoTheSameFields() throws IOException {
		AGolbal_Vars saved = vars();
		saved.Fast_Acting = true;
		saved.Fast_Acting_Insulin = "Novo";
		saved.Fast_Acting_Breakfast_Insulin = 3;
		saved.Fast_Acting_Lunch_Insulin = 14;
		saved.Fast_Acting_Supper_Insulin = 16;
		saved.Fast_Acting_Bedtime_Insulin = 0;
		saved.Fast_Acting_Carb_Ratio = 5;
		saved.mSensor_roll_adjustment = 9;
		saved.mSensor_pitch_adjustment = 8;
		saved.User_Name = "Zoe";
		saved.Save_Saved_Vars();
		// The settings are stored as one comma-separated line in field order.
		assertEquals("true,Novo,3,14,16,0,5,9,8,Zoe",
				Files.readAllLines(new File(folder.getRoot(), a.getString(R.string.app_FileName)).toPath()).get(0));

		AGolbal_Vars loaded = vars();
		loaded.Load_Saved_Vars();
		assertTrue(loaded.Fast_Acting);
		assertEquals("Novo", loaded.Fast_Acting_Insulin);
		assertEquals(3, loaded.Fast_Acting_Breakfast_Insulin);
		assertEquals(14, loaded.Fast_Acting_Lunch_Insulin);
		assertEquals(16, loaded.Fast_Acting_Supper_Insulin);
		assertEquals(0, loaded.Fast_Acting_Bedtime_Insulin);
		assertEquals(5, loaded.Fast_Acting_Carb_Ratio);
		assertEquals(9, loaded.mSensor_roll_adjustment);
		assertEquals(8, loaded.mSensor_pitch_adjustment);
		assertEquals("Zoe", loaded.User_Name);

		// After an empty name is saved, loading brings back the new roll value of 4 yet still
		// gives Zoe.
		saved.User_Name = "";
		saved.mSensor_roll_adjustment = 4;
		saved.Save_Saved_Vars();
		loaded.Load_Saved_Vars();
		assertEquals(4, loaded.mSensor_roll_adjustment);
		assertEquals("Zoe", loaded.User_Name);
	}

	@Test
	public void fileChecksReportTheSettingsFiles() throws IOException {
		AGolbal_Vars v = vars();
		assertFalse(v.File_Exists());
		v.Save_Saved_Vars();
		assertTrue(v.File_Exists());
		assertFalse(v._Old_DB_Exists());
		new File(folder.getRoot(), a.getString(R.string.app_FileName_BS)).createNewFile();
		// An empty file named app_FileName_BS is enough for the old-file check.
		assertTrue(v._Old_DB_Exists());
	}

	@Test
	public void msgboxShowsItsTextWithOk() {
		vars().Msgbox("Saved");
		// Idling lets the dialog show before it is inspected.
		idle(0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Saved", shadowOf(d).getMessage().toString());
		assertEquals("OK", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void splitHelpersGiveNullForEmptyInput() {
		AGolbal_Vars v = vars();
		// Empty and null input give null rather than an empty array, while an empty field between
		// two commas is kept.
		assertNull(v.Split_string_comma(""));
		assertNull(v.Split_string_space(null));
		assertArrayEquals(new String[] {"a", "", "b"}, v.Split_string_comma("a,,b"));
		assertArrayEquals(new String[] {"a", "b"}, v.Split_string_space("a b"));
	}

	@Test
	public void tiltReadingsBecomeRollAndPitchByTheRule() throws InterruptedException {
		AGolbal_Vars v = vars();
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sleeps space the readings apart; the reading sent right after another leaves roll
		// unchanged, and the same reading after a sleep changes it.
		Thread.sleep(80);
		// For example x of -3 gives roll 10, 3 gives -10 and 0 gives 0, while y of 2 gives pitch
		// 0, 6 gives 11 and -4 gives -13.
		v.myOrentationChange2.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {-3, 2, 9}).build());
		assertEquals(10, v.mSensor_roll, 0);
		assertEquals(0, v.mSensor_pitch, 0);
		v.myOrentationChange2.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 6, 9}).build());
		assertEquals(10, v.mSensor_roll, 0);
		Thread.sleep(80);
		v.myOrentationChange2.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 6, 9}).build());
		assertEquals(-10, v.mSensor_roll, 0);
		assertEquals(11, v.mSensor_pitch, 0);
		Thread.sleep(80);
		v.myOrentationChange2.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, -4, 9}).build());
		assertEquals(0, v.mSensor_roll, 0);
		assertEquals(-13, v.mSensor_pitch, 0);
	}
}
