/*
 * Home screen that loads two lists from the web: the first six latest releases into a grid and the
 * whole popular page into a horizontal list. For each list an AsyncTask fetches the page off the
 * main thread with Jsoup and cuts it down to the div#wrapper_bg markup as a string. Its
 * onPostExecute then parses that string again on the main thread and appends items to a field list
 * bound to an adapter. Pull-to-refresh clears both lists and starts both tasks again. The "more"
 * text opens CategoryActivity with from set to "home".
 */
package com.sylatec.flvanime.MainFragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylatec.flvanime.Activity.CategoryActivity;
import com.sylatec.flvanime.Adapter.post_adapter;
import com.sylatec.flvanime.Adapter.post_adapter_popular;
import com.sylatec.flvanime.Model.Item;
import com.sylatec.flvanime.Model.Item_Popular;
import com.sylatec.flvanime.R;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeFragment extends Fragment {
    private TextView textMore;
    private RecyclerView recyclerViewTerbaru;
    private ArrayList<Item> itemTerbaru;
    private GridLayoutManager gridLayoutManager;
    private post_adapter post_adapter;
    private NestedScrollView nestedScrollView;
    private SwipeRefreshLayout swipe;
    int pageView = 2;
    Boolean isScrolling = true;


    int currentItems,totalItems, scrollOutItems;

    private RecyclerView recyclerViewPopular;
    private ArrayList<Item_Popular> item_populars;
    private post_adapter_popular post_adapter_popular;
    private LinearLayoutManager linearLayoutManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        textMore = view.findViewById(R.id.textMore);
        recyclerViewTerbaru = view.findViewById(R.id.recyclerViewTerbaru);
        itemTerbaru = new ArrayList<>();

        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        swipe = view.findViewById(R.id.swipe);
        // The spinner shows from the first load until ParsePageTask's onPostExecute stops it.
        // ParsePageTask2 never touches it.
        swipe.setRefreshing(true);

        ///RecyclerView terbaru
        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        // The adapter keeps this list object, so the clear and add calls elsewhere work together
        // with notifyDataSetChanged.
        post_adapter = new post_adapter(getActivity(),itemTerbaru);
        recyclerViewTerbaru.setLayoutManager(gridLayoutManager);
        recyclerViewTerbaru.setAdapter(post_adapter);



        ///recyclerView popular
        recyclerViewPopular = view.findViewById(R.id.recyclerViewPopular);
        item_populars = new ArrayList<>();
        post_adapter_popular = new post_adapter_popular(getActivity(),item_populars);
        linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerViewPopular.setAdapter(post_adapter_popular);
        recyclerViewPopular.setLayoutManager(linearLayoutManager);



        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageView = 2;
                // Both lists are emptied and redrawn before the new tasks start, so fresh results
                // are not appended after the old rows.
                itemTerbaru.clear();
                item_populars.clear();
                post_adapter.notifyDataSetChanged();
                post_adapter_popular.notifyDataSetChanged();
                // An AsyncTask instance can run only once, so each refresh creates new tasks. The
                // two tasks can finish in either order.
                new ParsePageTask().execute("https://gogoanime.ai/?page=" + "1");
                new ParsePageTask2().execute("https://gogoanime.ai/popular.html");
            }
        });



        textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                intent.putExtra("from","home");
                startActivity(intent);
            }
        });

        // The first load requests the same two pages as a refresh.
        new ParsePageTask().execute("https://gogoanime.ai/?page=" + "1");
        new ParsePageTask2().execute("https://gogoanime.ai/popular.html");


        return  view;
    }



    /**
     * Splits on "('" and returns the last piece that starts with "https", or null when no piece
     * does. For input like url('https…jpg'), the returned piece keeps its trailing "');", which is
     * stripped only in the logged text.
     */
    private String fetchImage(String getData){
        String dataImg = null;
        String[] aryEps = getData.split("\\('");
        for(String data : aryEps){
            if (data.startsWith("https")){
                dataImg = data;
            }
            Log.i("fetchImage", data.replaceAll("'\\);",""));
        }
        return dataImg;
    }

    class ParsePageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String data= "";
            try{
                // A blocking network call, so it runs in doInBackground. Any failure, including a
                // page without wrapper_inside where element is null, is caught and the method
                // returns "".
                Document document = Jsoup.connect(urls[0]).get();
                Element element = document.getElementById("wrapper_inside");
                Elements div = element.select("div#wrapper");
                Elements divBg = div.select("div#wrapper_bg");
                // toString gives the outer HTML of the matched elements. This string is what
                // crosses to the main thread.
                data = divBg.toString();
            }catch (Exception e){

            }
            return data;
        }

        @Override
        protected void onPostExecute(String getHtml) {
            // The spinner is stopped once the page is parsed, even when it holds no releases.
            isScrolling = true;
            Log.i("getHtml",getHtml);
            try{
                // An empty string parses to an empty document, so no li is found and the loop adds
                // nothing.
                Document document = Jsoup.parse(getHtml);
                Elements divMainBody = document.getElementsByClass("main_body");
                Elements divLoadRecentRelease = divMainBody.select("div#load_recent_release");
                Elements divLastEpisodes = divLoadRecentRelease.select("div.last_episodes");
                Elements ul = divLastEpisodes.select("ul.items");
                Elements li = ul.select("li");

                // The scroll view is shown once the fetched page is parsed, even when no items
                // were found.
                nestedScrollView.setVisibility(View.VISIBLE);
                swipe.setRefreshing(false);

                // Takes the first six releases, or all of them when the page has fewer.
                for (int i = 0; i < 6 && i < li.size(); i++){
                    String judul = li.get(i).select("p.name").text();
                    String episode = li.get(i).select("p.episode").text();
                    // attr returns an empty string when a part is missing, so an item is still
                    // added with empty fields.
                    String imgLink = li.get(i).select("div.img").select("a").select("img").attr("src");
                    // A relative href taken from the title link, stored as the item's video link.
                    String linkVideo = li.get(i).select("p.name").select("a").attr("href");
                    itemTerbaru.add(new Item(judul,imgLink,episode,linkVideo));
                }
                post_adapter.notifyDataSetChanged();

            }catch (NullPointerException | IndexOutOfBoundsException e){
                e.getMessage();
            }



        }
    }

    class ParsePageTask2 extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... urls) {
            String data = "";
            try{
                Document document = Jsoup.connect(urls[0]).get();
                Element element = document.getElementById("wrapper_inside");
                Elements div = element.select("div#wrapper");
                Elements divBg = div.select("div#wrapper_bg");
                data = divBg.toString();
            }catch (Exception e){

            }
            return data;
        }

        @Override
        protected void onPostExecute(String getHtml) {
            try {
                Document document = Jsoup.parse(getHtml);
                Elements divMainBody = document.getElementsByClass("main_body");
                Elements divLastEpisodes = divMainBody.select("div.last_episodes");
                Elements ul = divLastEpisodes.select("ul.items");
                Elements li = ul.select("li");

                // Unlike the latest-release task, this loop takes every li on the page.
                for (int i = 0; i < li.size(); i++){
                    String title = li.get(i).select("p.name").text();
                    // The episode text is read here but not passed to Item_Popular.
                    String episode = li.get(i).select("p.episode").text();
                    String imagePoster = li.get(i).select("div.img").select("a").select("img").attr("src");
                    String linkVideo = li.get(i).select("p.name").select("a").attr("href");
                    item_populars.add(new Item_Popular(title,imagePoster,linkVideo));
                }
            }catch (NullPointerException | IndexOutOfBoundsException e){
                e.getMessage();
            }

            // Called outside the try, so the list is redrawn even after a caught exception.
            post_adapter_popular.notifyDataSetChanged();
        }
    }


}
