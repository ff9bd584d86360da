/*
 * Holds a picked image's file path and an album name, read and written by field.
 */
package com.si_13.malayalamvideostatus.model;

public class ImageData {
    public String imagePath;
    public String imageAlbum;
}
