// Stand-in for the video player library (served by no registry): the player's interface and its callbacks.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void loadVideo(String videoId, int startMillis);

    int getCurrentTimeMillis();

    void setPlayerStyle(PlayerStyle style);

    /**
     * Only CHROMELESS exists here, while the library also has DEFAULT and MINIMAL.
     */
    enum PlayerStyle { CHROMELESS }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
