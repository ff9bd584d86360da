/*
 * Thumbnails are drawn from the shared selected-image list in MyApplication, which is read again
 * on every bind and count, so the adapter keeps no copy. Callers must call notifyDataSetChanged
 * after the list changes. Each item's root view is cast to ImageView and loaded from its file with
 * Glide.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.si_13.malayalamvideostatus.MyApplication;
import com.si_13.malayalamvideostatus.R;

import java.io.File;

/**
 * One thumbnail a picked image, read from MyApplication's list when bound. A tap hands the
 * position to the callback.
 */
public class FilterImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CatAdapterbigCallback {
        void onItemClicked(int position);
    }

    private Context context;
    private CatAdapterbigCallback callback;

    public FilterImageAdapter(Context context, CatAdapterbigCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; the root of
        // item_image must be an ImageView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        String path = MyApplication.getInstance().getSelectedImages().get(position).imagePath;
        Glide.with(context).load(new File(path)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays right
                // after items move.
                callback.onItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return MyApplication.getInstance().getSelectedImages().size();
    }
}
