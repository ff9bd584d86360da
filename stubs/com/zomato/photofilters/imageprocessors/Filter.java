/*
 * Stand-in for the photo-filter library com.zomato.photofilters, which no registry reached here
 * serves. Written from this app's calls only: a Filter maps each pixel of a bitmap in Java. The
 * plain Filter leaves every pixel as it is.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {

    /**
     * Filters the bitmap in place when it is mutable, else a mutable copy of it, and returns it.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filterPixel(pixels[i]);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Maps one ARGB pixel. The plain filter returns it unchanged.
     */
    protected int filterPixel(int argb) {
        return argb;
    }
}
