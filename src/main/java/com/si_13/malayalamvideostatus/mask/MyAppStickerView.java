/*
 * The sticker image sits inside a FrameLayout, inset by half an icon on each side so the two round
 * 24 dp handles sit over its corners. Dragging the body moves the view by the finger's raw screen
 * offset from the touch start. Dragging the resize handle changes the layout size by that offset,
 * never below three handle sizes. The TouchEventListener must be set before the first touch or
 * delete, since each callback calls it directly. setBorderVisibility shows or hides the border and
 * both handles together.
 */
package com.si_13.malayalamvideostatus.mask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the photo frame: its image with a border, a delete icon at the top left and a
 * resize handle at the bottom right. A drag moves it; the handle resizes it.
 */
public class MyAppStickerView extends FrameLayout {

    public interface TouchEventListener {
        void onEdit(View view, String str);

        void onTouchDown(View view);

        void onTouchUp(View view);

        void onDelete();
    }

    private ImageView image, delete, resize;
    private GradientDrawable border = new GradientDrawable();
    private TouchEventListener listener;
    private String colorType;
    private float startRawX, startRawY, startX, startY;
    private int startWidth, startHeight;

    public MyAppStickerView(Context context) {
        super(context);
        // 24 dp in pixels; e.g. at density 2.0 this is 48, giving a 4 px border and a 24 px image
        // margin.
        int icon = (int) (24 * getResources().getDisplayMetrics().density);
        // The border is a twelfth of the icon size, floored at 1 px for icons under 12 px.
        border.setStroke(Math.max(1, icon / 12), Color.WHITE);

        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The half-icon margin puts each handle's centre on a corner of the image.
        imageParams.setMargins(icon / 2, icon / 2, icon / 2, icon / 2);
        addView(image, imageParams);

        // The handles are plain coloured ovals built by icon, not image resources.
        delete = icon(context, Color.RED, "Delete");
        addView(delete, new LayoutParams(icon, icon, Gravity.TOP | Gravity.LEFT));
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MyAppStickerView.this);
                // The view is removed before the listener is told, so onDelete sees the frame
                // without it.
                listener.onDelete();
            }
        });

        resize = icon(context, Color.BLUE, "Resize");
        addView(resize, new LayoutParams(icon, icon, Gravity.BOTTOM | Gravity.RIGHT));
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    // The size at touch-down is the base, and each move adds the total finger
                    // offset to it, not the step since the last move.
                    startWidth = getLayoutParams().width;
                    startHeight = getLayoutParams().height;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Three handle widths is the floor, so both handles and some image stay
                    // visible; e.g. with 48 px handles the sticker cannot go below 144 px.
                    params.width = Math.max(resize.getWidth() * 3, startWidth + (int) (event.getRawX() - startRawX));
                    params.height = Math.max(resize.getHeight() * 3, startHeight + (int) (event.getRawY() - startRawY));
                    setLayoutParams(params);
                }
                // Consuming the touch keeps the sticker body from treating a resize as a drag.
                return true;
            }
        });
    }

    /**
     * Makes a filled oval of the given colour; the description gives screen readers a label.
     */
    private static ImageView icon(Context context, int color, String description) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(shape);
        icon.setContentDescription(description);
        return icon;
    }

    /**
     * Replaces any earlier layout params with new FrameLayout params of the model's size, while x,
     * y and rotation are set on the view itself.
     */
    public void setComponentInfo(MyAppComponentmodel model) {
        image.setImageBitmap(model.getBITMAP());
        colorType = model.getCOLORTYPE();
        setLayoutParams(new LayoutParams(model.getWIDTH(), model.getHEIGHT()));
        setX(model.getPOS_X());
        setY(model.getPOS_Y());
        setRotation(model.getROTATION());
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * The handles become GONE rather than INVISIBLE, so hidden handles take no touches; the image
     * keeps its margin either way.
     */
    public void setBorderVisibility(boolean visible) {
        image.setBackground(visible ? border : null);
        delete.setVisibility(visible ? VISIBLE : GONE);
        resize.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getColorType() {
        return colorType;
    }

    /**
     * Hides the sticker now and takes it off the frame once the caller's loop over the frame's
     * children is over, so that removing it does not shift the children the loop still visits.
     */
    public void removeIcon() {
        setVisibility(GONE);
        post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getParent()).removeView(MyAppStickerView.this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onTouchDown runs before this sticker's own border is shown.
                listener.onTouchDown(this);
                setBorderVisibility(true);
                // Raw coordinates are screen-based, so they do not shift as the view moves under
                // the finger, unlike getX on the event.
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startX = getX();
                startY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the start position plus the total finger offset; e.g. start
                // x 100 with the finger moved from 300 to 340 gives x 140.
                setX(startX + event.getRawX() - startRawX);
                setY(startY + event.getRawY() - startRawY);
                break;
            // ACTION_CANCEL is not handled, so onTouchUp does not run for a cancelled gesture.
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                break;
        }
        // Returning true claims the whole gesture from the down on, so moves and the up keep
        // arriving here.
        return true;
    }
}
