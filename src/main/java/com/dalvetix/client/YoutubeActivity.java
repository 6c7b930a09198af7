/*
 * Plays one video in a full-screen, title-less window with a chromeless embedded player and a
 * single button that closes the screen. onCreate reads the video id and button label from extras
 * and starts asynchronous player initialization. That initialization reports back through
 * onInitializationSuccess or onInitializationFailure, and the player field is set only on success.
 * onPause records the playback position and onResume reloads the video from it. A user-recoverable
 * failure shows the library's dialog under request code 1, and onActivityResult retries
 * initialization when that code comes back.
 */
package com.dalvetix.client;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.instantcashgift.rewards.R;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private String videoId, buttonText;
    /**
     * Starts at 0, so a resume before any pause has been recorded loads from the beginning.
     */
    private int resumePositionMillis = 0; // store the player's resume position in milliseconds
    private YouTubePlayerView playerView;

    /**
     * Stays null until onInitializationSuccess; initialization is asynchronous and may fail, which
     * is why onResume and onPause check it.
     */
    YouTubePlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable( new ColorDrawable(Color.parseColor("#44000000")));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube);

        // obtain the reference of YouTubePlayerView
        playerView = findViewById(R.id.youtube_view);
        Bundle b = getIntent().getExtras();
        videoId = b.getString("VIDEO");
        buttonText = b.getString("TEXT");

        final Button submitButton = findViewById(R.id.button);
        submitButton.setText(buttonText);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoutubeActivity.this.finish();
            }
        });
        // The call returns at once; this activity receives whichever outcome arrives later.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // loadVideo restarts from the saved offset, so pausing at 42000 ms resumes at 42
            // seconds. During the first onResume after onCreate, player is still null, so this is
            // skipped.
            player.loadVideo(videoId, resumePositionMillis);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // remember where playback stopped so onResume can continue from there
            resumePositionMillis = player.getCurrentTimeMillis();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

        // If the error can be resolved by the user, show the library's error dialog;
        // otherwise show a message describing the error.

        if (result.isUserRecoverableError()) {
            // Request code 1 is the value onActivityResult checks before retrying.
            result.getErrorDialog(this, 1).show();

        } else {
            // notify the user about the error
            String errorMessage = String.format(
                    getString(R.string.error_player), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        this.player = player;
        // When wasRestored is true, the player kept its own state, so neither the video nor the
        // style is reset here.
        if (!wasRestored) {
            // YouTube player was not already loaded, let's load it now.
            player.loadVideo(videoId);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        if (requestCode == 1) {
            // Retry initialization after returning from the error dialog's recovery flow
            playerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * The player view itself serves as the Provider, so the view is looked up again by its id.
     */
    private YouTubePlayer.Provider playerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
