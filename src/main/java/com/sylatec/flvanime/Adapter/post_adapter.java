/*
 * Binds a list of Item records to rows inflated from list_post, showing a title, an optional
 * episode label and an image loaded through Glide. Tapping a row starts DetailActivity with link,
 * judul and from extras. A link that already starts with "/category" is prefixed with
 * Config.BASE_URL. Any other link is cut at "-episode-" and appended to a fixed category address.
 * The adapter reads the caller's list and the context on every bind and click.
 */
package com.sylatec.flvanime.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sylatec.flvanime.Activity.DetailActivity;
import com.sylatec.flvanime.Constant.Config;
import com.sylatec.flvanime.Model.Item;
import com.sylatec.flvanime.R;

import java.util.ArrayList;

public class post_adapter extends RecyclerView.Adapter<post_adapter.EpisodeViewHolder> {

    /**
     * The caller's list is stored by reference, so later changes to it show here once the adapter
     * is notified.
     */
    private ArrayList<Item> dataList;
    private final Context context;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    View bottom_sheet;

    public post_adapter(Context context, ArrayList<Item> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving attachment to it.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_post, parent, false);
        return new EpisodeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, final int position) {
        // A null anywhere in this block skips the remaining bindings for the row, but the click
        // listener below is still attached.
        try {
            // An empty or null episode string hides the label.
            if (dataList.get(position).getEpisode() != null && !dataList.get(position).getEpisode().equals("")){
                holder.textViewEpisode.setVisibility(View.VISIBLE);
                // Shortens the label, e.g. "Episode 12" is shown as "Eps 12".
                holder.textViewEpisode.setText(dataList.get(position).getEpisode().replace("Episode","Eps"));
            }else {
                holder.textViewEpisode.setVisibility(View.GONE);
            }
            holder.textViewJudul.setText(dataList.get(position).getJudul());
            // Glide loads the image asynchronously and places it in the row's ImageView once it
            // arrives.
            Glide.with(context).load(dataList.get(position).getImage()).into(holder.imageView);
        } catch (NullPointerException ignored) {
            ignored.getMessage();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                // Category links are already show paths, so they only need the base address in
                // front.
                if(dataList.get(position).getLink().startsWith("/category")) {
                    intent.putExtra("link", Config.BASE_URL + dataList.get(position).getLink());
                    intent.putExtra("judul", dataList.get(position).getJudul());
                    intent.putExtra("from", "home");
                } else {
                    // Episode links are turned into their show's path, e.g. "/some-show-episode-5"
                    // becomes "/some-show" after the category prefix.
                    intent.putExtra("link", "https://gogoanime.ai/category" + fetchLink(dataList.get(position).getLink()));
                    intent.putExtra("judul", dataList.get(position).getJudul());
                    intent.putExtra("from", "home");
                }
                context.startActivity(intent);
            }
        });
    }

    private String fetchLink(String link){
        // split returns the whole string as element 0 when the separator is absent, so such links
        // pass through unchanged; "-episode-5" yields an empty string.
        return link.split("-episode-")[0];
    }

    @Override
    public int getItemCount() {
        // The count follows the list's size at the moment RecyclerView asks.
        return dataList.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding doesn't search the view tree
     * again.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewJudul, textViewEpisode;
        private ImageView imageView;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            textViewJudul = itemView.findViewById(R.id.textViewJudul);
            textViewEpisode = itemView.findViewById(R.id.textViewEpisode);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
