/*
 * Robolectric tests of the launcher and its Home screen, run against the local test site. They
 * switch fragments through the bottom menu and check the newest and popular lists. They also check
 * that a pull-to-refresh empties and reloads both lists, and follow More into CategoryActivity,
 * where dragging to the end of the list loads the next page. dragToEnd imitates a finger: it sends
 * a down, twenty moves and a cancel, so the list scrolls without a fling.
 */
package com.sylatec.flvanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylatec.flvanime.Activity.CategoryActivity;
import com.sylatec.flvanime.Activity.MainActivity;
import com.sylatec.flvanime.MainFragment.BookmarkFragment;
import com.sylatec.flvanime.MainFragment.GenreFragment;
import com.sylatec.flvanime.MainFragment.HomeFragment;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends SiteTestBase {

    @Test
    public void launcherShowsHomeFirstAndSwitchesScreens() {
        MainActivity main = start(MainActivity.class);
        // Home is shown first because onCreate adds it only when there is no saved state, as on a
        // fresh start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        main.findViewById(R.id.menuGenre).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof GenreFragment);
        main.findViewById(R.id.menuBookmark).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof BookmarkFragment);
        main.findViewById(R.id.menuHome).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
    }

    @Test
    public void homeShowsSixNewestAndPopularAndRefreshReloadsBoth() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerView terbaru = main.findViewById(R.id.recyclerViewTerbaru);
        RecyclerView popular = main.findViewById(R.id.recyclerViewPopular);
        waitFor(() -> terbaru.getAdapter().getItemCount() > 0 && popular.getAdapter().getItemCount() > 0);
        // Home shows the six newest titles, and rows joins each title with its episode text.
        assertEquals(Arrays.asList("Star Courier | Eps 24", "Moon Bakery | Eps 12", "Iron Lotus | Eps 26",
                "Quiet Harbor | Eps 10", "Ghost Lantern | Eps 13", "Clockwork Knights | Eps 25"), rows(terbaru));
        assertEquals(8, popular.getAdapter().getItemCount());
        assertEquals("The Wind Cartographer", rows(popular).get(7));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nestedScrollView).getVisibility());

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // SwipeRefreshLayout offers no public way to fire its listener, so the test reads the
        // private mListener field by reflection and calls onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh clears both lists before reloading them, so the sum is 0 right after
        // onRefresh.
        assertEquals(0, terbaru.getAdapter().getItemCount() + popular.getAdapter().getItemCount());
        waitFor(() -> terbaru.getAdapter().getItemCount() == 6 && popular.getAdapter().getItemCount() == 8);
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void moreListsRecentReleasesAndScrollingToTheEndAppendsPagesUntilTheLast() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.textMore).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("home", more.getStringExtra("from"));

        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, more).setup().get();
        RecyclerView list = category.findViewById(R.id.recyclerView);
        // Each page of recent releases adds 8 rows: 8 after the first load, 16 after one drag and
        // 24 after two.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("Star Courier | Eps 24", rows(list).get(0));
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals("Star Courier | Eps 23", rows(list).get(8));
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 24);

        // Page 4 is past the last one: it adds nothing.
        View progressBar = category.findViewById(R.id.progressBar);
        dragToEnd(list);
        // The progress bar shows while page 4 loads and hides once the empty answer arrives,
        // leaving the count at 24.
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        waitFor(() -> progressBar.getVisibility() == View.GONE);
        assertEquals(24, list.getAdapter().getItemCount());
    }

    /** A finger dragging the list up until its end shows, then resting there (no fling). */
    static void dragToEnd(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 pixels above the bottom edge and moves up 300 pixels per step for 20
        // steps, 6000 pixels in all.
        float x = list.getWidth() / 2f, y = list.getHeight() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 300, 0));
        }
        // A cancel rather than an up ends the gesture with no release velocity, so RecyclerView
        // starts no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_CANCEL, x, y - 6000, 0));
    }
}
