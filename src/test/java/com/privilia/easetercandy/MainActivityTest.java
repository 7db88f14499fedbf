package com.privilia.easetercandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daniel.hephaestus.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsTheSplash() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Easter Candy", ((TextView) a.findViewById(R.id.TV_App_Name)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.TV_splash_Game_info_Short)).getText().toString().startsWith("YEAH! It"));
		assertEquals("Start", ((Button) a.findViewById(R.id.BTN_Start)).getText().toString());
		assertEquals("Close", ((Button) a.findViewById(R.id.BTN_Close)).getText().toString());
	}
}
