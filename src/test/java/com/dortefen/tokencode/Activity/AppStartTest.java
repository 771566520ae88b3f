/*
 * Robolectric tests of where the splash screen sends the user. Each test builds the splash
 * activity, lets two seconds of main-looper time pass so its delayed launches fire, and then reads
 * the intents it started. A fresh install goes to phone binding and stores a server timestamp that
 * parses as a long. A bound install goes to the code screen, and it also opens the gesture lock
 * when a drawKey is stored in the "Setting" preferences.
 */
package com.dortefen.tokencode.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dortefen.tokencode.GoogleAuth.activity.VerificationCodeActivity;
import com.dortefen.tokencode.TestApp;
import com.dortefen.tokencode.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    private ShadowActivity runSplash() {
        AppStart splash = Robolectric.buildActivity(AppStart.class).setup().get();
        // The main looper is paused under Robolectric. Advancing its clock runs any launch the
        // splash posted with a delay of up to two seconds, so the intents can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash);
    }

    @Test
    public void freshInstallGoesToBindPhoneAndStoresTheServerClockOffset() throws Exception {
        ShadowActivity splash = runSplash();

        assertEquals(BindPhoneActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // The timestamp is written when the server's reply arrives, so the test polls until it is
        // non-empty instead of reading it at once.
        TestApp.waitFor(() -> !store.getServerTimestamp().isEmpty());
        // The result is discarded. The call only fails the test, with NumberFormatException, if
        // the stored value is not a whole number.
        Long.parseLong(store.getServerTimestamp());
    }

    @Test
    public void boundInstallGoesToTheCodeScreenAndTheLockWhenAGestureIsStored() {
        // The install is marked as bound before the splash runs.
        TestApp.bind("");
        ShadowActivity unlocked = runSplash();
        assertEquals(VerificationCodeActivity.class.getName(), unlocked.getNextStartedActivity().getComponent().getClassName());
        // Without a stored gesture, the code screen is the only launch.
        assertNull(unlocked.getNextStartedActivity());

        // Storing a gesture before the second splash run is what makes it start the lock as well.
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .edit().putString("drawKey", "0124").commit();
        ShadowActivity locked = runSplash();
        // Robolectric hands back the intent started last first.
        Intent lock = locked.getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
        // Mode 0 is the unlock mode, the same value the lock tests pass to check a stored gesture.
        assertEquals(0, lock.getIntExtra("isSetting", -1));
        assertEquals(VerificationCodeActivity.class.getName(), locked.getNextStartedActivity().getComponent().getClassName());
    }
}
