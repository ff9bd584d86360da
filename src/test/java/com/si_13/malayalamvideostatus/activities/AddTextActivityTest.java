/*
 * Drives AddTextActivity through its text, colour, font, shadow, border and shader panels. The
 * host is a 360x640dp Robolectric screen with native graphics, so show_text can be rendered into a
 * real bitmap. Each test gets a fresh activity from open() and usually types text with enterText.
 * It then clicks a panel button, taps a list row with the tap helper from ImageFilterActivityTest,
 * or sets a seek bar, and checks visibility, toasts, view properties or rendered pixels. pixels()
 * turns the rendering into a count and coordinate sums of the pixels that pass REDDISH or DARK, so
 * a shadow or border can be found and located by its colour.
 */
package com.si_13.malayalamvideostatus.activities;

import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {
    /**
     * Row of Color.RED in the shared palette, which runs black, white, red. The text, shadow and
     * border colour lists are tapped at this row.
     */
    static final int RED = 2;
    AddTextActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(AddTextActivity.class).setup().visible().get();
    }

    /**
     * Opens the text panel, sets the text and confirms it. The main looper is then idled so that
     * work posted by the click has run before the caller asserts.
     */
    void enterText(String text) {
        activity.txtText.performClick();
        activity.edtname.setText(text);
        activity.ImgDone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the pixels of the rendered text that pass the test, and sums their coordinates. */
    int[] pixels(PixelTest test) {
        View view = activity.show_text;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // found[0] is the count and found[1] and found[2] are the sums of x and y. Dividing a sum
        // by the count gives the centroid that the shadow test compares.
        int[] found = new int[3];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (test.pass(bitmap.getPixel(x, y))) {
                    found[0]++;
                    found[1] += x;
                    found[2] += y;
                }
            }
        }
        return found;
    }

    interface PixelTest {
        boolean pass(int c);
    }

    /**
     * Mostly opaque pixels with strong red and weak green and blue. These are the red shadow or
     * border, not the dark text.
     */
    static final PixelTest REDDISH = new PixelTest() {
        @Override
        public boolean pass(int c) {
            return Color.alpha(c) > 100 && Color.red(c) > 150 && Color.green(c) < 100 && Color.blue(c) < 100;
        }
    };

    /**
     * Nearly opaque, near-black pixels, counted as the text's own body.
     */
    static final PixelTest DARK = new PixelTest() {
        @Override
        public boolean pass(int c) {
            return Color.alpha(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60;
        }
    };

    /**
     * The text panel starts open. Confirming empty text shows a toast and leaves show_text hidden.
     * Size progress is read as sp and spacing progress as em.
     */
    @Test
    public void enteredTextShowsAndBarsSetSizeAndSpacing() {
        activity.ivTextClose.performClick();
        assertEquals(View.GONE, activity.Scrollview.getVisibility());
        activity.txtText.performClick();
        assertEquals(View.VISIBLE, activity.Scrollview.getVisibility());

        activity.ImgDone.performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.show_text.getVisibility());

        enterText("Hello World");
        assertEquals(View.VISIBLE, activity.show_text.getVisibility());
        assertEquals("Hello World", activity.show_text.getText().toString());
        assertEquals(View.GONE, activity.Scrollview.getVisibility());

        activity.seekbartextsize.setProgress(30);
        // At scaledDensity 1.5, progress 30 would give 45 px.
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, activity.show_text.getTextSize(), 0.01);
        activity.seekbartextspace.setProgress(2);
        assertEquals(2f, activity.show_text.getLetterSpacing(), 0);
    }

    @Test
    public void colourNeedsTextThenColoursItWithTransparency() {
        activity.ImgColor.performClick();
        assertEquals("Please add text first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.Rlcolor.getVisibility());

        enterText("Hi");
        activity.ImgColor.performClick();
        assertEquals(View.VISIBLE, activity.Rlcolor.getVisibility());
        tap(activity.Rvcolorlist, RED);
        assertEquals(Color.RED, activity.show_text.getCurrentTextColor());
        // The colour bar's progress drawable is a layer list whose first layer runs from the
        // picked colour to white.
        GradientDrawable gradient = (GradientDrawable) ((LayerDrawable) activity.colorSeekbar.getProgressDrawable()).getDrawable(0);
        assertArrayEquals(new int[]{Color.RED, Color.WHITE}, gradient.getColors());

        activity.colorSeekbar.setProgress(40);
        // The alpha is 255 * (100 - progress) / 100, so 40 gives 255 * 60 / 100 = 153, and 100
        // gives 0.
        assertEquals(Color.argb(153, 255, 0, 0), activity.show_text.getCurrentTextColor());
        activity.colorSeekbar.setProgress(100);
        assertEquals(0, Color.alpha(activity.show_text.getCurrentTextColor()));
    }

    @Test
    public void fontListHoldsEachAssetFontAndSetsIt() throws Exception {
        enterText("Hi");
        activity.Imgfont.performClick();
        assertEquals(View.VISIBLE, activity.Rlfont.getVisibility());
        String[] fonts = activity.getAssets().list("fonts");
        assertEquals(fonts.length, activity.RvFontlist.getAdapter().getItemCount());

        tap(activity.RvFontlist, 1);
        // assertSame needs the text's typeface to be the very object createFromAsset returns here
        // for the same asset path.
        assertSame(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts[1]), activity.show_text.getTypeface());
    }

    @Test
    public void shadowIsDrawnInItsColourAtTheBarsOffset() {
        enterText("Shadow");
        activity.ImgShadow.performClick();
        tap(activity.RvShadowcolorlist, RED);
        // Per shadowBarSegmentsGiveTheirOffsets, progress 15 puts the shadow at x -5 and y 5. So
        // the red centroid must lie left of and below the dark one.
        activity.shadowSeekbar.setProgress(15);

        int[] shadow = pixels(REDDISH);
        int[] text = pixels(DARK);
        assertTrue(shadow[0] > 0);
        assertTrue(shadow[1] / (float) shadow[0] < text[1] / (float) text[0]);
        assertTrue(shadow[2] / (float) shadow[0] > text[2] / (float) text[0]);
    }

    @Test
    public void shadowBarSegmentsGiveTheirOffsets() {
        // Each row holds a progress, then the expected x and y offsets. The rows sample separate
        // stretches of the bar, each with its own direction or none.
        int[][] progressAndOffset = {{4, -6, -6}, {10, 0, 0}, {15, -5, 5}, {25, 5, -5}, {35, 5, 5}};
        for (int[] expected : progressAndOffset) {
            activity.shadowSeekbar.setProgress(expected[0]);
            assertEquals(expected[1], activity.x);
            assertEquals(expected[2], activity.y);
        }
    }

    @Test
    public void borderIsDrawnInItsColourAndGoesAtZero() {
        enterText("Border");
        activity.ImgBorder.performClick();
        assertEquals(View.VISIBLE, activity.RlBorder.getVisibility());
        tap(activity.RvBordercolorlist, RED);
        activity.borderSeekbar.setProgress(50);
        assertTrue(pixels(REDDISH)[0] > 0);

        // A border width of 0 must leave no red pixels at all.
        activity.borderSeekbar.setProgress(0);
        assertEquals(0, pixels(REDDISH)[0]);
    }

    @Test
    public void shaderPaintsTheTextUntilAColourIsPicked() throws Exception {
        enterText("Shader");
        activity.ImgShader.performClick();
        assertEquals(View.VISIBLE, activity.RlShader.getVisibility());
        assertEquals(activity.getAssets().list("shader").length, activity.RvShaderlist.getAdapter().getItemCount());

        // The dark count of plain text is the baseline. A shader replaces the flat colour, so
        // fewer than half stay dark. Picking palette row 0, black, must drop the shader and bring
        // the count back above half.
        int dark = pixels(DARK)[0];
        tap(activity.RvShaderlist, 0);
        assertTrue(activity.show_text.getPaint().getShader() instanceof BitmapShader);
        assertTrue(pixels(DARK)[0] < dark / 2);

        activity.ImgColor.performClick();
        tap(activity.Rvcolorlist, 0);
        assertNull(activity.show_text.getPaint().getShader());
        assertTrue(pixels(DARK)[0] > dark / 2);
    }

    @Test
    public void doneReturnsRenderedTextAndRefusesBlank() {
        // With no text, Done shows a toast and the activity stays open.
        activity.done.performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        enterText("Done");
        activity.done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The rendered text comes back through the static mBitmap. The loops stop at the first
        // pixel that is not fully transparent.
        Bitmap text = AddTextActivity.mBitmap;
        boolean drawn = false;
        for (int x = 0; x < text.getWidth() && !drawn; x++) {
            for (int y = 0; y < text.getHeight() && !drawn; y++) {
                drawn = Color.alpha(text.getPixel(x, y)) != 0;
            }
        }
        assertTrue(drawn);
    }

    /**
     * A first close or back press only hides the open panel, and a second one finishes. open()
     * builds a fresh activity, whose text panel is open from the start.
     */
    @Test
    public void closeAndBackCloseAnOpenPanelFirst() {
        enterText("Hi");
        activity.ImgColor.performClick();
        activity.close.performClick();
        assertEquals(View.GONE, activity.Rlcolor.getVisibility());
        assertFalse(activity.isFinishing());
        activity.close.performClick();
        assertTrue(activity.isFinishing());

        open();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.Scrollview.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
