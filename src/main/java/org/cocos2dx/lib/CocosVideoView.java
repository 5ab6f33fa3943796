package org.cocos2dx.lib;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.nmmedit.protect.NativeUtil;

import java.util.List;
import java.util.Map;

/**
 * A SurfaceView that also acts as the control target for a MediaController; all playback control
 * methods below are implemented natively.
 */
public class CocosVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	public interface CompletionCallback {
		public void onPlaybackEvent(int arg1, int arg2);
	}

	public static String token = "sfrb40hazu477pq3";

	private String logTag = "Cocos2dxVideoView";
	private int duration = 0;
	private int videoWidth = 0;
	private int videoHeight;
	private SurfaceHolder surfaceHolder = null; // The SurfaceHolder that holds
													// the display surface
	private MediaPlayer mediaPlayer = null; // The MediaPlayer that controls
											// video playback
	private Uri videoUri;
	private int currentPosition = 0;
	private int bufferPercentage = 0;
	private CompletionCallback completionListener;

	protected Cocos2dxActivity activity = null;

	// Properties for layout
	protected int screenWidth = 0;
	protected int screenHeight = 0;
	protected int surfaceLeft = 0;
	protected int surfaceTop = 0;
	protected int viewLeft = 0;
	protected int viewTop = 0;
	protected int viewWidth = 0;
	protected int viewHeight = 0;
	protected boolean keepRatio = false;
	protected int layoutMode = 0;
	protected int aspectRatio = 0;

	private int viewId = 0;

	private boolean looping = false;
	private boolean paused = false;
	private boolean prepared = false;
	private boolean autoStart = true;

	private String videoFileName = null;
	private boolean fullscreen = false;
	private int pendingSeek;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private int playerState;

	// Video size listener
	protected MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
		static {
			// An anonymous listener is a separate class, so it needs its own native binding; the
			// outer class's static block does not cover it.
			NativeUtil.classesInit0(1554);
		}

		@Override
		public native void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	};

	// Internal listeners
	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		static {
			NativeUtil.classesInit0(74);
		}

		@Override
		public native void onPrepared(MediaPlayer pMediaPlayer);
	};

	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		static {
			NativeUtil.classesInit0(101);
		}

		@Override
		public native void onCompletion(MediaPlayer pMediaPlayer);
	};

	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		static {
			NativeUtil.classesInit0(745);
		}

		// By the MediaPlayer contract, returning false from onError also triggers the completion
		// listener.
		@Override
		public native boolean onError(MediaPlayer pMediaPlayer, int pWhatError, int pExtra);
	};

	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		static {
			NativeUtil.classesInit0(1338);
		}

		@Override
		public native void onBufferingUpdate(MediaPlayer pMediaPlayer, int pPercent);
	};

	// Binds the native implementations of this class
	static {
		NativeUtil.classesInit0(1479);
	}

	// Constructor
	public CocosVideoView(Cocos2dxActivity activity, int viewId) {
		// The Java field initializers, including all listener objects, run right after super();
		// viewId and activity are set next, so all are in place before initVideoView runs.
		super(activity);
		this.viewId = viewId;
		this.activity = activity;
		this.initVideoView();
	}

	private native void initVideoView();

	public native void setViewRect(int left, int top, int width, int height);

	public native boolean isReady();

	public native void enterFullscreen();

	public native void resetLayout();

	public native void layoutVideo(int left, int top, int width, int height);

	private native void updateSurfaceLayout();

	/**
	 * Under the View contract, an onMeasure override must call setMeasuredDimension, or layout
	 * throws IllegalStateException.
	 */
	@Override
	protected native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

	public native void onLayoutChanged(boolean resize, int width, int height);

	private native void applyFullscreen(boolean mode);

	/**
	 * Declares a checked Exception, so every Java caller must catch it or declare it.
	 */
	public static native byte[] transformBytes(Object target, byte[] data, int length, String tag, List extra) throws Exception;

	private native void setVideoSource(Uri pVideo, Map<String, String> pHeaderMap);

	@Override
	public native int getDuration();

	public native void setKeepRatio(boolean pKeepRatio);

	public native void releaseVideo();

	public native void setVideoURL(String url);

	public native void setVideoFileName(String pFileName);

	public native void loadVideo();

	// User input
	public native void setUserInputEnabled(boolean event);

	/**
	 * The boolean result tells the view system whether this view consumed the touch.
	 */
	@Override
	public native boolean onTouchEvent(MotionEvent event);

	public native void setOnCompletionListener(CompletionCallback l);

	/**
	 * Assigns a {@link MediaPlayer.OnPreparedListener} to this object.
	 * 
	 * @param l
	 *            {@link MediaPlayer.OnPreparedListener} reference
	 */
	public native void setOnPreparedListener(MediaPlayer.OnPreparedListener l);

	/**
	 * Assigns a {@link MediaPlayer.OnErrorListener} to this object.
	 * 
	 * @param l
	 *            {@link MediaPlayer.OnErrorListener} reference
	 */
	public native void setOnErrorListener(MediaPlayer.OnErrorListener l);

	@Override
	public native boolean isPlaying();

	@Override
	public native int getBufferPercentage();

	@Override
	public native int getCurrentPosition();

	@Override
	public native int getAudioSessionId();

	@Override
	public native boolean canPause();

	@Override
	public native boolean canSeekBackward();

	@Override
	public native boolean canSeekForward();

	@Override
	public native void start();

	public native void stopPlayback();

	@Override
	public native void pause();

	@Override
	public native void seekTo(int time);

	public native void setLooping(boolean value);

	/**
	 * Overrides View.setVisibility, so any visibility change made through the view hierarchy goes
	 * through the native code.
	 */
	@Override
	public native void setVisibility(int visibility);

	// Video surface handling
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		static {
			NativeUtil.classesInit0(909);
		}

		// The three ints follow SurfaceHolder.Callback order: format, width, height.
		@Override
		public native void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k);

		@Override
		public native void surfaceCreated(SurfaceHolder p0);

		// Once this returns, the surface must not be drawn to again until surfaceCreated fires.
		@Override
		public native void surfaceDestroyed(SurfaceHolder p0);
		};
}
