/*
 * Shows saved favourite Items in rows inflated from list_post, with the title set, the image
 * loaded through Glide and the episode label always hidden. Tapping a row opens a dialog with
 * three choices. Watch starts DetailActivity with the stored link unchanged and from set to fav.
 * Delete removes the entry from the database through MyDatabaseHelper and from the list. Back
 * closes the dialog. Deletions shrink the list passed to the constructor, so the caller's list
 * loses the entry too.
 */
package com.sylatec.flvanime.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylatec.flvanime.Activity.DetailActivity;
import com.sylatec.flvanime.Database.MyDatabaseHelper;
import com.sylatec.flvanime.Model.Item;
import com.sylatec.flvanime.R;

import java.util.ArrayList;

public class post_adapter_favorite extends RecyclerView.Adapter<post_adapter_favorite.EpisodeViewHolder> {

    private ArrayList<Item> dataList;
    private final Context context;

    public post_adapter_favorite(Context context, ArrayList<Item> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_post, parent, false);
        return new EpisodeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, final int position) {
        try {
            // Favourites never show an episode label, so it is hidden on every bind.
            holder.textViewEpisode.setVisibility(View.GONE);
            holder.textViewJudul.setText(dataList.get(position).getJudul());
            Glide.with(context).load(dataList.get(position).getImage()).into(holder.imageView);
        } catch (NullPointerException ignored) {
            ignored.getMessage();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.mipmap.ic_logo);
                builder.setTitle("Choose Options");
                builder.setMessage("Wanna Watch or Delete?");
                builder.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        // Unlike the home list, the link is passed exactly as stored, with no base
                        // address added.
                        intent.putExtra("link", dataList.get(position).getLink());
                        intent.putExtra("judul", dataList.get(position).getJudul());
                        intent.putExtra("from", "fav");
                        context.startActivity(intent);
                    }
                });
                builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is the key used to find the favourite in the database.
                        String links = dataList.get(position).getLink();
                        hapusDataFavorite(links, position);
                    }
                });
                builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Lets a back press or a tap outside close the dialog, the same as Back.
                builder.setCancelable(true);
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Removes the favourite from storage by its link first, then drops the same entry from the
     * in-memory list at the given position.
     */
    private void hapusDataFavorite(String link, int position){
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(context);
        myDatabaseHelper.deleteOneRowFavorite(link);
        dataList.remove(position);
        // A full refresh rebinds every visible row, so each click listener captures the shifted
        // positions; e.g. after deleting position 1 of 3, the old position 2 is bound as 1.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflation; the episode label is kept only so binding can
     * hide it.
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
