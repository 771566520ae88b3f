/*
 * Lays out or renders several shared views in a Robolectric activity and checks their geometry and
 * pixels. NATIVE graphics mode makes Canvas drawing produce real pixels, so colours can be read
 * back from bitmaps. render() sizes, places and draws a view into a bitmap. Tests that post
 * messages advance the main looper explicitly before asserting.
 */
package com.dortefen.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortefen.common.fragment.BaseFragment;
import com.dortefen.common.proxy.ProxyEntity;
import com.dortefen.common.view.flowlayout.FlowGroupView;
import com.dortefen.tokencode.GoogleAuth.view.CountdownIndicator;
import com.dortefen.tokencode.adapter.GuideViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the given size. Measure must precede layout, and layout must precede
     * draw, or the view draws at zero size.
     */
    private static Bitmap render(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void flowGroupStacksRowsByTheirTallestChild() {
        FlowGroupView group = new FlowGroupView(activity);
        // The children are 100x100, 100x50, 100x50 and 40x30 inside a width of 250. The first two
        // fill 200 px, so the third wraps to a second row at top 100. The 40-wide fourth fits
        // beside it at left 100. Each row is as tall as its tallest child, giving 100 + 50 = 150.
        for (int height : new int[] {100, 50, 50, 30}) {
            group.addView(new View(activity), new ViewGroup.MarginLayoutParams(height == 30 ? 40 : 100, height));
        }
        group.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 250, group.getMeasuredHeight());

        assertEquals(150, group.getMeasuredHeight());
        assertEquals(0, group.getChildAt(2).getLeft());
        assertEquals(100, group.getChildAt(2).getTop());
        assertEquals(100, group.getChildAt(3).getLeft());
        assertEquals(100, group.getChildAt(3).getTop());

        // Wrapped to its content, the group is as wide as its widest row, not its last.
        group.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The first row is 100 + 100 = 200 px wide. The second row is 100 + 40 = 140 px wide.
        assertEquals(200, group.getMeasuredWidth());
    }

    @Test
    public void arcAndCountdownIndicatorDrawTheirShare() {
        ArcProgressBar arc = new ArcProgressBar(activity);
        // No background colour: 180 degrees from the bottom, clockwise, the blue bar on the left
        // half and nothing on the right.
        arc.setProgress(180);
        Bitmap ring = render(arc, 100, 100);
        // The sample points sit just inside the left and right edges at mid-height, where the ring
        // passes.
        int left = ring.getPixel(8, 50);
        assertEquals(255, Color.alpha(left));
        assertTrue(Color.blue(left) > Color.red(left));
        assertEquals(0, Color.alpha(ring.getPixel(92, 50)));

        CountdownIndicator indicator = new CountdownIndicator(activity);
        // A quarter left: the wedge from 9 to 12 o'clock.
        indicator.setPhase(0.25);
        Bitmap clock = render(indicator, 100, 100);
        // The point (30,30) lies in the upper-left quarter and is covered. The point (70,70) lies
        // in the lower-right quarter and stays transparent.
        assertNotEquals(0, Color.alpha(clock.getPixel(30, 30)));
        assertEquals(0, Color.alpha(clock.getPixel(70, 70)));
    }

    @Test
    public void drawableCenterTextViewCentresIconAndText() {
        DrawableCenterTextView text = new DrawableCenterTextView(activity);
        ColorDrawable icon = new ColorDrawable(Color.RED);
        icon.setBounds(0, 0, 40, 40);
        text.setCompoundDrawables(icon, null, null, null);
        text.setText("abc");
        // The view is 400x40, so x=5 is where a left drawable would sit without centring, and
        // x=200 is the middle.
        Bitmap bitmap = render(text, 400, 40);

        assertNotEquals(Color.RED, bitmap.getPixel(5, 20));
        // Icon and text are moved to the middle, so the icon, far wider than the text, covers it.
        assertEquals(Color.RED, bitmap.getPixel(200, 20));
    }

    @Test
    public void autoScrollPagerTurnsPagesByItselfUntilStopped() {
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        activity.setContentView(pager);
        List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new ImageView(activity));
        }
        // Three pages, because scrollOnce does nothing with fewer than two.
        pager.setAdapter(new GuideViewPagerAdapter(pages));
        pager.startAutoScroll();
        // With the default interval of 1500 ms, idling for 1600 ms runs exactly one turn, from
        // page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(1, pager.getCurrentItem());

        pager.stopAutoScroll();
        // stopAutoScroll removed the queued message, so ten more seconds leave the page unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test(expected = IllegalArgumentException.class)
    public void recyclingPagerAdapterNeedsAViewType() {
        // Only creating the subclass is needed; the test expects construction itself to throw when
        // the view type count is 0.
        new RecyclingPagerAdapter() {
            @Override
            public int getViewTypeCount() {
                return 0;
            }

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        };
    }

    @Test
    public void baseFragmentGetsProxyResultsThroughItsHandler() {
        ProxyEntity[] received = new ProxyEntity[1];
        BaseFragment fragment = new BaseFragment() {
            @Override
            protected View createView(LayoutInflater inflater, ViewGroup container) {
                return null;
            }

            @Override
            protected void initViews() {
            }

            @Override
            protected void initListeners() {
            }

            @Override
            protected void initData() {
            }

            @Override
            protected void onProxyResult(ProxyEntity entity) {
                received[0] = entity;
            }
        };
        // The fragment is never attached, so its handler must work without any lifecycle call.
        Handler handler = fragment.getHandler();
        ProxyEntity entity = new ProxyEntity("getServerTime", 100, null);
        // The String object is sent first. The handler must pass it over without failing and
        // deliver only the later ProxyEntity.
        Message.obtain(handler, 0, "not an entity").sendToTarget();
        Message.obtain(handler, 0, entity).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        // assertSame checks that the same instance is passed through, not a copy.
        assertSame(entity, received[0]);
    }
}
