/*
 * Draws a copy of a chosen drawable over the seek bar at each given progress value. setDots and
 * setDotsDrawable store their input and invalidate, so onDraw repaints the marks on top of the
 * bar.
 */
package com.si_13.malayalamvideostatus.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that draws a mark at each of the given progress values.
 */
public class DottedSeekbar extends SeekBar {
    private int[] dots = new int[0];
    private Drawable dotsDrawable;

    public DottedSeekbar(Context context) {
        super(context);
    }

    public DottedSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDots(int[] dots) {
        this.dots = dots;
        invalidate();
    }

    public void setDotsDrawable(int res) {
        dotsDrawable = ContextCompat.getDrawable(getContext(), res);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no drawable there is nothing to draw, and a max of 0 would divide by zero below.
        if (dotsDrawable == null || getMax() == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int w = dotsDrawable.getIntrinsicWidth();
        int h = Math.min(dotsDrawable.getIntrinsicHeight(), getHeight());
        int top = (getHeight() - h) / 2;
        for (int dot : dots) {
            // Maps the progress onto the padded track and centres the mark on it. With width 300,
            // max 100, dot 25, left padding 10 and w 8, this gives 10 + 75 - 4 = 81.
            int x = getPaddingLeft() + width * dot / getMax() - w / 2;
            dotsDrawable.setBounds(x, top, x + w, top + h);
            dotsDrawable.draw(canvas);
        }
    }
}
