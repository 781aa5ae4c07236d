/*
 * Robolectric tests of the title detail screen and the player it opens, run against the local test
 * site set up by SiteTestBase. detail builds a DetailActivity from an intent and waits for its
 * content, and detailIntent makes that intent with the link and from extras. The tests cover the
 * title, genre and plot toggle; the full episode list across ranges; the episode tap that starts
 * ExoPlayerActivity; the error toast for each kind of failed load; and the highlight of an episode
 * already recorded as watched.
 */
package com.sylatec.flvanime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylatec.flvanime.Activity.DetailActivity;
import com.sylatec.flvanime.Activity.MainActivity;
import com.sylatec.flvanime.Exo.ExoPlayerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

public class DetailTest extends SiteTestBase {
    static final String STAR_COURIER = "https://gogoanime.ai/category/star-courier";

    /** Opens a title's detail and waits for its episode list. */
    static DetailActivity detail(Intent intent) throws Exception {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Waits on the relative layout becoming visible, which these tests take as the sign that
        // the page and its episode list have loaded.
        waitFor(() -> detail.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
        return detail;
    }

    static Intent detailIntent(String link, String from) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("link", link).putExtra("from", from);
    }

    @Test
    public void titleTapOpensDetailWithWholeEpisodeList() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerView terbaru = main.findViewById(R.id.recyclerViewTerbaru);
        waitFor(() -> terbaru.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the newest list is Star Courier, so its tap must start a detail with that
        // title's category link.
        terbaru.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(STAR_COURIER, intent.getStringExtra("link"));

        DetailActivity detail = detail(intent);
        assertEquals("Star Courier", ((TextView) detail.findViewById(R.id.textViewJudul)).getText().toString());
        assertEquals("Genre: Action, Sci-Fi, Space", ((TextView) detail.findViewById(R.id.textViewGenre)).getText().toString());
        TextView plot = detail.findViewById(R.id.textViewDeskripsi);
        assertEquals(true, plot.getText().toString().startsWith("Plot Summary: A courier pilot"));
        // The plot starts collapsed at two lines. More expands it to Integer.MAX_VALUE lines and
        // turns into Less, and a second tap collapses it again.
        assertEquals(2, plot.getMaxLines());
        TextView more = detail.findViewById(R.id.textViewMore);
        more.performClick();
        assertEquals("Less", more.getText().toString());
        assertEquals(Integer.MAX_VALUE, plot.getMaxLines());
        more.performClick();
        assertEquals(2, plot.getMaxLines());

        // The title's page splits its 24 episodes into three ranges; the list holds them all.
        List<String> episodes = rows(detail.findViewById(R.id.recyclerView));
        assertEquals(24, episodes.size());
        assertEquals("EP 1", episodes.get(0));
        assertEquals("EP 24", episodes.get(23));
    }

    @Test
    public void titleWithOneRangeListsItsEpisodes() throws Exception {
        DetailActivity detail = detail(detailIntent("https://gogoanime.ai/category/quiet-harbor", "home"));
        List<String> episodes = rows(detail.findViewById(R.id.recyclerView));
        assertEquals(10, episodes.size());
        assertEquals("EP 10", episodes.get(9));
    }

    @Test
    public void episodeTapPlaysItsFirstSource() throws Exception {
        DetailActivity detail = detail(detailIntent(STAR_COURIER, "home"));
        RecyclerView episodes = detail.findViewById(R.id.recyclerView);
        // Position 2 is EP 3, so the intent must carry episode 3's video file as link and its
        // episode page as linkEpisode.
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://gogoanime.ai/video/star-courier-episode-3.mp4", play.getStringExtra("link"));
        assertEquals("https://gogoanime.ai/star-courier-episode-3", play.getStringExtra("linkEpisode"));

        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        // The player hands the link extra to the VideoView unchanged and shows the episode extra
        // as its title.
        assertEquals("https://gogoanime.ai/video/star-courier-episode-3.mp4", shadowOf(video).getVideoURIString());
        assertEquals("Star Courier Episode 3", ((TextView) player.findViewById(R.id.textViewEpisode)).getText().toString());
    }

    @Test
    public void failedLoadsSaySomethingWrongAndLetGo() throws Exception {
        DetailActivity missing = Robolectric.buildActivity(DetailActivity.class, detailIntent(SiteServer.SITE + "/category/no-such-title", "home")).setup().get();
        // A missing title never shows the layout, so the wait is on the refresh spinner stopping
        // instead.
        waitFor(() -> !((SwipeRefreshLayout) missing.findViewById(R.id.swipe)).isRefreshing());
        assertEquals("Something Wrong...Try Again...", ShadowToast.getTextOfLatestToast());

        // An episode page without its download list, a failed source request, an empty source list
        // and a site that is down: each closes the loading dialog and says so once.
        DetailActivity detail = detail(detailIntent(STAR_COURIER, "home"));
        RecyclerView episodes = detail.findViewById(R.id.recyclerView);
        // Each failure is set up before its tap: an empty page for episode 1, a 500 from ajax.php
        // for episode 2, an empty source list once that handler is removed, and finally the whole
        // site stopped. The toast count climbs from 2 to 5 because the missing title already gave
        // the first toast.
        serve("/star-courier-episode-1", 200, new String(SiteServer.html(""), "UTF-8"));
        playSaysSomethingWrong(episodes, 0, 2);
        serve("/ajax.php", 500, "");
        playSaysSomethingWrong(episodes, 1, 3);
        site.removeContext("/ajax.php");
        serve("/ajax.php", 200, "{\"source\":[]}");
        playSaysSomethingWrong(episodes, 2, 4);
        site.stop(0);
        playSaysSomethingWrong(episodes, 3, 5);
        // None of the four failures may still start the player.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /** Taps an episode, waits for the loading dialog to close and checks that it was the toastCount-th toast. */
    static void playSaysSomethingWrong(RecyclerView episodes, int position, int toastCount) throws Exception {
        episodes.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The loading dialog closes on every outcome, so its closing is the point at which the
        // toasts are counted.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toastCount, ShadowToast.shownToastCount());
        assertEquals("Something Wrong...Try Again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playedEpisodeIsHighlightedInTheEpisodeList() throws Exception {
        // Playing episode 3 first stores its link in the watched table that the detail list reads.
        start(ExoPlayerActivity.class, "link", "https://gogoanime.ai/video/star-courier-episode-3.mp4",
                "linkEpisode", "https://gogoanime.ai/star-courier-episode-3", "episode", "Star Courier Episode 3");

        RecyclerView episodes = detail(detailIntent(STAR_COURIER, "home")).findViewById(R.id.recyclerView);
        int primary = RuntimeEnvironment.getApplication().getColor(R.color.colorPrimary);
        for (int position = 0; position < 5; position++) {
            RecyclerView.ViewHolder holder = episodes.getAdapter().createViewHolder(episodes, 0);
            episodes.getAdapter().bindViewHolder(holder, position);
            int background = ((ColorDrawable) holder.itemView.getBackground()).getColor();
            // Only the watched episode, at position 2, is white; EP 1, 2, 4 and 5 keep the primary
            // colour.
            assertEquals("EP " + (position + 1), position == 2 ? Color.WHITE : primary, background);
        }
    }
}
