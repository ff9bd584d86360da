/*
 * Receives the new scale each time MultiTouchListener pinch-scales a view.
 */
package com.si_13.malayalamvideostatus.MultiTouch;

public interface ScaleNumber {
    void scale(float scaleX, float scaleY);
}
