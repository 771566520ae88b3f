/*
 * Tests the gesture lock screen in the three modes chosen by the "isSetting" extra. Mode 0 unlocks
 * against the drawKey stored in the "Setting" preferences, mode 1 sets a new gesture by drawing it
 * twice, and mode 2 clears the stored gesture once it is drawn. open stores drawKey before
 * building the activity. draw feeds synthetic touch events across the 3x3 grid so the view
 * receives a real stroke. Results are read from the message view, the preferences and isFinishing.
 * Further tests cover the five-attempt lockout with its 30-minute countdown on the looper clock,
 * resuming a lockout from a stored start time, and the three entries of the forgot-password sheet.
 */
package com.dortefen.tokencode.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dortefen.tokencode.R;
import com.dortefen.tokencode.TestApp;
import com.dortefen.tokencode.utils.PreferenceStore;
import com.dortefen.tokencode.view.GestureLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GestureLockActivityTest {
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    private GestureLockActivity open(int mode, String drawKey) {
        // commit writes synchronously, so the activity built next already sees this key.
        settings.edit().putString("drawKey", drawKey).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureLockActivity.class)
                .putExtra("isSetting", mode);
        return Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
    }

    /** Draws key with a finger over the view's 3x3 points. */
    private static void draw(GestureLockActivity activity, String key) {
        GestureLockView view = activity.findViewById(R.id.gv);
        // The cells are squares one third of the shorter side, and the grid is centred. For
        // example, a 300x400 view gives cell 100, left 0 and top 50.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - 3 * cell) / 2;
        float top = (view.getHeight() - 3 * cell) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < key.length(); i++) {
            // Each character is a digit from 0 to 8, numbered row by row. Point 5 is column 5%3=2
            // and row 5/3=1, so with cell 100 its centre is (left+250, top+150).
            int point = key.charAt(i) - '0';
            float x = left + cell * (point % 3) + cell / 2;
            float y = top + cell * (point / 3) + cell / 2;
            // The first point touches down and later points move. The finger lifts on the last
            // point, so a one-digit key gets DOWN and UP at the same spot.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == key.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String message(GestureLockActivity activity) {
        // Reads the activity's messageView field directly instead of finding the view by id.
        return activity.messageView.getText().toString();
    }

    @Test
    public void settingDrawsTwiceAndFinishSavesTheGesture() {
        GestureLockActivity activity = open(1, "");
        draw(activity, "0124");
        assertEquals("请再次绘制！", message(activity));
        // The first drawing fills the preview grid's adapter.
        assertNotNull(((GridView) activity.findViewById(R.id.gv_preview)).getAdapter());
        // Mismatches while setting check no password, so five of them start no lock.
        for (int i = 0; i < 5; i++) {
            draw(activity, "0125");
        }
        // After five mismatches the screen still reports only the mismatch and not a lockout.
        assertEquals("与上次绘制的不一样！", message(activity));
        draw(activity, "0124");
        assertEquals("绘制成功！", message(activity));
        // The bar that holds the finish button appears once the two drawings match.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_botton).getVisibility());

        activity.findViewById(R.id.btn_finishDraw).performClick();
        // The gesture is saved only when finish is clicked, not when the drawings match.
        assertEquals("0124", settings.getString("drawKey", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingTakesTheRightGesture() {
        GestureLockActivity activity = open(2, "0124");
        draw(activity, "0124");

        // Clearing stores an empty string and closes the screen.
        assertEquals("", settings.getString("drawKey", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveWrongUnlocksLockForThirtyMinutesAndTheCountdownStopsWithTheLock() {
        GestureLockActivity activity = open(0, "0124");
        // Back is consumed (onKeyDown returns true) in unlock mode, so the lock cannot be left
        // this way.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        for (int i = 0; i < 4; i++) {
            draw(activity, "876");
        }
        // Five attempts in all: four misses leave one.
        assertEquals("密码错误，还可以输入1次", message(activity));
        draw(activity, "876");
        assertEquals("请30分钟之后再试", message(activity));
        draw(activity, "0124");
        // During the lockout, even the right gesture does not unlock.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // One minute of looper time takes the countdown from 30 to 29.
        assertEquals("请29分钟之后再试", message(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // Past the 30 minutes, the prompt returns.
        assertEquals("请绘制手势图案", message(activity));
        draw(activity, "876");
        // Once the lock is over, nothing resets the attempts or the message any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // A fresh count: one miss leaves four, and the message still stands two minutes later.
        assertEquals("密码错误，还可以输入4次", message(activity));
        draw(activity, "0124");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLockStartedTwelveAndAHalfMinutesAgoHasEighteenLeft() {
        // 750000 ms is 12.5 minutes, leaving 17.5 of the 30. The screen shows 18, so a partial
        // minute rounds up.
        settings.edit().putLong("limitStartTime", System.currentTimeMillis() - 750000).commit();
        GestureLockActivity activity = open(0, "0124");

        assertEquals("请18分钟之后再试", message(activity));
    }

    private static ViewGroup openForgotSheet(GestureLockActivity activity) {
        activity.findViewById(R.id.tv_forget_password).performClick();
        // The sheet's entries are read by position: 0 modifies the gesture, 1 opens SMS login, 2
        // binds another account.
        return ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
    }

    @Test
    public void modifyFromTheSheetConfirmsTheOldGestureThenSetsANewOne() {
        GestureLockActivity activity = open(0, "0124");
        openForgotSheet(activity).getChildAt(0).performClick();
        assertEquals("请确认手势密码", message(activity));

        draw(activity, "0124");
        // Confirming the old gesture clears the stored key before the new one is set.
        assertEquals("请重新设置手势密码", message(activity));
        assertEquals("", settings.getString("drawKey", null));
        // The new gesture is drawn twice, as in set mode.
        draw(activity, "258");
        draw(activity, "258");
        assertEquals("绘制成功！", message(activity));
    }

    @Test
    public void theSheetOpensTheSmsLoginOrBindingAnotherAccount() {
        GestureLockActivity activity = open(0, "0124");
        openForgotSheet(activity).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The flag is set first so the final assertion can show that the bind entry resets it.
        PreferenceStore.getInstance(activity).setSetGesture(true);
        openForgotSheet(activity).getChildAt(2).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("pwd", bind.getStringExtra("source"));
        assertFalse(PreferenceStore.getInstance(activity).isSetGesture());
    }
}
