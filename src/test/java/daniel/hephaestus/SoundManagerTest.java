/*
 * Checks SoundManager with Robolectric's SoundPool shadow. After initSounds and addSound under key
 * 1, playSound records one playback with loop 0 and playLoopedSound one with loop -1, and the
 * first plays at the ring stream's volume as a fraction of its maximum.
 */
package daniel.hephaestus;

import static daniel.hephaestus.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool.Playback;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	@Test
	public void aLoadedSoundPlaysOnceThenLoopsAndStops() {
		Context c = RuntimeEnvironment.getApplication();
		int sound = 0x7f0c0001; // the caller's sound resource
		SoundManager sm = new SoundManager();
		sm.initSounds(c);
		sm.addSound(1, sound);
		sm.playSound(1);
		sm.playLoopedSound(1);
		sm.stopSound(1);

		List<Playback> plays = shadowOf((SoundPool) get(sm, "mSoundPool")).getResourcePlaybacks(sound);
		AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		// For example a ring volume of 5 out of 7 gives about 0.714.
		float volume = (float) am.getStreamVolume(AudioManager.STREAM_RING) / am.getStreamMaxVolume(AudioManager.STREAM_RING);
		// stopSound adds no playback, so only the two plays are recorded.
		assertEquals(2, plays.size());
		assertEquals(0, plays.get(0).loop);
		assertEquals(-1, plays.get(1).loop);
		assertEquals(volume, plays.get(0).leftVolume, 0.001);
	}
}
