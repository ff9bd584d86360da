package com.si_13.malayalamvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.si_13.malayalamvideostatus.activities.ImageFilterActivity;
import com.si_13.malayalamvideostatus.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: the launcher, the system picker answered with the
 * image files named by -Dimages, and the photo editor that opens on them. Writes a PNG of each
 * screen to target/screens/. Not a test; run it with
 * mvn -B -q test -Dtest=StartApp -Dimages=a.jpg,b.jpg
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // On a device the public folders lie inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        screen(launcher, "1-launcher");

        ClipData picked = null;
        for (String path : System.getProperty("images", "").split(",")) {
            Uri uri = Uri.fromFile(new File(path).getAbsoluteFile());
            if (picked == null) {
                picked = ClipData.newRawUri("images", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(picked);
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);

        ImageFilterActivity editor = Robolectric.buildActivity(ImageFilterActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
        // The photo and the filter thumbnails load on other threads.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        screen(editor, "2-editor");
    }

    static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
