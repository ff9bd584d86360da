/*
 * Draws extra layers under the normal text on every onDraw: each added shadow in list order, then
 * an outline when the stroke width is above zero, and finally the regular text from super.onDraw
 * on top. All layers reuse the view's own TextPaint and Layout, so paint settings are switched for
 * each layer and restored before the normal draw.
 */
package com.si_13.malayalamvideostatus.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A TextView that draws outer shadows and an outline behind its text.
 */
public class CustomTextView extends AppCompatTextView {
    /**
     * Drawn in the order added, and cleared only by clearOuterShadows.
     */
    private ArrayList<OuterShadow> outerShadows = new ArrayList<>();
    /**
     * Zero by default, which skips the outline.
     */
    private float strokeWidth = 0;
    private int strokeColor;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public void addOuterShadow(float radius, float dx, float dy, int color) {
        outerShadows.add(new OuterShadow(radius, dx, dy, color));
        invalidate();
    }

    public void clearOuterShadows() {
        outerShadows.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        Shader textShader = paint.getShader();
        // The shader is removed so shadows and the outline use flat colours, and it is put back at
        // the end so the main text keeps it.
        paint.setShader(null);
        canvas.save();
        // Matches the offset TextView uses for its layout, so the extra layers line up with the
        // text drawn by super.onDraw.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // Each shadow is the text in the shadow colour, blurred by its radius and moved by its offset.
        for (OuterShadow shadow : outerShadows) {
            paint.setColor(shadow.color);
            paint.setMaskFilter(shadow.blur);
            canvas.translate(shadow.dx, shadow.dy);
            getLayout().draw(canvas);
            // Undoes this shadow's offset so the next one starts from the text origin.
            canvas.translate(-shadow.dx, -shadow.dy);
        }
        paint.setMaskFilter(null);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            getLayout().draw(canvas);
            // Back to FILL so super.onDraw fills the text; TextView sets the fill colour itself
            // when drawing.
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.restore();
        paint.setShader(textShader);
        // Drawn last so the real text sits above the shadows and outline.
        super.onDraw(canvas);
    }

    private static class OuterShadow {
        final BlurMaskFilter blur;
        final float dx, dy;
        final int color;

        OuterShadow(float radius, float dx, float dy, int color) {
            // A radius of zero or less gives no blur, so that shadow is a sharp copy of the text.
            blur = radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }
}
