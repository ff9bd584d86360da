/*
 * Robolectric tests, run on a 360x640 dp screen with native graphics, of the two flows around the
 * image editor. In the first, the launcher's image picker hands copies of the picked files to
 * ImageFilterActivity through the application's shared selectedImages list. In the second, the
 * preview screen shows the edited images and sends one back to the editor. Sample photos and
 * helpers come from ImageFilterActivityTest, and setUp resets that class's static state and
 * empties the list so each test starts with no images.
 */
package com.si_13.malayalamvideostatus.activities;

import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.PHOTO1;
import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.PHOTO2;
import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.assertColor;
import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.centre;
import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.open;
import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.photo;
import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.tap;
import static com.si_13.malayalamvideostatus.activities.ImageFilterActivityTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.si_13.malayalamvideostatus.MyApplication;
import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.model.ImageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndPreviewTest {
    /**
     * The running application, whose selectedImages list carries images between the activities
     * under test.
     */
    MyApplication application;

    @Before
    public void setUp() throws Exception {
        ImageFilterActivityTest.forgetStaticState();
        application = (MyApplication) RuntimeEnvironment.getApplication();
        // Emptying the list keeps earlier images out of the size check below, which expects
        // exactly the two picks made in the test.
        application.selectedImages.clear();
    }

    @Test
    public void launcherOpensEditorOnCopiesOfPickedImagesOrEndsWhenCancelled() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher starts its picker during setup, so the first intent started for a result is
        // the image chooser.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());
        ImageData one = photo("one.jpg", PHOTO1), two = photo("two.jpg", PHOTO2);
        // Both picks travel as file URIs inside ClipData, which is how a multi-select pick
        // arrives, rather than as the intent's single data URI.
        ClipData picked = ClipData.newRawUri("images", Uri.fromFile(new File(one.imagePath)));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File(two.imagePath))));
        Intent data = new Intent();
        data.setClipData(picked);
        // Delivering RESULT_OK runs the launcher's result handling as if the user had picked these
        // two files.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, data);

        assertEquals(ImageFilterActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals(2, application.selectedImages.size());
        // Index 1 is the second pick. Its path must differ from the source while its bytes match,
        // so the app is shown to work on a copy of the file.
        String copy = application.selectedImages.get(1).imagePath;
        assertNotEquals(two.imagePath, copy);
        assertArrayEquals(Files.readAllBytes(new File(two.imagePath).toPath()), Files.readAllBytes(new File(copy).toPath()));

        MainActivity cancelled = Robolectric.buildActivity(MainActivity.class).setup().get();
        picker = shadowOf(cancelled).getNextStartedActivityForResult();
        // With RESULT_CANCELED and no data, the test checks only that the started intent is a
        // GET_CONTENT one and that the launcher finishes.
        shadowOf(cancelled).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(cancelled).getNextStartedActivity().getAction());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void previewShowsEditedImagesAndEditsThemAgain() throws Exception {
        application.selectedImages.add(photo("one.jpg", PHOTO1));
        application.selectedImages.add(photo("two.jpg", PHOTO2));
        // The editor is opened with a bare intent, so its images can come only from the two
        // entries added to selectedImages above.
        ImageFilterActivity editor = open(new Intent(application, ImageFilterActivity.class));
        editor.findViewById(R.id.toolbar_done).performClick();
        // Pressing done starts PreviewActivity. Its intent is replayed into a new Robolectric
        // activity, which is made visible so its views lay out and draw.
        final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().visible().get();
        // After done, the first entry points to a saved file under an Image folder with an IMG
        // name, not to the sample photo.
        assertTrue(application.selectedImages.get(0).imagePath.contains("/Image/IMG"));
        // The preview image loads asynchronously, so the test polls until a drawable is present
        // and its centre pixel has a red channel above 150, which the test expects of the first
        // image.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.imgPreview.getDrawable() != null && Color.red(centre(preview.imgPreview.getDrawable())) > 150;
            }
        });

        // Tapping item 1 of the thumbnail list should swap the preview to the second image, seen
        // as a centre blue channel above 180.
        tap(preview.rvPreview, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.imgPreview.getDrawable() != null && Color.blue(centre(preview.imgPreview.getDrawable())) > 180;
            }
        });

        // Edit starts the editor for a result. That intent is opened directly, and done must set
        // RESULT_OK and finish.
        preview.findViewById(R.id.txtEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
        ImageFilterActivity again = open(edit.intent);
        again.findViewById(R.id.toolbar_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
        // Feeding RESULT_OK with null data back to the preview checks that its result handling
        // copes with a missing intent.
        shadowOf(preview).receiveResult(edit.intent, Activity.RESULT_OK, null);
    }
}
