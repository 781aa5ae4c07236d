/*
 * Shows a three-column grid of episode entries scraped from web pages. It loads page 1 on creation
 * and the next page each time a touch-started scroll reaches the end of the list. The intent extra
 * "from" picks the source: "home" fetches a fixed site listing through ParsePageTask2, and any
 * other value appends "?page=N" to the "link" extra and uses ParsePageTask. Both tasks download
 * and trim the HTML off the main thread, then append parsed Items to the list the adapter wraps
 * and refresh the grid.
 */
package com.sylatec.flvanime.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylatec.flvanime.Adapter.post_adapter;
import com.sylatec.flvanime.FbAds;
import com.sylatec.flvanime.Model.Item;
import com.sylatec.flvanime.R;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class CategoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private post_adapter post_adapter;
    private ArrayList<Item> itemTerbaru;
    private ProgressBar progressBar;
    /**
     * Next page number to request; it starts at 2 because onCreate already asks for page 1.
     */
    int pageView = 2;
    /**
     * Snapshot taken on every scroll callback: the visible child count, the adapter item count and
     * the first visible position.
     */
    int currentItems, totalItems, scrollOutItems;
    /**
     * Set by a finger drag and cleared as soon as a page load starts, so one drag triggers at most
     * one load even though onScrolled fires many times.
     */
    Boolean isScrolling = false;
    RelativeLayout adViewH;
    FbAds fbAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);


        // The adapter holds this same list and both tasks append to it, so earlier pages stay in
        // place and each new page is added below them.
        itemTerbaru = new ArrayList<>();
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(this , 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        post_adapter = new post_adapter(CategoryActivity.this, itemTerbaru);
        recyclerView.setAdapter(post_adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the touch-scroll state arms loading, so a fling that keeps settling on its
                // own does not set the flag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = gridLayoutManager.getChildCount();
                totalItems = gridLayoutManager.getItemCount();
                scrollOutItems = gridLayoutManager.findFirstVisibleItemPosition();
                // Load the next page once the user has scrolled to the end of the list
                if (isScrolling && (currentItems + scrollOutItems == totalItems)){
                    isScrolling = false;
                    progressBar.setVisibility(View.VISIBLE);
                    if (getIntent().getStringExtra("from").equals("home")) {
                        // The post-increment sends the current number, for example page 2, and
                        // leaves pageView at 3 for the next load.
                        new ParsePageTask2().execute("https://gogoanime.ai/?page=" + pageView++);
                    }else {
                        new ParsePageTask().execute(getIntent().getStringExtra("link")+"?page="+pageView++);
                    }
                }
            }
        });

        // The first page is fetched only here; later pages come only from the scroll listener.
        if (getIntent().getStringExtra("from").equals("home")) {
            new ParsePageTask2().execute("https://gogoanime.ai/?page="+1);
        }else {
            new ParsePageTask().execute(getIntent().getStringExtra("link")+"?page="+1);
        }

        fbAds = new FbAds(this);
        adViewH = findViewById(R.id.adViewH);
        fbAds.ShowBanner(adViewH);
    }

    /**
     * Parses pages reached through the "link" extra; as an inner class it writes straight to the
     * activity's progress bar, list and adapter.
     */
    class ParsePageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            Document pageDoc;
            String getHtml = "";
            try {
                // Runs on a background thread; any network or selection failure, including a
                // missing wrapper_inside element, returns an empty string.
                pageDoc = Jsoup.connect(urls[0]).get();
                getHtml = pageDoc.getElementById("wrapper_inside").select("div#wrapper").
                        select("div#wrapper_bg").toString();
            } catch (Exception e) { }
            return getHtml;
        }

        @Override
        protected void onPostExecute(String getHtml) {
            // Hidden before parsing, so the spinner also clears when nothing is found.
            progressBar.setVisibility(View.GONE);
            try {
                Document pageDoc = Jsoup.parse(getHtml);
                // Each li in the episode list becomes one grid item; a page with no matching li
                // adds nothing.
                Elements loads = pageDoc.getElementsByClass("main_body")
                        .select("div.last_episodes").select("ul.items").select("li");

                for (int i = 0; i < loads.size(); i++) {
                    String title = loads.get(i).select("p.name").text();
                    String epsNum = loads.get(i).select("p.released").text();
                    String imgUrl = loads.get(i).select("div.img").select("a").select("img").attr("src");
                    String epsUrl = loads.get(i).select("p.name").select("a").attr("href");
                    // Items from this source carry an empty third field; the title, image source
                    // and link come from the li.
                    itemTerbaru.add(new Item(title, imgUrl, "", epsUrl));
                }
                post_adapter.notifyDataSetChanged();
            } catch (NullPointerException | IndexOutOfBoundsException notFound) {
                notFound.getMessage();
            }
        }
    }

    /**
     * Does the same fetch for the home listing, but reads entries under div#load_recent_release
     * and keeps the p.episode text as each Item's third field.
     */
    class ParsePageTask2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            Document pageDoc;
            String getHtml = "";
            try {
                pageDoc = Jsoup.connect(urls[0]).get();
                getHtml = pageDoc.getElementById("wrapper_inside").select("div#wrapper").
                        select("div#wrapper_bg").toString();
            } catch (Exception e) { }
            return getHtml;
        }

        @Override
        protected void onPostExecute(String getHtml) {
            Log.i("getHtml", getHtml);
            try {
                progressBar.setVisibility(View.GONE);
                Document pageDoc = Jsoup.parse(getHtml);
                Elements loads = pageDoc.getElementsByClass("main_body")
                        .select("div#load_recent_release").select("div.last_episodes")
                        .select("ul.items").select("li");

                for (int i = 0; i < loads.size(); i++) {
                    String title = loads.get(i).select("p.name").text();
                    String epsNum = loads.get(i).select("p.episode").text();
                    String imgUrl = loads.get(i).select("div.img").select("a").select("img").attr("src");
                    String epsUrl = loads.get(i).select("p.name").select("a").attr("href");
                    itemTerbaru.add(new Item(title, imgUrl, epsNum, epsUrl));
                }
                post_adapter.notifyDataSetChanged();
            } catch (NullPointerException | IndexOutOfBoundsException notFound) {
                notFound.getMessage();
            }
        }
    }
}
