package com.dortefen.tokencode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.server.VerifyServer;
import com.dortefen.tokencode.Activity.AppStart;
import com.dortefen.tokencode.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher would, with Robolectric as its host and the verification server
 * stand-in on a free port: AppStart and its splash,
 * then the screen AppStart asked for, whose texts are printed and whose picture goes to
 * target/screen.png. Run it with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The verification server stand-in, on a free port, is the server the app talks to.
        VerifyServer server = TestApp.start();

        // setup() takes AppStart through create, start, resume and makes it visible, so its fade
        // begins here.
        Activity splash = Robolectric.buildActivity(AppStart.class).setup().get();
        // Lets the one-second fade run out; its end listener picks the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits for the server time, which arrives on the main looper.
        PreferenceStore store = PreferenceStore.getInstance(splash);
        TestApp.waitFor(() -> !store.getServerTimestamp().isEmpty());
        System.out.println("Clock offset from the server: " + store.getServerTimestamp() + " ms");
        // Robolectric gives null here when AppStart started nothing, and the next line then
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screenClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The same intent is passed so the screen gets any extras AppStart put in it.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // Runs tasks the screen posted while it was being set up, before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screenClass.getSimpleName());
        printTexts(root);
        // createBitmap throws on a zero width or height, so the decor view must have been laid out
        // by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the module root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        // Reached only when everything above succeeds; otherwise the next TestApp.start() stops
        // this server.
        server.stop();
    }

    /**
     * Walks the tree depth-first. isShown() is false when this view or any ancestor is not
     * visible, so hidden subtrees are skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
