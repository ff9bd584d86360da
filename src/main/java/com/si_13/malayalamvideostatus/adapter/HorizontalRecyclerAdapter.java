/*
 * Lists fonts by asset path, each item a TextView showing the same sample text in its own
 * typeface. Taps cast the context to AdapterCallback and call onMethodCallback with the position
 * read at tap time, so the context must implement that interface.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.si_13.malayalamvideostatus.R;

import java.util.ArrayList;

/**
 * One item a font: the text shown in that font. A tap hands the position to the context.
 */
public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterCallback {
        void onMethodCallback(int pos);
    }

    private Context context;
    private ArrayList<String> fontPaths;
    /**
     * Fixed at construction; showing different sample text needs a new adapter.
     */
    private String text;

    public HorizontalRecyclerAdapter(Context context, ArrayList<String> fontPaths, String text) {
        this.context = context;
        this.fontPaths = fontPaths;
        this.text = text;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The item layout's root must be a TextView for this cast.
        TextView textView = (TextView) holder.itemView;
        textView.setText(text);
        // A new Typeface is created from the asset path on every bind, including when a recycled
        // view is rebound; paths are relative to the assets folder.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths.get(position)));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterCallback) context).onMethodCallback(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }
}
