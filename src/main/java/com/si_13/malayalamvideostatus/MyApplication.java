package com.si_13.malayalamvideostatus;

import android.app.Application;

import com.si_13.malayalamvideostatus.model.ImageData;

import java.util.ArrayList;

/**
 * Holds the images picked on the start screen. The editor reads and updates them in place.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public ArrayList<ImageData> selectedImages = new ArrayList<>();
    public boolean isEditModeEnable = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }
}
