/*
 * Paints each item's background with one colour from an int array. Taps go through onColorClicked,
 * which subclasses override to send the position to their own callback. By default it calls
 * oncolorCallback on the context.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.si_13.malayalamvideostatus.R;

/**
 * One swatch a colour. A tap hands the position to the context, which implements the callback.
 */
public class HorizontalcolorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterCallback {
        void oncolorCallback(int pos);
    }

    /**
     * Protected so subclasses can cast it to their own callback interface.
     */
    protected Context context;
    private int[] colors;

    public HorizontalcolorRecyclerAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Values are ARGB ints, so a colour with zero alpha gives an invisible swatch.
        holder.itemView.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onColorClicked(holder.getAdapterPosition());
            }
        });
    }

    /**
     * The hook subclasses override; the default requires the context to implement this class's
     * AdapterCallback.
     */
    protected void onColorClicked(int pos) {
        ((AdapterCallback) context).oncolorCallback(pos);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
