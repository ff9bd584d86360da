package com.si_13.malayalamvideostatus.MultiTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger and pinch-scales it with two, within minimumScale and
 * maximumScale. Each new scale is reported to the ScaleNumber.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public static float minimumScale = 0.5f;
    public static float maximumScale = 10.0f;

    private ScaleNumber scaleNumber;
    private float startRawX, startRawY, startX, startY;
    private float startSpacing, startScale;

    public MultiTouchListener(ScaleNumber scaleNumber) {
        this.scaleNumber = scaleNumber;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startX = view.getX();
                startY = view.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing is measured in the view's own coordinates, so it is multiplied by
                // the scale to give the spacing on screen.
                startSpacing = spacing(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                        scale = Math.max(minimumScale, Math.min(maximumScale, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        scaleNumber.scale(scale, scale);
                    }
                } else if (startSpacing == 0) {
                    view.setX(startX + event.getRawX() - startRawX);
                    view.setY(startY + event.getRawY() - startRawY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startSpacing = 0;
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
