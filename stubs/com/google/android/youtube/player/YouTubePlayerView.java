// Stand-in for the video player library (served by no registry): a view that renders nothing and hands out a player
// which keeps the video it loaded and counts playback time from the start position on the system clock.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Calls back at once with a new player and ignores the key, whereas the library
        // initializes asynchronously through the YouTube service.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    public static class Player implements YouTubePlayer {
        public String videoId;
        public PlayerStyle style;
        private int startMillis;
        private long startedAt;

        @Override
        public void loadVideo(String videoId) {
            loadVideo(videoId, 0);
        }

        @Override
        public void loadVideo(String videoId, int startMillis) {
            this.videoId = videoId;
            this.startMillis = startMillis;
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        public int getCurrentTimeMillis() {
            return startMillis + (int) (SystemClock.uptimeMillis() - startedAt);
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }
    }
}
