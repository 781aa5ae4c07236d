/*
 * Checks that the Genre screen lists 43 genres starting with Action, and that tapping a genre's
 * row layout starts CategoryActivity with that genre's link and from set to genre. It also checks
 * that CategoryActivity then lists the genre's titles from the local test site.
 */
package com.sylatec.flvanime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sylatec.flvanime.Activity.CategoryActivity;
import com.sylatec.flvanime.Activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GenreTest extends SiteTestBase {

    @Test
    public void genreTapListsThatGenresTitles() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menuGenre).performClick();
        RecyclerView genres = main.findViewById(R.id.recyclerView);
        assertEquals(43, genres.getAdapter().getItemCount());
        assertEquals("Action", rows(genres).get(0));

        waitFor(() -> genres.findViewHolderForAdapterPosition(0) != null);
        // The tap goes to the row's row_linrLayout view rather than the item view, since that
        // inner view is the one the test expects to react.
        genres.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_linrLayout).performClick();
        Intent genre = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("https://gogoanime.ai/genre/action", genre.getStringExtra("link"));
        assertEquals("genre", genre.getStringExtra("from"));

        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, genre).setup().get();
        RecyclerView titles = category.findViewById(R.id.recyclerView);
        // The titles come from the network after setup, so the list starts empty and the test
        // waits for the first ones.
        waitFor(() -> titles.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Star Courier", "Iron Lotus", "Clockwork Knights"), rows(titles));
    }
}
