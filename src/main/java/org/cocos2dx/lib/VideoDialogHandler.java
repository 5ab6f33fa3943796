/*
 * Wraps the alert for a video that failed. The dialog cannot be cancelled, so its OK button,
 * through VideoDialogClickListener, closes it. The click releases the video and then signals
 * completion.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

/**
 * Shows a video's error dialog; its button ends playback and reports the video completed.
 */
class VideoDialogHandler {
    private final CocosVideoView videoView;
    private final MediaPlayer.OnCompletionListener completionListener;

    VideoDialogHandler(CocosVideoView videoView, MediaPlayer.OnCompletionListener completionListener) {
        this.videoView = videoView;
        this.completionListener = completionListener;
    }

    void show() {
        new AlertDialog.Builder(videoView.getContext())
                .setMessage("This video cannot be played.")
                .setPositiveButton(android.R.string.ok, new VideoDialogClickListener(this))
                .setCancelable(false)
                .show();
    }

    void onClick(DialogInterface dialog, int which) {
        videoView.releaseVideo();
        // Passes null as the player, so the listener must not rely on that argument.
        completionListener.onCompletion(null);
    }
}
