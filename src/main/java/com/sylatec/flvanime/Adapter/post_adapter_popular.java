/*
 * Binds Item_Popular records to rows inflated from list_popular, setting the title and loading the
 * image from getGambar through Glide. Tapping a row starts DetailActivity with link, judul and
 * from set to home, the same extras the home list sends. Every link is prefixed with
 * Config.BASE_URL without any check of its form.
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
import com.sylatec.flvanime.Activity.DetailActivity;
import com.sylatec.flvanime.Constant.Config;
import com.sylatec.flvanime.Model.Item_Popular;
import com.sylatec.flvanime.R;

import java.util.ArrayList;

public class post_adapter_popular extends RecyclerView.Adapter<post_adapter_popular.EpisodeViewHolder> {

    private ArrayList<Item_Popular> dataList;
    private final Context context;

    public post_adapter_popular(Context context, ArrayList<Item_Popular> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_popular, parent, false);
        return new EpisodeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, final int position) {
            // There is no try block here, so a null entry or field throws during binding.
            holder.textViewJudul.setText(dataList.get(position).getJudul());
            Glide.with(context).load(dataList.get(position).getGambar()).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                // Links are treated as paths, e.g. "/category/x" becomes BASE_URL followed by
                // "/category/x".
                intent.putExtra("link", Config.BASE_URL + dataList.get(position).getLink());
                intent.putExtra("judul", dataList.get(position).getJudul());
                intent.putExtra("from", "home");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's size at the moment RecyclerView asks.
        return dataList.size();
    }

    /**
     * Holds only the title and image views this adapter binds.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewJudul;
        private ImageView imageView;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            textViewJudul = itemView.findViewById(R.id.textViewJudul);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
