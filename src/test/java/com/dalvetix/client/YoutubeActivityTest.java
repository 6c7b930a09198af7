/*
 * Builds the video activity with VIDEO and TEXT extras and runs it through setup. The stub view
 * initializes synchronously, so activity.player is set at once. The tests check that the player
 * gets the video id and the chromeless style, that a pause and resume keep the position reached,
 * and that the button shows TEXT and closes the activity. They also check how start-up failures
 * are reported and that a request-code-1 result starts a new player.
 */
package com.dalvetix.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.instantcashgift.rewards.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {

    private final ActivityController<YoutubeActivity> controller = Robolectric.buildActivity(YoutubeActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), YoutubeActivity.class)
                    .putExtra("VIDEO", "v1d30").putExtra("TEXT", "Skip")).setup();
    private final YoutubeActivity activity = controller.get();

    @Test
    public void playsChromelessKeepsPositionOverPauseAndButtonCloses() {
        YouTubePlayerView.Player player = (YouTubePlayerView.Player) activity.player;
        assertEquals("v1d30", player.videoId);
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, player.style);

        // The stub player counts uptime from its load, so seven idle seconds reach about 7000 ms.
        // Equality after thirty paused seconds holds only if resume reloads at the saved position,
        // because the clock does not move between resume and the read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        int reached = player.getCurrentTimeMillis();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.resume();
        assertEquals(reached, player.getCurrentTimeMillis());

        Button button = activity.findViewById(R.id.button);
        assertEquals("Skip", button.getText().toString());
        button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresShowDialogOrToastAndRequestOneRetries() {
        YouTubePlayerView view = activity.findViewById(R.id.youtube_view);
        // SERVICE_MISSING is user-recoverable in the stub, so a dialog is shown. NETWORK_ERROR is
        // not, so a toast names it through R.string.error_player.
        activity.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onInitializationFailure(view, YouTubeInitializationResult.NETWORK_ERROR);
        assertEquals(activity.getString(R.string.error_player, "NETWORK_ERROR"), ShadowToast.getTextOfLatestToast());

        YouTubePlayer first = activity.player;
        // Request code 1 with RESULT_OK must initialize again, giving a new player for the same
        // video.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertNotSame(first, activity.player);
        assertEquals("v1d30", ((YouTubePlayerView.Player) activity.player).videoId);

        // A restored player handed in is kept as it is.
        YouTubePlayerView.Player restored = new YouTubePlayerView.Player();
        activity.onInitializationSuccess(view, restored, true);
        assertSame(restored, activity.player);
    }
}
