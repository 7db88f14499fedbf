/*
 * Wraps a SoundPool, and initSounds must run before any other method because it creates the pool,
 * both maps and the AudioManager. addSound maps the caller's index to the sound ID the pool
 * returns. The play methods look up that ID, play it at the ring stream's current volume, and
 * record the stream ID so stopSound can stop it.
 */
package daniel.hephaestus;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
    private SoundPool mSoundPool;
    private AudioManager  mAudioManager;
    private Context mContext;
    
    private HashMap<Integer, Integer> mSoundPoolMap;
    private HashMap<Integer, Integer> mStreamMap; // index to the stream ID of its last play

    public void initSounds(Context theContext) 
    {
         mContext = theContext;

         // At most four streams play at once, routed on the ring stream.
         mSoundPool = new SoundPool(4, AudioManager.STREAM_RING, 0);
         mSoundPoolMap = new HashMap<Integer, Integer>();
         mStreamMap = new HashMap<Integer, Integer>();
         
     	mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
 	}

    public void addSound(int index,int SoundID)
    {
         mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
    }

    public void unloadSound(int SoundID)
    {
    	// This takes a pool sound ID, not the index passed to addSound.
    	mSoundPool.unload(SoundID);	
    }

    public void playSound(int index)
    {
         float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
         // The volume becomes a fraction of the maximum: a ring volume of 5 out of 7 gives about
         // 0.71 for both channels.
         streamVolume = streamVolume  / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        
         // An index that was never added gives a null ID, and unboxing it throws
         // NullPointerException.
         mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f));
    }
    
    public void playLoopedSound(int index) 
    {
         float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
         streamVolume = streamVolume  / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
         
         // A loop count of -1 repeats the sound until stopSound stops it.
         mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f));
    }
    /**
     * Stops the stream that the last play of this index started; an index never played stops
     * nothing.
     */
    public void stopSound(int index)
    {
         if (mStreamMap.containsKey(index)) mSoundPool.stop(mStreamMap.get(index));
    }
    
    public void cleanup()
    {
        mSoundPool.release();
        mAudioManager.unloadSoundEffects();
    }
}
