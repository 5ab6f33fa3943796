/*
 * Plays one background track through a MediaPlayer that is created on first use. setFilePath
 * stores the source. play builds the player and prepares it synchronously, then applies the stored
 * looping flag and both volumes before starting. stop releases the player, so the next play
 * rebuilds it from whatever path is set then. The looping state is kept in a field, so a value set
 * before any player exists still takes effect at the next play.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.nmmedit.protect.NativeUtil;

public class BackgroundMusic {

	public static String token = "c8l50s5j1vksb8m0";

	// Binds the native implementations of this class
	static {
		NativeUtil.classesInit0(703);
	}

	public BackgroundMusic(Context context) {
		this.context = context;
		
		this.initData();
	}

	private void initData() {
		this.mediaPlayer = null;
		this.filePath = null;
		this.leftVolume = 1.0f;
		this.rightVolume = 1.0f;
	}

	private MediaPlayer mediaPlayer;
	private boolean paused = false;
	private boolean prepared = false;
	private boolean enabled = true;
	private boolean looping;
	private float leftVolume;
	private float rightVolume;
	private String filePath;
	private final Context context;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void play() {
		// Returns early when disabled or already playing; a player that exists but is not playing
		// falls through and is started again.
		if (!this.enabled || (this.mediaPlayer != null && this.mediaPlayer.isPlaying())) {
			return;
		}
		if (this.mediaPlayer == null) {
			this.mediaPlayer = new MediaPlayer();
			try {
				this.mediaPlayer.setDataSource(this.filePath);
				this.mediaPlayer.prepare();
				this.prepared = true;
			} catch (Exception e) {
				Log.e(BackgroundMusic.class.getSimpleName(), "Cannot play " + this.filePath, e);
				// A failed setDataSource or prepare releases the half-built player and clears the
				// field, so the next play retries from scratch.
				this.mediaPlayer.release();
				this.mediaPlayer = null;
				return;
			}
		}
		this.mediaPlayer.setLooping(this.looping);
		this.mediaPlayer.setVolume(this.leftVolume, this.rightVolume);
		this.mediaPlayer.start();
		this.paused = false;
	}

	void setLoopingState(boolean state) {
		this.looping = state;
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setLooping(state);
		}
	}

	public void stop() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		this.prepared = false;
		this.paused = false;
	}
}
