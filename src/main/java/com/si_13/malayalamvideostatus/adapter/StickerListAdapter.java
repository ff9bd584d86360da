/*
 * Shows asset images given as a folder plus file name, decoding each with
 * ImageFilterActivity.getBitmapFromAsset on every bind. No click listeners are set here, and the
 * positions that a list touch listener reports index the same stickers list.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.activities.Color_Module;
import com.si_13.malayalamvideostatus.activities.ImageFilterActivity;

import java.util.ArrayList;

/**
 * One item an asset image. Taps are read by a RecyclerItemClickListener on the list.
 */
public class StickerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Color_Module> stickers;

    public StickerListAdapter(Context context, ArrayList<Color_Module> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The asset path is the folder joined directly to the file name, e.g. folder stickers/ and
        // file a.png give stickers/a.png.
        Color_Module sticker = stickers.get(position);
        ((ImageView) holder.itemView).setImageBitmap(
                ImageFilterActivity.getBitmapFromAsset(sticker.getDirName() + sticker.getFileName(), context));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
