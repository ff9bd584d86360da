/*
 * Shows one prepared bitmap per photo filter from a list of ThumbnailItem, each pairing an image
 * with its Filter. A tap hands the item's Filter itself to the listener, not its position. The
 * list is held as passed in, so its bitmaps must be filled before the adapter is notified.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.model.ImageData;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One thumbnail a filter. A tap hands that filter to the listener.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    private Context context;
    /**
     * Each item's image field is shown as is, and its filter field is what a tap reports.
     */
    private List<ThumbnailItem> thumbnailItemList;
    private ThumbnailsAdapterListener listener;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> thumbnailItemList, ArrayList<ImageData> images,
                             ThumbnailsAdapterListener listener) {
        this.context = context;
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener can capture it; rebinding replaces the listener, so a tap
        // reports the item currently shown.
        final ThumbnailItem item = thumbnailItemList.get(position);
        ((ImageView) holder.itemView).setImageBitmap(item.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }
}
