/*
 * Lists texture drawables, each shown in an item_image ImageView. A tap casts the context to
 * AdapterCallback and calls onshaderCallback with the holder's position read at tap time, so the
 * context must implement that interface.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.si_13.malayalamvideostatus.R;

import java.util.ArrayList;

/**
 * One item a shader texture. A tap hands the position to the context.
 */
public class HorizontalShaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterCallback {
        void onshaderCallback(int pos);
    }

    private Context context;
    /**
     * Held as passed in, so later changes to the list appear after notifyDataSetChanged.
     */
    private ArrayList<Drawable> textures;

    public HorizontalShaderRecyclerAdapter(Context context, ArrayList<Drawable> textures) {
        this.context = context;
        this.textures = textures;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(textures.get(position));
        // Set again on each bind so the listener refers to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterCallback) context).onshaderCallback(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }
}
