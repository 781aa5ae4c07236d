/*
 * Shows a fixed list of genres in a three-column grid and opens CategoryActivity for the genre
 * that is tapped. initArray parses an embedded HTML list with Jsoup into two parallel lists, one
 * of names and one of relative links, where index i in one matches index i in the other. The
 * adapter holds those same two list objects and reads both by position. The last tapped row is
 * stored in row_index and drawn in a darker color until another row is tapped.
 */
package com.sylatec.flvanime.MainFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylatec.flvanime.Activity.CategoryActivity;
import com.sylatec.flvanime.R;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class GenreFragment extends Fragment {
    private RecyclerView recyclerView;
    private ListAdapter listAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Names and links are kept at matching indexes. They are created once per fragment instance
     * and shared by reference with the adapter, which is why initArray clears them instead of
     * replacing them.
     */
    private ArrayList<String> arrayCategory = new ArrayList<>();
    private ArrayList<String> arrayLinkCategory = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        // The adapter gets the field lists themselves, not copies, so filling them later and
        // calling notifyDataSetChanged updates the grid.
        listAdapter = new ListAdapter(arrayCategory,arrayLinkCategory);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(listAdapter);
        // Runs after setAdapter so that its closing notify reaches the attached adapter. It runs
        // again on every view creation.
        initArray();

        return view;
    }

    /**
     * Builds the genre list from a fixed HTML snippet instead of fetching it, so adding or
     * removing a genre means editing this string. Each li gives one name and one relative href
     * such as "/genre/action". The lists are fields, so they are emptied first for a view that is
     * recreated without a new fragment.
     */
    private void initArray(){
        arrayCategory.clear();
        arrayLinkCategory.clear();
        String list = "<ul>\n" +
                    " \t                                        <li class=\"\"><a href=\"/genre/action\" title=\"Action\">Action</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/adventure\" title=\"Adventure\">Adventure</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/cars\" title=\"Cars\">Cars</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/comedy\" title=\"Comedy\">Comedy</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/dementia\" title=\"Dementia\">Dementia</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/demons\" title=\"Demons\">Demons</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/drama\" title=\"Drama\">Drama</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/dub\" title=\"Dub\">Dub</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/ecchi\" title=\"Ecchi\">Ecchi</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/fantasy\" title=\"Fantasy\">Fantasy</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/game\" title=\"Game\">Game</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/harem\" title=\"Harem\">Harem</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/historical\" title=\"Historical\">Historical</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/horror\" title=\"Horror\">Horror</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/josei\" title=\"Josei\">Josei</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/kids\" title=\"Kids\">Kids</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/magic\" title=\"Magic\">Magic</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/martial-arts\" title=\"Martial Arts\">Martial Arts</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/mecha\" title=\"Mecha\">Mecha</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/military\" title=\"Military\">Military</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/music\" title=\"Music\">Music</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/mystery\" title=\"Mystery\">Mystery</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/parody\" title=\"Parody\">Parody</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/police\" title=\"Police\">Police</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/psychological\" title=\"Psychological\">Psychological</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/romance\" title=\"Romance\">Romance</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/samurai\" title=\"Samurai\">Samurai</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/school\" title=\"School\">School</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/sci-fi\" title=\"Sci-Fi\">Sci-Fi</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/seinen\" title=\"Seinen\">Seinen</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/shoujo\" title=\"Shoujo\">Shoujo</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/shoujo-ai\" title=\"Shoujo Ai\">Shoujo Ai</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/shounen\" title=\"Shounen\">Shounen</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/shounen-ai\" title=\"Shounen Ai\">Shounen Ai</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/slice-of-life\" title=\"Slice of Life\">Slice of Life</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/space\" title=\"Space\">Space</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/sports\" title=\"Sports\">Sports</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/super-power\" title=\"Super Power\">Super Power</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/supernatural\" title=\"Supernatural\">Supernatural</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/thriller\" title=\"Thriller\">Thriller</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/vampire\" title=\"Vampire\">Vampire</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/yaoi\" title=\"Yaoi\">Yaoi</a></li>\n" +
                "                                                <li class=\"\"><a href=\"/genre/yuri\" title=\"Yuri\">Yuri</a></li>\n" +
                    "                                            </ul>";
        // Jsoup wraps the fragment in html and body elements, and the single ul is then found
        // inside body.
        Document doc = Jsoup.parse(list);
        Elements ul = doc.select("ul");
        // The string holds 43 li elements, so both lists end up with 43 entries in that order.
        Elements li = ul.select("li");
        for (int i = 0; i < li.size(); i++) {

            // text() returns the visible link text, for example "Martial Arts", rather than the
            // title attribute.
            arrayCategory.add(li.get(i).text());
            // attr on Elements reads the first matching element, for example
            // "/genre/martial-arts", and returns an empty string when there is no a.
            arrayLinkCategory.add(li.get(i).select("a").attr("href"));


        }
        // A single full refresh after the loop, because every row is new.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Declared as an inner class so it can call the fragment's getActivity, startActivity and
     * getResources.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private ArrayList<String> arrayCategory;
        private ArrayList<String> arrayLinkCategory;
        /**
         * -1 means no row is highlighted. Any valid position from 0 to size-1 marks that row as
         * selected.
         */
        int row_index = -1;


        public ListAdapter(ArrayList<String> arrayCategory, ArrayList<String> arrayLinkCategory ){
            this.arrayCategory = arrayCategory;
            this.arrayLinkCategory = arrayLinkCategory;


        }

        @NonNull
        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Reuses the list_episode row layout, which must contain the textView and
            // row_linrLayout ids looked up in ViewHolder.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_episode, viewGroup,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ListAdapter.ViewHolder holder, final int position) {
            holder.textViewText.setText(arrayCategory.get(position));

            // A new listener is set on every bind, and it captures the position this holder had
            // when it was bound.
            holder.row_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped row and redraws every row, so the row that was highlighted
                    // before goes back to the normal color.
                    row_index = position;
                    notifyDataSetChanged();
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    // Prefixes the site's base address to the relative href. For example,
                    // "/genre/action" becomes the base address followed by "/genre/action".
                    intent.putExtra("link","https://gogoanime.ai" + arrayLinkCategory.get(position));
                    // Marks that the launch came from the genre list. The home screen's "more"
                    // link sends "home" instead.
                    intent.putExtra("from","genre");
                    startActivity(intent);

                }
            });

            // Both branches set a color because recycled holders keep whatever background they
            // were last given.
            if (row_index == position) {
                holder.row_linearlayout.setBackgroundColor(Color.parseColor("#212121"));
            } else {
                holder.row_linearlayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the name list, and the link list has the same size because
            // initArray fills both together.
            return arrayCategory.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView textViewText;
            RelativeLayout row_linearlayout;
            private CardView cardView;



            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewText = itemView.findViewById(R.id.textView);
                row_linearlayout = itemView.findViewById(R.id.row_linrLayout);
            }
        }
    }
}
