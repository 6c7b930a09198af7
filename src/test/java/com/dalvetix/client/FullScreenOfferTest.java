/*
 * Launches the full-screen offer activity with extras for the name, reward, icon file URI and
 * click link, then checks the shown texts, the icon load, a countdown that blocks Back, and where
 * Submit leads. The icon load runs through an AsyncTask whose executor is replaced to run inline,
 * and the main looper is drained so the result reaches the views before any assertion.
 */
package com.dalvetix.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.instantcashgift.rewards.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class FullScreenOfferTest {

    private static final String LINK = "https://offers.example/claim";

    private FullScreenOffer start(String iconFile) {
        // Running AsyncTask work on the calling thread makes the image load finish during setup,
        // so the single idle() below is enough to deliver its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenOffer.class)
                .putExtra("OFFER_NAME", "Daily spin").putExtra("OFFER_REWARD", "50 coins")
                .putExtra("OFFER_ICON", new File(iconFile).toURI().toString()).putExtra("OFFER_CLICK", LINK);
        FullScreenOffer offer = Robolectric.buildActivity(FullScreenOffer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return offer;
    }

    private static String text(FullScreenOffer offer, int id) {
        return ((TextView) offer.findViewById(id)).getText().toString();
    }

    private static BitmapDrawable icon(FullScreenOffer offer) {
        return (BitmapDrawable) ((ImageView) offer.findViewById(R.id.fullscreen_icon)).getDrawable();
    }

    @Test
    public void showsOfferAndCountsDownBeforeBackCloses() {
        // The width assertion expects the decoded png to be 48 pixels wide, which shows that a
        // real bitmap was loaded from the file URI.
        FullScreenOffer offer = start("src/main/res/drawable/push_icon.png");
        assertEquals("Daily spin", text(offer, R.id.fullscreen_name));
        assertEquals("50 coins", text(offer, R.id.fullscreen_reward));
        assertEquals(48, icon(offer).getBitmap().getWidth());
        int seconds = Integer.parseInt(text(offer, R.id.fullscreen_countdown));
        // The first value may read 15 or 14, depending on whether a tick has already landed, so
        // both are accepted.
        assertTrue(seconds >= 14 && seconds <= 15);

        // Five simulated seconds must lower the number by exactly five, for example from 15 to 10,
        // while Back is still ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(String.valueOf(seconds - 5), text(offer, R.id.fullscreen_countdown));
        offer.onBackPressed();
        assertFalse(offer.isFinishing());

        // Eleven more seconds outlast the remaining 10 or 9, after which the countdown text is
        // empty and Back finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("", text(offer, R.id.fullscreen_countdown));
        offer.onBackPressed();
        assertTrue(offer.isFinishing());
    }

    @Test
    public void brokenImageIsLoggedAndSubmitOpensLinkOnlyWhenAnAppViewsIt() {
        // A missing file leaves the ImageView holding a BitmapDrawable without a bitmap, and the
        // failure is logged under the tag Error.
        FullScreenOffer offer = start("target/missing.png");
        assertNull(icon(offer).getBitmap());
        assertFalse(ShadowLog.getLogsForTag("Error").isEmpty());
        // With no app resolving the link, Submit still finishes the activity but starts nothing.
        offer.findViewById(R.id.fullscreen_submit).performClick();
        assertTrue(offer.isFinishing());
        assertNull(shadowOf(offer).getNextStartedActivity());

        // Registering a resolver for the VIEW intent makes the link openable. A second activity is
        // started because the first one is already finishing.
        shadowOf(offer.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)),
                ShadowResolveInfo.newResolveInfo("Browser", "org.example.browser"));
        offer = start("target/missing.png");
        offer.findViewById(R.id.fullscreen_submit).performClick();
        assertTrue(offer.isFinishing());
        assertEquals(Uri.parse(LINK), shadowOf(offer).getNextStartedActivity().getData());
    }
}
