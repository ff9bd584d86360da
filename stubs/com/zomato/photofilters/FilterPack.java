/*
 * Stand-in for the photo-filter library com.zomato.photofilters, which no registry reached here
 * serves. Written from this app's calls only: a small pack of per-pixel colour filters.
 */
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * The context is not read here, and each filter maps pixels in Java, whereas the library's
     * pack builds its filters from sub-filters that run in native code.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        // grey
        filters.add(new Filter() {
            @Override
            protected int filterPixel(int c) {
                int l = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                return Color.argb(Color.alpha(c), l, l, l);
            }
        });
        // sepia
        filters.add(new Filter() {
            @Override
            protected int filterPixel(int c) {
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                return argb(c, (r * 393 + g * 769 + b * 189) / 1000, (r * 349 + g * 686 + b * 168) / 1000,
                        (r * 272 + g * 534 + b * 131) / 1000);
            }
        });
        // brighter
        filters.add(new Filter() {
            @Override
            protected int filterPixel(int c) {
                return argb(c, Color.red(c) + 40, Color.green(c) + 40, Color.blue(c) + 40);
            }
        });
        // more contrast
        filters.add(new Filter() {
            @Override
            protected int filterPixel(int c) {
                return argb(c, (Color.red(c) - 128) * 3 / 2 + 128, (Color.green(c) - 128) * 3 / 2 + 128,
                        (Color.blue(c) - 128) * 3 / 2 + 128);
            }
        });
        // warm
        filters.add(new Filter() {
            @Override
            protected int filterPixel(int c) {
                return argb(c, Color.red(c) + 30, Color.green(c), Color.blue(c) - 30);
            }
        });
        // cool
        filters.add(new Filter() {
            @Override
            protected int filterPixel(int c) {
                return argb(c, Color.red(c) - 30, Color.green(c), Color.blue(c) + 30);
            }
        });
        return filters;
    }

    /** Keeps the alpha of c and clamps each channel to 0..255. */
    private static int argb(int c, int r, int g, int b) {
        return Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
