/*
 * Tests the settings screen through one activity kept in its ActivityController, so lifecycle
 * steps can be replayed. The gesture switch opens the lock in set mode (1) while no drawKey is
 * stored and in clear mode (2) once one is, with the key re-read on resume. The exit action
 * finishes every activity on BaseActivity.activityStack. Coming back to the screen after the
 * process was reported as cached starts the lock in unlock mode (0).
 */
package com.dortefen.tokencode.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.dortefen.common.activity.BaseActivity;
import com.dortefen.tokencode.R;
import com.dortefen.tokencode.TestApp;
import com.dortefen.tokencode.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The controller is kept so tests can drive pause, resume, stop and restart on the same
     * activity.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        settings = activity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Clicks the switch, asserts that it started the lock, and returns the mode extra, or -1 if
     * the extra is missing.
     */
    private int clickSwitch() {
        activity.findViewById(R.id.iv_set_gesture).performClick();
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
        return lock.getIntExtra("isSetting", -1);
    }

    @Test
    public void theSwitchFollowsDrawKeyAndOpensTheLockToSetOrClear() {
        assertEquals(1, clickSwitch());

        settings.edit().putString("drawKey", "0124").commit();
        // The pause and resume make the screen re-read drawKey, and the switch state follows it
        // into PreferenceStore.
        controller.pause().resume();
        assertTrue(PreferenceStore.getInstance(activity).isSetGesture());
        assertEquals(2, clickSwitch());
    }

    @Test
    public void exitFinishesEveryOpenScreen() {
        // A second open screen, so the exit action must finish more than itself.
        BindPhoneActivity other = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        activity.findViewById(R.id.tv_right).performClick();

        assertTrue(other.isFinishing());
        assertTrue(activity.isFinishing());
        // Finishing every screen also empties the shared stack.
        assertTrue(BaseActivity.activityStack.isEmpty());
    }

    @Test
    public void comingBackFromAnotherAppShowsTheLock() {
        settings.edit().putString("drawKey", "0124").commit();
        // Another app is in front: this app's process has dropped to the cached importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The process entry is matched to this app by its pid.
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));

        // A full stop, restart and resume cycle, the path taken when returning to the app, during
        // which the screen checks process importance.
        controller.pause().stop().restart().start().resume();
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra("isSetting", -1));
    }
}
