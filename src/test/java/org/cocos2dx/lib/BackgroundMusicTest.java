/*
 * Checks BackgroundMusic against Robolectric's shadow MediaPlayer: playing, looping, stopping and
 * replaying, and a file the shadow cannot open being logged.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    /**
     * Reads the private mediaPlayer field by reflection; null means no player is held.
     */
    private static MediaPlayer player(BackgroundMusic music) throws Exception {
        Field field = BackgroundMusic.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(music);
    }

    @Test
    public void musicPlaysLoopsWhenAskedAndStops() throws Exception {
        // Registers the path with the shadow as 5000 ms long with no preparation delay, so the
        // shadow can take it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/theme.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        BackgroundMusic music = new BackgroundMusic(RuntimeEnvironment.getApplication());
        music.setFilePath("/sdcard/theme.mp3");
        music.play();
        MediaPlayer playing = player(music);
        assertTrue(playing.isPlaying());
        assertFalse(playing.isLooping());
        music.setLoopingState(true);
        assertTrue(playing.isLooping());
        // Playing again while already playing keeps the same player.
        music.play();
        assertSame(playing, player(music));

        music.stop();
        assertNull(player(music));
        music.play();
        // After stop, play builds a fresh player; it still loops because the looping state
        // outlived the old player, and it starts at position 0.
        assertNotSame(playing, player(music));
        assertTrue(player(music).isLooping());
        assertEquals(0, player(music).getCurrentPosition());
    }

    @Test
    public void aFileThatCannotBePlayedIsLoggedAndLeavesNoPlayer() throws Exception {
        BackgroundMusic music = new BackgroundMusic(RuntimeEnvironment.getApplication());
        // Nothing is registered for this path, so no player can be set up; the class logs this and
        // keeps no player.
        music.setFilePath("/sdcard/missing.mp3");
        music.play();
        assertNull(player(music));
        assertEquals("Cannot play /sdcard/missing.mp3", ShadowLog.getLogsForTag("BackgroundMusic").get(0).msg);
    }
}
