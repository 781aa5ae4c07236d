/*
 * Robolectric tests of the Bookmark screen and the favourites table it reads. tapFirstBookmark
 * clicks the first listed title and returns the dialog that click opens: its neutral button
 * deletes the title and its positive button opens it. The tests save a title either through the
 * detail screen's button or straight through MyDatabaseHelper. They then check the list, the
 * delete and the watch path, and the toast shown when nothing is saved.
 */
package com.sylatec.flvanime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sylatec.flvanime.Activity.DetailActivity;
import com.sylatec.flvanime.Activity.MainActivity;
import com.sylatec.flvanime.Database.MyDatabaseHelper;
import com.sylatec.flvanime.MainFragment.BookmarkFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FavouriteTest extends SiteTestBase {

    /** Shows the Bookmark screen and taps its first title. */
    static AlertDialog tapFirstBookmark(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void savedTitleShowsInBookmarkOnceWithItsCoverAndDeleteRemovesIt() throws Exception {
        DetailActivity detail = DetailTest.detail(DetailTest.detailIntent(DetailTest.STAR_COURIER, "home"));
        // The save button stores the title in the favourites table, which the Bookmark screen
        // reads.
        detail.findViewById(R.id.fabFav).performClick();

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menuBookmark).performClick();
        main.findViewById(R.id.menuHome).performClick();
        // Showing Bookmark twice with Home in between checks that the title is still listed once,
        // not once per visit.
        main.findViewById(R.id.menuBookmark).performClick();
        assertEquals(Arrays.asList("Star Courier"), rows(main.findViewById(R.id.recyclerView)));
        assertEquals("https://gogoanime.ai/cover/star-courier.png", BookmarkFragment.itemArrayList.get(0).getImage());

        tapFirstBookmark(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The test waits on the shared static list to empty before it reads the rows.
        waitFor(() -> BookmarkFragment.itemArrayList.isEmpty());
        assertEquals(Collections.emptyList(), rows(main.findViewById(R.id.recyclerView)));
        // The row must be gone from the table as well, not only from the list.
        assertEquals(0, new MyDatabaseHelper(main).readAllDataFavorite().getCount());
    }

    @Test
    public void watchOpensTheSavedTitleWithoutTheSaveButton() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).tambahFavourite(DetailTest.STAR_COURIER, "Star Courier",
                "https://gogoanime.ai/cover/star-courier.png", DetailTest.STAR_COURIER);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menuBookmark).performClick();
        tapFirstBookmark(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailTest.STAR_COURIER, watch.getStringExtra("link"));
        DetailActivity detail = DetailTest.detail(watch);
        // A detail opened from Bookmark hides the save button, while the title's 24 episodes still
        // load.
        assertEquals(View.GONE, detail.findViewById(R.id.fabFav).getVisibility());
        assertEquals(24, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void bookmarkWithNoneSavedSaysSo() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menuBookmark).performClick();
        // With the table empty, the screen shows this toast and an empty list.
        assertEquals("Tidak Ada Anime Yang di Tandai", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
