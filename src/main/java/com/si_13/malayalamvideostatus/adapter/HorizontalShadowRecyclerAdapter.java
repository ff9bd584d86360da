/*
 * Reuses the swatch list of HorizontalcolorRecyclerAdapter and only sends taps to
 * onshadowColorCallback, so the context must implement this AdapterCallback.
 */
package com.si_13.malayalamvideostatus.adapter;

import android.content.Context;

/**
 * The colour swatches, for the text shadow.
 */
public class HorizontalShadowRecyclerAdapter extends HorizontalcolorRecyclerAdapter {

    public interface AdapterCallback {
        void onshadowColorCallback(int pos);
    }

    public HorizontalShadowRecyclerAdapter(Context context, int[] colors) {
        super(context, colors);
    }

    @Override
    protected void onColorClicked(int pos) {
        ((AdapterCallback) context).onshadowColorCallback(pos);
    }
}
