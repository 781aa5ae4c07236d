/*
 * Shows one show's details and plays its episodes by scraping HTML pages with Jsoup and calling a
 * JSON endpoint with Volley. On start, the "link" extra feeds ParsePageTask, which fills the
 * title, cover, plot and genre. It also reads a show id and the episode range, then starts
 * ParsePageTask3, which fills two parallel lists behind the episode grid. Tapping a row runs
 * ParsePageTask2 on that episode's page, then fetchJson, which ends in gotoPlay or cancelPlay.
 * Shared state is lastLink and Cover, set by the tasks and read later, and one non-cancelable
 * progress dialog opened by ParsePageTask2 and closed only by gotoPlay or cancelPlay.
 */
package com.sylatec.flvanime.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sylatec.flvanime.Database.MyDatabaseHelper;
import com.sylatec.flvanime.Exo.ExoPlayerActivity;
import com.sylatec.flvanime.FbAds;
import com.sylatec.flvanime.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Expects the "link" and "from" string extras; several methods below read them without a null
 * check.
 */
public class DetailActivity extends AppCompatActivity {

    private ImageView imageView, imageViewheader;
    private TextView textViewJudul, textViewGenre, textViewDeskripsi, textViewMore;
    private RelativeLayout relative;
    private GridLayoutManager gridLayoutManager;
    private ListAdapter listAdapter;
    private RecyclerView recyclerView;
    /**
     * arrayepisode and arrayLinkEpisode are parallel, so index i in both is the same episode. The
     * adapter holds these same list objects, so they are always refilled in place and never
     * reassigned.
     */
    private ArrayList<String> arrayepisode = new ArrayList<>();
    private ArrayList<String> arrayLinkEpisode = new ArrayList<>();
    private String TAG = "DetailActivity";
    /**
     * Null until a row is tapped; then it holds that episode's page link, later sent to the player
     * as "linkEpisode".
     */
    private String lastLink = null;
    /**
     * Null until ParsePageTask parses the page, so a favourite saved before then is stored with a
     * null cover.
     */
    private String Cover = null;

    private FloatingActionButton fabFav;

    private MyDatabaseHelper myDatabaseHelper;

    ProgressDialog progressDialog;

    private SwipeRefreshLayout swipe;

    FbAds fbAds;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        //floating button
        fabFav = findViewById(R.id.fabFav);

        progressDialog = new ProgressDialog(this);

        myDatabaseHelper = new MyDatabaseHelper(this);

        imageView = findViewById(R.id.imageView);

        //swipe
        relative = findViewById(R.id.relative);
        swipe = findViewById(R.id.swipe);

        // Starts spinning at once; only ParsePageTask3 or the failure branch of ParsePageTask
        // stops it.
        swipe.setRefreshing(true);

        imageViewheader = findViewById(R.id.imageViewheader);
        textViewJudul = findViewById(R.id.textViewJudul);
        textViewGenre = findViewById(R.id.textViewGenre);
        textViewDeskripsi = findViewById(R.id.textViewDeskripsi);
        recyclerView = findViewById(R.id.recyclerView);
        // Episodes are laid out in three columns.
        gridLayoutManager = new GridLayoutManager(this, 3);
        listAdapter = new ListAdapter(arrayepisode,arrayLinkEpisode);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        textViewMore = findViewById(R.id.textViewMore);

        textViewMore.setOnClickListener(new View.OnClickListener() {
            // The flag lives in this listener instance and starts false, so the first tap expands
            // the text to unlimited lines and the next collapses it to two.
            boolean isTextViewClicked = false;

            @Override
            public void onClick(View view) {
                //This will check if TextView is Clicked or not.
                if (isTextViewClicked) {
                    //This will shrink TextView to 2 lines if it is expanded.
                    textViewDeskripsi.setMaxLines(2);

                    isTextViewClicked = false;

                    textViewMore.setText("More");
                } else {
                    //This will expand the TextView if it is of 2 lines
                    textViewDeskripsi.setMaxLines(Integer.MAX_VALUE);
                    isTextViewClicked = true;

                    textViewMore.setText("Less");
                }
            }
        });

        swipe.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refreshing reruns the whole chain for the same intent link;
                        // ParsePageTask3 then clears and refills the episode lists.
                        new ParsePageTask().execute(getIntent().getStringExtra("link"));
                    }
                }
        );

        fabFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is read from the screen, so the saved title and cover depend on
                // whether the page parse has finished.
                simpanFavorite(textViewJudul.getText().toString().trim(),Cover,getIntent().getStringExtra("link"));
                // Hidden after saving so the same screen can't save twice.
                fabFav.hide();
            }
        });

        new ParsePageTask().execute(getIntent().getStringExtra("link"));

        // A "from" value of "fav" hides the save button from the start.
        if(getIntent().getStringExtra("from").equals("fav")) {
            fabFav.setVisibility(View.GONE);
        }

        Log.i("getDetailUrl", getIntent().getStringExtra("link"));

        // Must run before showInter, because it creates fbAds, which showInter uses.
        setUpAds();
        showInter();
    }

    private void simpanFavorite(String judul,String cover,String link){
        // The arguments are passed in the order link, title, cover, link, which differs from this
        // method's parameter order.
        myDatabaseHelper.tambahFavourite(link,judul,cover,link);
    }

    private void showInter(){
        fbAds.ShowInter();
    }
    RelativeLayout adViewH;
    private void setUpAds(){
        fbAds = new FbAds(this);

        adViewH=findViewById(R.id.adViewH);

        fbAds.ShowBanner(adViewH);
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private ArrayList<String> episode;
        /**
         * row_index is the last tapped position (-1 for none). row_index2 is the last bound
         * position found in the watched records; each such bind overwrites it, so it holds one
         * position at a time.
         */
        int row_index = -1;
        int row_index2 = -1;

        private ArrayList<String> linkEpisode;
        public ListAdapter(ArrayList<String> episode,ArrayList<String> linkEpisode) {
            this.episode = episode;
            this.linkEpisode=linkEpisode;
        }

        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_episode, parent, false);
            return new ListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ListAdapter.ViewHolder holder, final int position) {

            //checkData
            if(myDatabaseHelper.getTontonCount(episode.get(position),arrayLinkEpisode.get(position)) > 0){
                holder.row_linearlayout.setBackgroundColor(Color.parseColor("#000000"));
                row_index2 = position;
            } else {
                holder.row_linearlayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

            holder.textViewText.setText(episode.get(position));
            holder.row_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound. Rebinding every row moves the
                    // highlight off the previous tap, and lastLink is stored before scraping so
                    // gotoPlay can pass it on.
                    row_index = position;
                    notifyDataSetChanged();
                    lastLink = arrayLinkEpisode.get(position);

                    new ParsePageTask2().execute(arrayLinkEpisode.get(position));
                }
            });

            // highlight the clicked or already watched episode
            if(row_index == position || row_index2 == position){
                holder.row_linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.textViewText.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else
            {
                holder.row_linearlayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                holder.textViewText.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        @Override
        public int getItemCount() {
            return episode.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView textViewText;
            RelativeLayout row_linearlayout;

            public ViewHolder(View itemView){
                super(itemView);
                textViewText = itemView.findViewById(R.id.textView);
                row_linearlayout = itemView.findViewById(R.id.row_linrLayout);
            }
        }
    }

    /**
     * Fetches the show page off the main thread and returns the wrapper section's HTML, or "" on
     * any error.
     */
    class ParsePageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(final String... strings) {

            try {
                Document doc = Jsoup.connect(strings[0]).get();
                // If the page has no "wrapper_inside" element this is null, and the select below
                // throws inside the try, so the task returns "".
                Element element = doc.getElementById("wrapper_inside");
                Elements elements = element.select("div#wrapper");
                Elements elements1 = elements.select("div#wrapper_bg");
                return elements1.toString();
            } catch (Exception ex) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String datastring) {
            try {
                // Nothing is found when the input is empty, so the lookups below throw and the
                // catch stops the spinner and says so; the episode task doesn't run.
                final Document doc = Jsoup.parse(datastring);
                final Elements elements = doc.getElementsByClass("main_body");
                Elements elements1 = elements.select("div.anime_info_body");
                Elements elements2 = elements1.select("div.anime_info_body_bg");

                //Image Thumbnail
                Glide.with(DetailActivity.this).load(elements2.select("img").attr("src")).into(imageView);
                Glide.with(DetailActivity.this).load(elements2.select("img").attr("src")).into(imageViewheader);
                // Kept for simpanFavorite; it is an empty string when the block has no img.
                Cover = elements2.select("img").attr("src");

                //Judul
                textViewJudul.setText(elements2.select("h1").text());

                // plot and genre paragraphs
                for (int p = 0; p < elements2.select("p").size(); p++) {
                    String getP = elements2.select("p").get(p).text();

                    if (getP.startsWith("Plot")) {
                        textViewDeskripsi.setText(getP);
                    } else if (getP.startsWith("Genre:")) {
                        textViewGenre.setText(getP);
                    }
                }

                //MovieId
                Element element = doc.getElementsByClass("main_body").select("div.anime_info_body")
                        .select("div.anime_info_episodes_next").select("input").first();
                Log.i("getElement1", element.attr("value"));

                Elements elementsEp = doc.getElementsByClass("main_body").select("div.anime_video_body").select("ul#episode_page")
                        .select("li");
                // With one page link, its own ep_end is used; with several, the last link's ep_end
                // is used, for example 250 from ranges ending at 100, 200 and 250. ep_start is
                // always sent as 0, so one request asks for the full range. With no links, first()
                // returns null and the catch runs.
                if (elementsEp.size() == 1) {
                    String ep_start = elementsEp.select("a").attr("ep_start");
                    String ep_end = elementsEp.select("a").attr("ep_end");
                    Log.i("DetailEpisode", elementsEp.size() + " " + ep_start + " " + ep_end);
                    new ParsePageTask3().execute("https://ajax.gogo-load.com/ajax/load-list-episode?ep_start=0&ep_end=" + ep_end + "&id=" + element.attr("value"));

                } else {
                    String ep_start = elementsEp.first().select("a").attr("ep_start");
                    String ep_end = elementsEp.last().select("a").attr("ep_end");
                    Log.i("DetailEpisode", elementsEp.size() + " " + ep_start + " " + ep_end);
                    new ParsePageTask3().execute("https://ajax.gogo-load.com/ajax/load-list-episode?ep_start=0&ep_end=" + ep_end + "&id=" + element.attr("value"));
                }

            } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException ex) {
                ex.getMessage();
                // ParsePageTask3 won't run on this path, so the spinner must be stopped here.
                swipe.setRefreshing(false);
                Toast.makeText(DetailActivity.this, "Something Wrong...Try Again...", Toast.LENGTH_SHORT).show();
            }
        }
    }


    class ParsePageTask3 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Fetches the episode-list response and returns its body HTML, or "" on any error.
                Document doc = Jsoup.connect(strings[0]).get();
                Elements elements = doc.getElementsByTag("body");
                return elements.toString();
            } catch (Exception ex) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String data) {
            Log.i("getListEpi", data);
            try {
                // Done before parsing, so even an empty response stops the spinner and shows the
                // (possibly empty) content.
                swipe.setRefreshing(false);
                relative.setVisibility(View.VISIBLE);

                Document doc = Jsoup.parse(data);
                // Every li under any ul is one episode. Its link is the fixed site origin plus the
                // anchor's href with spaces removed, and its label is the li's text.
                Elements elements = doc.getElementsByTag("ul").select("li");
                arrayLinkEpisode.clear();
                arrayepisode.clear();
                for (int i = 0; i < elements.size(); i++) {
                    arrayLinkEpisode.add("https://gogoanime.ai" + elements.get(i).select("a").attr("href").replaceAll(" ", ""));
                    arrayepisode.add(elements.get(i).text());
                }

                listAdapter.notifyDataSetChanged();


            } catch (NullPointerException | IndexOutOfBoundsException ex) {
                ex.getMessage();
            }
        }
    }

    /**
     * Scrapes one episode page for its download link and starts the JSON lookup that yields the
     * playable file.
     */
    class ParsePageTask2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading.....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays until gotoPlay or cancelPlay closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Document doc = Jsoup.connect(strings[0]).get();
                Element element = doc.getElementById("wrapper_inside");
                Elements elements = element.select("div#wrapper");
                Elements elements1 = elements.select("div#wrapper_bg");
                return elements1.toString();
            } catch (Exception ex) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String datastring) {
            if (datastring.equals("")) {
                cancelPlay();
            }

            Log.i("getResult", datastring);
            try {

                Document doc = Jsoup.parse(datastring);
                final Elements elements2 = doc.getElementsByClass("main_body").select("div.anime_video_body");

                // The first li of the "favorites_book" list holds the download link. Every
                // "download" in its href becomes "ajax.php", so "/download?id=5" becomes
                // "/ajax.php?id=5".
                Element element = elements2.select("div.favorites_book").select("ul").select("li").first();
                String getLnkDownload = element.select("a").attr("href");
                Log.i("getLnkDownload", getLnkDownload.replace("download", "ajax.php"));
                // The first h1 of the video body is passed as the episode name; with no h1,
                // first() returns null and the catch runs cancelPlay.
                fetchJson(getLnkDownload.replace("download", "ajax.php"),elements2.select("h1").first().text());

                Elements lnkPlay = elements2.select("div.anime_video_body_watch").select("div#load_anime")
                        .select("div.anime_video_body_watch_items").select("div.play-video").select("iframe");
                Log.i("getPlay", lnkPlay.attr("src"));



            } catch (NullPointerException | IndexOutOfBoundsException ex) {
                ex.getMessage();
                cancelPlay();
            }
        }
    }

    /**
     * The extra parameter is joined with "&", so url is expected to carry a query string already.
     */
    private void fetchJson(String url,String episode) {
        String Url = url+"&refer=https://gogoanime.ai/";
        Log.i("getResponLink", Url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String link = "";
                            JSONArray jsonArray = response.getJSONArray("source");
                            // Only the first entry of "source" is played. An empty array throws
                            // JSONException, which is caught below, so no player opens and the
                            // progress dialog is closed.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // org.json's getString never returns null; a missing "file" throws
                            // JSONException into the catch, and an empty one ends in cancelPlay.
                            if (jsonObject.getString("file") != null && !jsonObject.getString("file").equals("")) {
                                link = jsonObject.getString("file");
                                gotoPlay(link,episode);
                            } else {
                                cancelPlay();
                            }

                            // Read after gotoPlay has run. If "source_bk" is missing, the catch
                            // calls cancelPlay, which does nothing then because the dialog is
                            // already dismissed.
                            JSONArray jsonArray2 = response.getJSONArray("source_bk");
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                            Log.i("getResponLinkDownload", jsonObject2.getString("file"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelPlay();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("getRespon",String.valueOf(error));
                error.getStackTrace();
                cancelPlay();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the header that marks the call as an XMLHttpRequest, alongside a
                // form-encoded content type.
                headers.put("x-requested-with", "XMLHttpRequest");
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The queue is created on first use, reused for later taps, and stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    private void gotoPlay(String link,String episode){
        // The dialog opened in ParsePageTask2.onPreExecute is closed here or by cancelPlay,
        // because it is not cancelable.
        progressDialog.dismiss();

        Intent intent = new Intent(this,ExoPlayerActivity.class);
        intent.putExtra("link",link);
        // The tapped episode's page link, as opposed to the playable file in "link".
        intent.putExtra("linkEpisode",lastLink);
        intent.putExtra("episode",episode);
        startActivity(intent);
    }

    private void cancelPlay(){
        // Nothing plays: the dialog is closed and the user told, once: the empty-result branch
        // calls it before the parse that then fails calls it again.
        if (progressDialog.isShowing()) {
            Toast.makeText(this, "Something Wrong...Try Again...", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only stopped if a request was ever made, since the queue is created lazily.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // When opened with "Notif", back starts MainActivity instead of finishing, so this
        // activity stays in the back stack.
        if(getIntent().getStringExtra("from").equals("Notif")){
            startActivity(new Intent(this,MainActivity.class));
        } else
        super.onBackPressed();
    }
}
