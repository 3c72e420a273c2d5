/*
 * Loads sound resources into a SoundPool of up to 16 streams and plays a loaded id at full volume
 * on both channels, at normal rate and with no loop.
 */
package kr.co.galnetra.cache;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
	private Context context;
	private float rate = 1.0f;
	private float master = 1.0f;
	private float leftVolume = 1.0f;
	private float rightVolume = 1.0f;
	private float balance = 0.5f;
	private SoundPool sndPool = new SoundPool(16, AudioManager.STREAM_MUSIC,
			100);

	public SoundPlayer(Context context) {
		this.context = context;
	}

	/**
	 * SoundPool loads asynchronously, so the returned id may not play until loading has finished.
	 */
	public int loadSound(int rid) {
		return sndPool.load(context, rid, 1);
	}

	public void playSound(int sndID) {

		sndPool.play(sndID, leftVolume, rightVolume, 1, 0, rate);

	}
}
