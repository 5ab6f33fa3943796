/*
 * Drives CocosVideoView with Robolectric's shadow MediaPlayer. It checks the playback events sent
 * to the completion listener, the error dialog, and the keep-ratio layout.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CocosVideoViewTest {
    private static final String FILE = "/sdcard/intro.mp4";
    private final List<String> events = new ArrayList<String>();
    private CocosVideoView video;

    @Before
    public void makeVideoView() {
        // The view gets id 7, which prefixes every recorded event.
        video = new CocosVideoView(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get(), 7);
        video.setOnCompletionListener((viewId, event) -> events.add(viewId + ":" + event));
    }

    @Test
    public void aVideoPlaysPausesAndCompletes() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + FILE), new ShadowMediaPlayer.MediaInfo(1000, 0));
        video.setVideoFileName(FILE);
        video.seekTo(300);
        // Running the main looper lets preparation finish, after which the earlier seek shows as
        // position 300.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, video.getDuration());
        assertEquals(300, video.getCurrentPosition());
        video.pause();
        video.start();
        // One second of looper time covers the 1000 - 300 = 700 ms left, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(video.isPlaying());
        assertEquals("[7:0, 7:1, 7:0, 7:3]", events.toString());
    }

    @Test
    public void anUnhandledErrorShowsADialogWhoseButtonEndsPlayback() {
        // Setting this data source now throws; the error listener is then asked once, with what
        // equal to 1.
        ShadowMediaPlayer.addException(DataSource.toDataSource("file://" + FILE), new IOException("unreadable"));
        List<Integer> asked = new ArrayList<Integer>();
        video.setOnErrorListener((player, what, extra) -> {
            asked.add(what);
            // Returning false leaves the error unhandled, and the view then shows its dialog.
            return false;
        });
        video.setVideoFileName(FILE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", asked.toString());
        // The button released the video and reported completion, which is the only recorded event.
        assertFalse(video.isReady());
        assertEquals("[7:3]", events.toString());
    }

    @Test
    public void keepRatioFitsTheVideoInsideTheRectCentred() {
        video.setKeepRatio(true);
        // Called directly with a null player to set a 320x240 video, a 4:3 ratio.
        video.videoSizeListener.onVideoSizeChanged(null, 320, 240);
        video.setViewRect(10, 20, 400, 400);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        // In the 400x400 rect the width limits, so the height is 400 * 3 / 4 = 300 and the 100 px
        // spare is split evenly: top is 20 + 50 = 70.
        assertEquals("400x300 at 10,70", params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin);
        video.setViewRect(0, 0, 400, 120);
        params = (FrameLayout.LayoutParams) video.getLayoutParams();
        // In the 400x120 rect the height limits, so the width is 120 * 4 / 3 = 160 and left is
        // (400 - 160) / 2 = 120.
        assertEquals("160x120 at 120,0", params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin);
    }
}
