/*
 * Exercises ImageFilterActivity on two solid-colour JPEGs that pickTwoPhotos writes and puts in
 * the application's selectedImages before each test. pickTwoPhotos first resets static state that
 * FileProvider and Glide keep across tests. Photos, thumbnails and saved frames are produced on
 * other threads, so open and waitUntil repeatedly idle the main looper and sleep until a condition
 * holds. Helpers send synthetic taps, drags and two-finger pinches, read a drawable's centre
 * pixel, compare colours within a tolerance, and list the sticker views on the frame. The tests
 * use them on filters, overlays, stickers, the add-text result, frame cropping, saving, and the
 * photo's drag and pinch gestures.
 */
package com.si_13.malayalamvideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.si_13.malayalamvideostatus.MultiTouch.MultiTouchListener;
import com.si_13.malayalamvideostatus.MyApplication;
import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.mask.MyAppStickerView;
import com.si_13.malayalamvideostatus.model.ImageData;
import com.zomato.photofilters.FilterPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterActivityTest {
    static final int PHOTO1 = Color.rgb(200, 100, 50);
    static final int PHOTO2 = Color.rgb(40, 160, 220);
    /**
     * The colour the saved frame must show at its centre after stickers are added in
     * switchingPhotoSavesFrameAndLoadsTheOther.
     */
    static final int STICKER = Color.rgb(229, 57, 53);
    MyApplication application;

    @Before
    public void pickTwoPhotos() throws Exception {
        forgetStaticState();
        application = (MyApplication) RuntimeEnvironment.getApplication();
        // Clearing first makes the picked list hold exactly these two photos, in this order.
        application.selectedImages.clear();
        application.selectedImages.add(photo("one.jpg", PHOTO1));
        application.selectedImages.add(photo("two.jpg", PHOTO2));
    }

    /**
     * Robolectric gives each test its own application and storage, but FileProvider keeps the
     * roots, and Glide its engine, of the first test that used them in static fields. It also
     * puts the public folders outside external storage, where a device has them inside it.
     */
    static void forgetStaticState() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // sCache and tearDown are private, hence setAccessible. If the library lacks either name,
        // getDeclared* throws and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    static ImageData photo(String name, int color) throws Exception {
        // The photo is an 80x60 bitmap of one colour, saved as JPEG at quality 100 in the external
        // storage root. JPEG is lossy, which is why assertColor allows a tolerance.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ImageData data = new ImageData();
        data.imagePath = file.getAbsolutePath();
        return data;
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // This makes at most 400 rounds of 25 ms, about 10 s. The final assert turns a timeout
        // into a test failure rather than a hang.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    static void tap(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows. findViewByPosition gives null for a row
        // that is not laid out, so position must be on screen.
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // The row's left and top are relative to the list, so a down and an up sent to the list
        // land on the row's centre as a click.
        touch(list, MotionEvent.ACTION_DOWN, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static void pinch(View view, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].y = 100;
        }
        coords[0].x = x0;
        coords[1].x = x1;
        long t = SystemClock.uptimeMillis();
        // The arguments after the coords are meta state 0, button state 0, x and y precision 1,
        // device 0, edge flags 0, source 0 and flags 0. The distance x1 - x0 is the span between
        // the two fingers.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The drawable is drawn at its intrinsic size. A drawable without one, such as a colour,
        // gives a negative size and createBitmap throws.
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 6, to absorb JPEG and filter rounding. Alpha is not
        // compared.
        assertEquals(Color.red(expected), Color.red(actual), 6);
        assertEquals(Color.green(expected), Color.green(actual), 6);
        assertEquals(Color.blue(expected), Color.blue(actual), 6);
    }

    static ImageFilterActivity open(Intent intent) throws Exception {
        final ImageFilterActivity activity = Robolectric.buildActivity(ImageFilterActivity.class, intent).setup().visible().get();
        // The thumbnail adapter must reach one more item than the filter pack. The extra row 0
        // leaves the photo's colour unchanged, as the EXIF test shows.
        final int filters = FilterPack.getFilterPack(activity).size();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.img_Load.getDrawable() != null
                        && activity.thumbnailsAdapter.getItemCount() == 1 + filters
                        && ((RecyclerView) activity.findViewById(R.id.thumbnails)).getChildCount() > 0;
            }
        });
        return activity;
    }

    ImageFilterActivity open() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ImageFilterActivity.class));
    }

    static ArrayList<MyAppStickerView> stickers(ImageFilterActivity activity) {
        ArrayList<MyAppStickerView> stickers = new ArrayList<>();
        // Only sticker children are kept, in child order, so index 0 is the sticker added first.
        for (int i = 0; i < activity.flMainFrame.getChildCount(); i++) {
            if (activity.flMainFrame.getChildAt(i) instanceof MyAppStickerView) {
                stickers.add((MyAppStickerView) activity.flMainFrame.getChildAt(i));
            }
        }
        return stickers;
    }

    /** The delete icon is found only while it shows, that is while the border shows. */
    static boolean bordered(View sticker) {
        ArrayList<View> found = new ArrayList<>();
        sticker.findViewsWithText(found, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return !found.isEmpty();
    }

    static void addSticker(ImageFilterActivity activity, int position) {
        activity.findViewById(R.id.btn_sticker).performClick();
        tap((RecyclerView) activity.findViewById(R.id.stickerloverecycler), position);
    }

    /**
     * The first picked photo is shown with a blurred copy behind it, and rv_Filter lists both
     * picked photos.
     */
    @Test
    public void opensOnFirstPhotoWithPickedListAndFilterRow() throws Exception {
        ImageFilterActivity activity = open();
        assertColor(PHOTO1, centre(activity.img_Load.getDrawable()));
        assertNotNull(((ImageView) activity.findViewById(R.id.img_Load_blur)).getDrawable());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_Filter)).getAdapter().getItemCount());
    }

    @Test
    public void filterThumbnailFiltersPhotoTurnedByExif() throws Exception {
        ExifInterface exif = new ExifInterface(application.selectedImages.get(0).imagePath);
        // Orientation 90 is written into the first photo's EXIF. The test expects the view to be
        // turned 90 degrees rather than the colour to change. Filter row 1 must leave red, green
        // and blue within 1 of each other.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ImageFilterActivity activity = open();
        RecyclerView thumbnails = (RecyclerView) activity.findViewById(R.id.thumbnails);

        tap(thumbnails, 0);
        assertColor(PHOTO1, centre(activity.img_Load.getDrawable()));
        assertEquals(90f, activity.img_Load.getRotation(), 0);

        tap(thumbnails, 1);
        int grey = centre(activity.img_Load.getDrawable());
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
    }

    @Test
    public void overlayIsLaidOverWithOpacityAndRemoved() throws Exception {
        ImageFilterActivity activity = open();
        // The overlay button swaps the filter thumbnails for the opacity bar. Overlay row 2 starts
        // at alpha 120, and bar progress 100 gives 255. Removing it leaves a BitmapDrawable with
        // no bitmap.
        activity.findViewById(R.id.btn_overlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbaropacitylayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.thumbnails).getVisibility());

        tap((RecyclerView) activity.findViewById(R.id.overlayrecycler), 2);
        ImageView overlay = (ImageView) activity.findViewById(R.id.imageoverlay);
        assertNotNull(overlay.getDrawable());
        assertEquals(120, overlay.getImageAlpha());
        ((SeekBar) activity.findViewById(R.id.overlayseekbar)).setProgress(100);
        assertEquals(255, overlay.getImageAlpha());

        activity.findViewById(R.id.txtremoveoverlay).performClick();
        assertNull(((BitmapDrawable) overlay.getDrawable()).getBitmap());
    }

    @Test
    public void stickersAreAddedCentredTouchedMovedAndDeleted() throws Exception {
        ImageFilterActivity activity = open();
        addSticker(activity, 0);
        MyAppStickerView first = stickers(activity).get(0);
        // The new sticker's centre must sit within 1 px of the frame's horizontal centre.
        assertEquals(activity.flMainFrame.getWidth() / 2f, first.getX() + first.getLayoutParams().width / 2f, 1);
        assertTrue(bordered(first));

        // The sticker panel is still open, so a second tap adds another sticker. The border moves
        // to the newest one.
        tap((RecyclerView) activity.findViewById(R.id.stickerloverecycler), 1);
        MyAppStickerView second = stickers(activity).get(1);
        assertFalse(bordered(first));
        assertTrue(bordered(second));

        // Dragging by 30 px moves the first sticker by 30 and gives it the border again.
        float x = first.getX();
        touch(first, MotionEvent.ACTION_DOWN, 100, 100);
        touch(first, MotionEvent.ACTION_MOVE, 130, 120);
        touch(first, MotionEvent.ACTION_UP, 130, 120);
        assertTrue(bordered(first));
        assertFalse(bordered(second));
        assertEquals(x + 30, first.getX(), 0.5);

        ArrayList<View> handles = new ArrayList<>();
        first.findViewsWithText(handles, "Resize", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        int width = first.getLayoutParams().width;
        // The resize handle sits at index 0. Dragging it 20 px right widens the sticker's layout
        // width by exactly 20.
        touch(handles.get(0), MotionEvent.ACTION_DOWN, 0, 0);
        touch(handles.get(0), MotionEvent.ACTION_MOVE, 20, 10);
        assertEquals(width + 20, first.getLayoutParams().width);

        // findViewsWithText appends, so the delete icon is at index 1 after the resize handle.
        first.findViewsWithText(handles, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        handles.get(1).performClick();
        assertEquals(1, stickers(activity).size());
        assertTrue(stickers(activity).contains(second));
    }

    @Test
    public void addTextResultComesBackAsSticker() throws Exception {
        ImageFilterActivity activity = open();
        activity.findViewById(R.id.btn_addtext).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Add text starts AddTextActivity with request code 27. That activity does not run here,
        // so mBitmap is set by hand before the result arrives.
        assertEquals(27, started.requestCode);
        assertEquals(AddTextActivity.class.getName(), started.intent.getComponent().getClassName());

        AddTextActivity.mBitmap = Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888);
        // A cancelled result adds nothing, and an OK result adds one sticker.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(0, stickers(activity).size());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, stickers(activity).size());
    }

    @Test
    public void frameCropKeepsTheDrawnBoxAndGivesNullWhenNothingIsDrawn() {
        // The activity is built without the photos being awaited, since cropping depends only on
        // the given bitmap.
        ImageFilterActivity activity = Robolectric.buildActivity(ImageFilterActivity.class).setup().get();
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A fully transparent frame gives null.
        assertNull(activity.CropBitmapTransparency(frame));
        frame.setPixel(10, 5, Color.RED);
        // Drawn pixels at (10, 5) and (19, 12), the second with alpha 1, give a box from x 10 to
        // 19 and y 5 to 12. That makes it 10 by 8, with the red pixel at (0, 0).
        frame.setPixel(19, 12, Color.argb(1, 0, 0, 255));
        Bitmap cropped = activity.CropBitmapTransparency(frame);
        assertEquals(10, cropped.getWidth());
        assertEquals(8, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
    }

    @Test
    public void switchingPhotoSavesFrameAndLoadsTheOther() throws Exception {
        final ImageFilterActivity activity = open();
        // Two stickers are added, then overlay row 4. Tapping the second picked photo must first
        // save the current frame in place of the first photo's file.
        addSticker(activity, 2);
        addSticker(activity, 0);
        MyAppStickerView sticker = stickers(activity).get(1);
        int iconX = (int) sticker.getX() + 4, iconY = (int) sticker.getY() + 4;
        activity.findViewById(R.id.btn_overlay).performClick();
        tap((RecyclerView) activity.findViewById(R.id.overlayrecycler), 4);

        tap((RecyclerView) activity.findViewById(R.id.rv_Filter), 1);

        ImageData saved = application.selectedImages.get(0);
        String appName = activity.getString(R.string.app_name);
        File dir = Environment.getExternalStoragePublicDirectory(appName + "/Image/");
        assertEquals(dir.getAbsolutePath(), new File(saved.imagePath).getParent());
        // The saved file goes to the public app_name/Image folder, named IMG, then 14 digits, then
        // .jpeg. It has the frame's width and the STICKER colour at its centre.
        assertTrue(new File(saved.imagePath).getName().matches("IMG\\d{14}\\.jpeg"));
        assertEquals(appName, saved.imageAlbum);
        Bitmap frame = BitmapFactory.decodeFile(saved.imagePath);
        assertEquals(activity.flMainFrame.getWidth(), frame.getWidth());
        assertColor(STICKER, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        // At 4 px inside the top sticker's corner, named iconX and iconY, the saved frame must not
        // be strong red.
        assertFalse(Color.red(frame.getPixel(iconX, iconY)) > 200 && Color.green(frame.getPixel(iconX, iconY)) < 60);

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second photo is the only one with blue above 180, 220 against 50. The
                // stickers and the overlay must be gone once it shows.
                return stickers(activity).isEmpty() && activity.img_Load.getDrawable() != null
                        && Color.blue(centre(activity.img_Load.getDrawable())) > 180;
            }
        });
        assertNull(((ImageView) activity.findViewById(R.id.imageoverlay)).getDrawable());
    }

    @Test
    public void twoSavesInOneSecondKeepEachPhotosFile() throws Exception {
        ImageFilterActivity activity = open();
        RecyclerView picked = (RecyclerView) activity.findViewById(R.id.rv_Filter);
        // File names count seconds: both saves start early in one second.
        while (System.currentTimeMillis() % 1000 > 200) {
            Thread.sleep(5);
        }
        tap(picked, 1);
        tap(picked, 0);
        String first = application.selectedImages.get(0).imagePath;
        assertNotEquals(first, application.selectedImages.get(1).imagePath);
        assertColor(PHOTO1, BitmapFactory.decodeFile(first).getPixel(180, 100));
    }

    @Test
    public void doneSavesFrameAndOpensPreviewAndBackCloses() throws Exception {
        ImageFilterActivity activity = open();
        // Done saves the frame under /Image/IMG, replacing the first photo's path, and starts
        // PreviewActivity. The back button finishes the activity.
        activity.findViewById(R.id.toolbar_done).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(application.selectedImages.get(0).imagePath.contains("/Image/IMG"));
        assertColor(PHOTO1, BitmapFactory.decodeFile(application.selectedImages.get(0).imagePath).getPixel(180, 100));

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragMovesAndPinchScalesPhotoWithinBounds() throws Exception {
        ImageFilterActivity activity = open();
        ImageView photo = activity.img_Load;
        // The photo starts at x 0 and y 0, so a drag by 30 and 20 moves it to 30 and 20.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 120);
        touch(photo, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(30, photo.getX(), 0.5);
        assertEquals(20, photo.getY(), 0.5);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 in the action's index bits reports the second finger going down. The
        // span is 100 here, and 200 at the next move gives scale 2. A huge span clamps at
        // maximumScale, and a span of 1 clamps at minimumScale.
        pinch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        pinch(photo, MotionEvent.ACTION_MOVE, 50, 250);
        assertEquals(2f, photo.getScaleX(), 0.01);
        pinch(photo, MotionEvent.ACTION_MOVE, 0, 100000);
        assertEquals(MultiTouchListener.maximumScale, photo.getScaleY(), 0.01);
        pinch(photo, MotionEvent.ACTION_MOVE, 100, 101);
        assertEquals(MultiTouchListener.minimumScale, photo.getScaleX(), 0.01);
    }
}
