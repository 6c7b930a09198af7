/*
 * Shows a full-screen offer whose name, reward text, icon URL and click URL arrive as intent
 * extras. onCreate fills the text views and starts ImageLoadTask to fetch the icon off the UI
 * thread. It also runs a 15-second countdown that rewrites a label once per second. The
 * countingDown flag, cleared when that timer finishes, gates onBackPressed, so back does nothing
 * until then. The submit button closes the screen and opens the click URL in whichever app handles
 * it.
 */
package com.dalvetix.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.instantcashgift.rewards.R;

import java.io.InputStream;
import java.net.URL;

public class FullScreenOffer extends Activity {

    /**
     * Combined with the 1000 ms tick, the label shows whole seconds; integer division drops the
     * fraction, so 14999 ms shows as 14.
     */
    final long timeoutMillis = 15000;
    /**
     * Read by onBackPressed; only the timer's onFinish ever sets it to false.
     */
    boolean countingDown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_offer);

        Bundle b = getIntent().getExtras();
        String offerName = b.getString("OFFER_NAME");
        String offerReward = b.getString("OFFER_REWARD");
        String offerIcon = b.getString("OFFER_ICON");
        final String offerClick = b.getString("OFFER_CLICK");

        TextView rewardView = findViewById(R.id.fullscreen_reward);
        TextView nameView = findViewById(R.id.fullscreen_name);
        final TextView timeoutView = findViewById(R.id.fullscreen_countdown);
        Button submitButton = findViewById(R.id.fullscreen_submit);

        // setup submit button
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first, and the view intent is still started afterwards; since
                // onClick already runs on the UI thread, runOnUiThread executes the Runnable
                // immediately.
                FullScreenOffer.this.finish();
                FullScreenOffer.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerClick));
                        // resolveActivity returns null when no installed app can handle the URL,
                        // so the click then does nothing instead of throwing
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null)
                            startActivity(intent);
                    }
                });
            }
        });

        // setup icon
        new ImageLoadTask(findViewById(R.id.fullscreen_icon)).execute(offerIcon);

        // setup name
        nameView.setText(offerName);

        // setup reward
        rewardView.setText(offerReward);

        // setup timer
        new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onTick(long millis) {
                if (timeoutView != null)
                    timeoutView.setText(String.format("%d", millis / 1000));
            }
            @Override
            public void onFinish() {
                if (timeoutView != null) {
                    timeoutView.setText("");
                    countingDown = false;
                }
            }
        }.start();
    }

    /**
     * Downloads a bitmap on a background thread and sets it on the held ImageView back on the UI
     * thread.
     */
    private class ImageLoadTask extends AsyncTask<String,Void, Bitmap> {

        ImageView imageView;

        public ImageLoadTask(ImageView imageView){
            this.imageView = imageView;
        }
        /**
         * Only urls[0] is used; any exception, such as a malformed URL or a network failure, is
         * logged and yields null, and decodeStream also returns null for data it cannot decode.
         */
        protected Bitmap downloadBitmap(String... urls) {
            // initialize
            Bitmap bmp  = null;

            // get bitmap
            try {
                URL imageUrl = new URL(urls[0]);
                try (InputStream in = imageUrl.openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

            return bmp;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return downloadBitmap(urls);
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap clears the image view rather than leaving a placeholder.
            showBitmap(bitmap);
        }
        protected void showBitmap(Bitmap bitmap){
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // While the countdown is running, back presses are swallowed.
        if (!countingDown)
            super.onBackPressed();
    }
}
