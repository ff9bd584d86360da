/*
 * Stand-in for the photo-filter library com.zomato.photofilters, which no registry reached here
 * serves: a thumbnail and the filter it shows.
 */
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
