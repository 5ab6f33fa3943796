/*
 * Shows a video in a SurfaceView placed inside a FrameLayout, driving a MediaPlayer and exposing
 * it through MediaController.MediaPlayerControl. setVideoURL or setVideoFileName sets the Uri, and
 * loadVideo releases any old player, wires the internal listeners and prepares asynchronously.
 * onPrepared then marks the view ready, replays a seek asked for earlier and starts playback when
 * autoStart is set. Playback changes and taps go to a CompletionCallback together with the view
 * id. Layout comes from the view rect, or from the screen size in fullscreen, and is letterboxed
 * when keepRatio is on; the surface callback attaches or detaches the display as the surface
 * appears or goes.
 */
package org.cocos2dx.lib;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.nmmedit.protect.NativeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CocosVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	public interface CompletionCallback {
		/**
		 * The first argument is the view id and the second one of the EVENT_ constants, as sent by
		 * notifyEvent.
		 */
		public void onPlaybackEvent(int arg1, int arg2);
	}

	public static String token = "sfrb40hazu477pq3";

	// Events passed to the CompletionCallback
	public static final int EVENT_PLAYING = 0;
	public static final int EVENT_PAUSED = 1;
	public static final int EVENT_STOPPED = 2;
	public static final int EVENT_COMPLETED = 3;
	public static final int EVENT_CLICKED = 4;

	private String logTag = "Cocos2dxVideoView";
	private int duration = 0;
	private int videoWidth = 0;
	private int videoHeight;
	private SurfaceHolder surfaceHolder = null; // The SurfaceHolder that holds
													// the display surface
	private MediaPlayer mediaPlayer = null; // The MediaPlayer that controls
											// video playback
	private Uri videoUri;
	/**
	 * Last position read while prepared; after release the old value is still returned.
	 */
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
	/**
	 * Seek target in milliseconds requested before preparation; zero means none, so a seek to 0
	 * made before prepare is not replayed.
	 */
	private int pendingSeek;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private int playerState;
	private boolean userInputEnabled = false;

	// Video size listener
	protected MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
		static {
			NativeUtil.classesInit0(1554);
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// The reported size feeds both onMeasure and the keep-ratio fit, so layout is redone
			// each time it changes.
			videoWidth = width;
			videoHeight = height;
			updateSurfaceLayout();
		}
	};

	// Internal listeners
	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		static {
			NativeUtil.classesInit0(74);
		}

		@Override
		public void onPrepared(MediaPlayer pMediaPlayer) {
			prepared = true;
			duration = pMediaPlayer.getDuration();
			// The seek runs before the external listener and autostart, so playback begins at the
			// requested position.
			if (pendingSeek != 0) {
				seekTo(pendingSeek);
			}
			if (preparedListener != null) {
				preparedListener.onPrepared(pMediaPlayer);
			}
			if (autoStart) {
				start();
			}
		}
	};

	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		static {
			NativeUtil.classesInit0(101);
		}

		@Override
		public void onCompletion(MediaPlayer pMediaPlayer) {
			paused = false;
			notifyEvent(EVENT_COMPLETED);
		}
	};

	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		static {
			NativeUtil.classesInit0(745);
		}

		@Override
		public boolean onError(MediaPlayer pMediaPlayer, int pWhatError, int pExtra) {
			Log.e(logTag, "Error " + pWhatError + ", " + pExtra + " playing " + videoUri);
			// The external listener is asked first; the dialog is shown only when that listener is
			// missing or returns false.
			if (errorListener == null || !errorListener.onError(pMediaPlayer, pWhatError, pExtra)) {
				// Completion is reported when the dialog is dismissed, so the error counts as handled.
				new VideoDialogHandler(CocosVideoView.this, internalCompletionListener).show();
			}
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		static {
			NativeUtil.classesInit0(1338);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer pMediaPlayer, int pPercent) {
			bufferPercentage = pPercent;
		}
	};

	// Binds the native implementations of this class
	static {
		NativeUtil.classesInit0(1479);
	}

	// Constructor
	public CocosVideoView(Cocos2dxActivity activity, int viewId) {
		super(activity);
		this.viewId = viewId;
		this.activity = activity;
		this.initVideoView();
	}

	private void initVideoView() {
		// The callback is registered at construction, so surfaceHolder is already known by the
		// time loadVideo attaches the display.
		getHolder().addCallback(surfaceCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setViewRect(int left, int top, int width, int height) {
		viewLeft = left;
		viewTop = top;
		viewWidth = width;
		viewHeight = height;
		updateSurfaceLayout();
	}

	public boolean isReady() {
		return prepared;
	}

	public void enterFullscreen() {
		applyFullscreen(true);
	}

	public void resetLayout() {
		applyFullscreen(false);
	}

	public void layoutVideo(int left, int top, int width, int height) {
		surfaceLeft = left;
		surfaceTop = top;
		// Places the surface by top and left margins under top-left gravity, in the parent's pixel
		// coordinates.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = left;
		params.topMargin = top;
		setLayoutParams(params);
	}

	private void updateSurfaceLayout() {
		int left = fullscreen ? 0 : viewLeft;
		int top = fullscreen ? 0 : viewTop;
		int width = fullscreen ? screenWidth : viewWidth;
		int height = fullscreen ? screenHeight : viewHeight;
		// Fits the video in the box without changing its aspect ratio, using integer
		// cross-multiplication. Example: a 1920x1080 video in a 1000x1000 box gives 1920*1000 >
		// 1000*1080, so height becomes 1000*1080/1920 = 562 and top moves down by (1000-562)/2 =
		// 219. Otherwise the width shrinks and the video is centred horizontally.
		if (keepRatio && videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > width * videoHeight) {
				int fitted = width * videoHeight / videoWidth;
				top += (height - fitted) / 2;
				height = fitted;
			} else {
				int fitted = height * videoWidth / videoHeight;
				left += (width - fitted) / 2;
				width = fitted;
			}
		}
		layoutVideo(left, top, width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under EXACTLY or AT_MOST the spec size wins; the video size is used only when the spec
		// is UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
	}

	public void onLayoutChanged(boolean resize, int width, int height) {
		screenWidth = width;
		screenHeight = height;
		// The screen size is always stored, but layout is redone only on request; a later
		// fullscreen or rect change uses the new size.
		if (resize) {
			updateSurfaceLayout();
		}
	}

	private void applyFullscreen(boolean mode) {
		fullscreen = mode;
		updateSurfaceLayout();
	}

	public static native byte[] transformBytes(Object target, byte[] data, int length, String tag, List extra) throws Exception;

	private void setVideoSource(Uri pVideo, Map<String, String> pHeaderMap) {
		videoUri = pVideo;
		// Clears any pending seek so a position asked for on the previous video is not applied to
		// the new one.
		pendingSeek = 0;
		loadVideo();
	}

	@Override
	public int getDuration() {
		return duration;
	}

	public void setKeepRatio(boolean pKeepRatio) {
		keepRatio = pKeepRatio;
		updateSurfaceLayout();
	}

	public void releaseVideo() {
		if (mediaPlayer != null) {
			// stop is called only on a prepared player; release runs in either case.
			if (prepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		paused = false;
		// getDuration reports 0 until the next video is prepared.
		duration = 0;
	}

	public void setVideoURL(String url) {
		videoFileName = null;
		setVideoSource(Uri.parse(url), null);
	}

	public void setVideoFileName(String pFileName) {
		videoFileName = pFileName;
		setVideoSource(Uri.fromFile(new File(pFileName)), null);
	}

	public void loadVideo() {
		// Each load starts from a fresh player, so every listener and the looping flag are set
		// again below.
		releaseVideo();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(internalPreparedListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
		mediaPlayer.setOnCompletionListener(internalCompletionListener);
		mediaPlayer.setOnErrorListener(internalErrorListener);
		mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
		bufferPercentage = 0;
		try {
			mediaPlayer.setDataSource(getContext(), videoUri);
			// If no surface exists yet, surfaceCreated attaches the display later.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setLooping(looping);
			// Readiness and duration arrive later, in internalPreparedListener.
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException e) {
			// Setup failures take the same path as playback errors, which can end in the dialog.
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	// User input
	public void setUserInputEnabled(boolean enabled) {
		userInputEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lift counts as a tap; returning true for every event keeps the gesture
		// coming to this view, so the UP event arrives.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (userInputEnabled) {
				if (isPlaying()) {
					pause();
				} else if (paused) {
					start();
				}
			}
			// The click is reported whether or not input changed playback.
			notifyEvent(EVENT_CLICKED);
		}
		return true;
	}

	public void setOnCompletionListener(CompletionCallback l) {
		completionListener = l;
	}

	private void notifyEvent(int event) {
		if (completionListener != null) {
			completionListener.onPlaybackEvent(viewId, event);
		}
	}

	/**
	 * Assigns a {@link MediaPlayer.OnPreparedListener} to this object.
	 * 
	 * @param l
	 *            {@link MediaPlayer.OnPreparedListener} reference
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	/**
	 * Assigns a {@link MediaPlayer.OnErrorListener} to this object.
	 * 
	 * @param l
	 *            {@link MediaPlayer.OnErrorListener} reference
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	@Override
	public boolean isPlaying() {
		// prepared is tested first, so a released player is never queried.
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	@Override
	public int getCurrentPosition() {
		if (prepared) {
			currentPosition = mediaPlayer.getCurrentPosition();
		}
		return currentPosition;
	}

	@Override
	public int getAudioSessionId() {
		// Gives 0 when no player exists.
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public void start() {
		// Calls before preparation are ignored; onPrepared calls start itself when autoStart is
		// set.
		if (prepared) {
			mediaPlayer.start();
			paused = false;
			notifyEvent(EVENT_PLAYING);
		}
	}

	public void stopPlayback() {
		releaseVideo();
		notifyEvent(EVENT_STOPPED);
	}

	@Override
	public void pause() {
		// Pauses only while actually playing, so repeated calls send a single EVENT_PAUSED.
		if (isPlaying()) {
			mediaPlayer.pause();
			paused = true;
			notifyEvent(EVENT_PAUSED);
		}
	}

	@Override
	public void seekTo(int time) {
		if (prepared) {
			mediaPlayer.seekTo(time);
			pendingSeek = 0;
		} else {
			// Kept until onPrepared replays it.
			pendingSeek = time;
		}
	}

	public void setLooping(boolean value) {
		looping = value;
		// Applied now if a player exists, and kept for the next loadVideo.
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(value);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Hiding the view pauses playback; showing it again does not resume it.
		if (visibility != VISIBLE) {
			pause();
		}
	}

	// Video surface handling
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		static {
			NativeUtil.classesInit0(909);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Kept so a player created later by loadVideo can attach to it.
			surfaceHolder = holder;
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Detaches the display so the player stops drawing into a surface that no longer
			// exists.
			surfaceHolder = null;
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(null);
			}
		}
		};
}
