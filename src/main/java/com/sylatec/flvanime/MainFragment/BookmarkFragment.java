/*
 * Shows the bookmarked titles stored in the local database as a three-column grid. onCreateView
 * creates the database helper, a new empty list and an adapter bound to that list. initVideoItem
 * later fills the list from the favorites cursor, so it can only run after the view has been
 * created. The list and the adapter are public static, so code outside the fragment can reach the
 * current pair, and each new view replaces both.
 */
package com.sylatec.flvanime.MainFragment;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylatec.flvanime.Adapter.post_adapter_favorite;
import com.sylatec.flvanime.Database.MyDatabaseHelper;
import com.sylatec.flvanime.Model.Item;
import com.sylatec.flvanime.R;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {
    private MyDatabaseHelper myDB;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Replaced on every onCreateView, so a reference taken from an earlier view still points at
     * the old list and adapter.
     */
    public static ArrayList<Item> itemArrayList;
    public static post_adapter_favorite post_adapter_favorite;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initVideoItem reads through this helper, so it is null until the view has been created.
        myDB = new MyDatabaseHelper(getActivity());
        View view = inflater.inflate(R.layout.fragment_bookmark,container,false);
        itemArrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter holds this same list object, so adding to itemArrayList and then notifying
        // is enough to show new rows.
        post_adapter_favorite = new post_adapter_favorite(getActivity(),itemArrayList);
        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setAdapter(post_adapter_favorite);
        recyclerView.setLayoutManager(gridLayoutManager);




        return view;

    }

    /**
     * Appends every favorite row to the shared list without clearing it first, so calling this
     * twice shows each bookmark twice. Column 1 is the title, 3 is the cover's absolute URL, 2 is
     * the episode text and 4 is passed through as is.
     */
    public void initVideoItem(){
        try (Cursor cursor = myDB.readAllDataFavorite()) {
            // An empty table only shows the toast and leaves the list as it was.
            if (cursor.getCount() == 0){
                Toast.makeText(getActivity(), "Tidak Ada Anime Yang di Tandai", Toast.LENGTH_SHORT).show();
            }else{
                while (cursor.moveToNext()){
                    // Example: an episode text of "Episode 12 Sub Indo" becomes " 12 ", because
                    // the surrounding spaces are not trimmed.
                    itemArrayList.add(new Item(cursor.getString(1),cursor.getString(3),cursor.getString(2)
                            .replace("Episode","").replace("Sub Indo",""),cursor.getString(4)));
                    Log.i("getJudul",cursor.getString(3));
                    // The grid is notified once per row rather than once after the loop.
                    post_adapter_favorite.notifyDataSetChanged();

                }
            }

        }catch (IndexOutOfBoundsException e){
            e.getMessage();
        }
    }

}
