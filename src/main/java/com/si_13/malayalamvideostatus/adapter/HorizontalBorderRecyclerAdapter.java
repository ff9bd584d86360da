/*
 * Reuses the swatch list of HorizontalcolorRecyclerAdapter and only sends taps to
 * onborderCallback, so the context must implement this AdapterCallback.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;

/**
 * The colour swatches, for the text border.
 */
public class HorizontalBorderRecyclerAdapter extends HorizontalcolorRecyclerAdapter {

    public interface AdapterCallback {
        void onborderCallback(int pos);
    }

    public HorizontalBorderRecyclerAdapter(Context context, int[] colors) {
        super(context, colors);
    }

    @Override
    protected void onColorClicked(int pos) {
        ((AdapterCallback) context).onborderCallback(pos);
    }
}
