package kr.co.galnetra.cache;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays short clips through a SoundPool with at most 16 streams at once on the music stream.
 */
public class SoundPlayer {
	private Context pContext;
	private float Rate = 1.0f;
	private float Master = 1.0f;
	private float LeftVolume = 1.0f;
	private float RightVolume = 1.0f;
	private float Balance = 0.5f;
	private SoundPool sndPool = new SoundPool(16, AudioManager.STREAM_MUSIC,
			100);

	public SoundPlayer(Context context) {
		this.pContext = context;
	}

	public int loadSound(int rid) {
		// Returns the SoundPool sound id; playSound needs that id, not the resource id.
		return sndPool.load(pContext, rid, 1);
	}

	public void playSound(int sndID) {

		// Priority 1, loop 0 plays once, and rate 1.0 is normal speed.
		sndPool.play(sndID, LeftVolume, RightVolume, 1, 0, Rate);

	}
}
