/*
 * FilterImageAdapter fills a horizontal row from the shared list in MyApplication, and a tap on a
 * thumbnail calls show, which loads that file large with Glide. current remembers the shown
 * position. When the editor started by Edit returns, the row is rebound and the same position is
 * loaded again from the list as it is then.
 */
package com.si_13.malayalamvideostatus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.si_13.malayalamvideostatus.MyApplication;
import com.si_13.malayalamvideostatus.R;
import com.si_13.malayalamvideostatus.adapter.FilterImageAdapter;

import java.io.File;

/**
 * Shows the edited images: one large and the row of all of them. Edit opens the editor again.
 */
public class PreviewActivity extends AppCompatActivity {
    ImageView imgPreview;
    RecyclerView rvPreview;
    FilterImageAdapter adapter;
    /**
     * Position of the image shown large, kept so it can be shown again after editing.
     */
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        imgPreview = (ImageView) findViewById(R.id.imgPreview);
        rvPreview = (RecyclerView) findViewById(R.id.rvPreview);
        rvPreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterImageAdapter(this, new FilterImageAdapter.CatAdapterbigCallback() {
            @Override
            public void onItemClicked(int position) {
                show(position);
            }
        });
        rvPreview.setAdapter(adapter);
        findViewById(R.id.txtEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFromPreview extra is set to true, and the result reaches onActivityResult
                // whatever the request code.
                startActivityForResult(new Intent(PreviewActivity.this, ImageFilterActivity.class)
                        .putExtra("isFromPreview", true), 1);
            }
        });
        // Needs at least one selected image, since show indexes the list directly.
        show(0);
    }

    private void show(int position) {
        current = position;
        // The path is read from the list on each call, so a path changed in the list is picked up.
        String path = MyApplication.getInstance().getSelectedImages().get(position).imagePath;
        Glide.with(this).load(new File(path)).into(imgPreview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the result code, so the row and the large image both reflect the list as
        // it is now.
        adapter.notifyDataSetChanged();
        show(current);
    }
}
