/*
 * Shows overlay drawables by resource ID, each in an item_image ImageView. A tap casts the context
 * to CallBackData and calls onOverlaySelected with the position read at tap time. That position
 * indexes the same drawables array.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.si_13.malayalamvideostatus.R;

/**
 * One thumbnail an overlay drawable. A tap hands the position to the context.
 */
public class OverlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CallBackData {
        void onOverlaySelected(int pos);
    }

    /**
     * Drawable resource IDs; their order is the position reported on tap.
     */
    private int[] drawables;
    private Context context;

    /**
     * Takes the array first, unlike the other list adapters in this package.
     */
    public OverlayListAdapter(int[] drawables, Context context) {
        this.drawables = drawables;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawables[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CallBackData) context).onOverlaySelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }
}
