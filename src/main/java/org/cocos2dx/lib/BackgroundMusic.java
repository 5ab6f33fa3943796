package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;

import com.nmmedit.protect.NativeUtil;

public class BackgroundMusic {

	public static String token = "c8l50s5j1vksb8m0";

	// Binds the native implementations of this class
	static {
		NativeUtil.classesInit0(703);
	}

	/**
	 * Field initializers run before this body, so the boolean flags hold their defaults and
	 * context is set before initData runs.
	 */
	public BackgroundMusic(Context context) {
		this.context = context;
		
		this.initData();
	}

	private native void initData();

	private MediaPlayer mediaPlayer;
	private boolean paused = false;
	private boolean prepared = false;
	private boolean enabled = true;
	private boolean looping;
	private float leftVolume;
	private float rightVolume;
	private String filePath;
	private final Context context;

	public native void play();

	native void setLoopingState(boolean state);

	public native void stop();
}
