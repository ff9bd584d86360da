/*
 * The picker is opened only on a fresh creation, and every result, cancelled or not, runs through
 * onActivityResult. That method clears the shared list in MyApplication, copies each returned URI
 * into the Picked folder, and adds one ImageData per successful copy. It opens ImageFilterActivity
 * only if at least one copy succeeded, then finishes in every case.
 */
package com.si_13.malayalamvideostatus.activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.si_13.malayalamvideostatus.MyApplication;
import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.model.ImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The launcher: asks the system picker for images, copies them to external storage, makes them
 * the selected images and opens the photo editor on them.
 */
public class MainActivity extends AppCompatActivity {
    static final int PICK_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated from saved state, so a rotation does not open a
        // second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            // A multiple pick arrives as clip data, while a single pick may only set the data URI,
            // so both are read.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<ImageData> selectedImages = MyApplication.getInstance().selectedImages;
        // Cleared even when nothing was picked, so a cancel leaves no earlier selection behind.
        selectedImages.clear();
        File dir = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name) + "/Picked/");
        dir.mkdirs();
        for (int i = 0; i < uris.size(); i++) {
            // The timestamp plus index keeps names unique within one batch, e.g.
            // PICK<millis>_0.jpg, PICK<millis>_1.jpg.
            File file = new File(dir, "PICK" + System.currentTimeMillis() + "_" + i + ".jpg");
            try {
                InputStream in = getContentResolver().openInputStream(uris.get(i));
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                ImageData imageData = new ImageData();
                imageData.imagePath = file.getAbsolutePath();
                selectedImages.add(imageData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!selectedImages.isEmpty()) {
            startActivity(new Intent(this, ImageFilterActivity.class));
        }
        // Finishing here means back from the editor does not return to this screen.
        finish();
    }
}
