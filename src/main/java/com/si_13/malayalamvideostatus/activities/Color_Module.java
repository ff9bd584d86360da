package com.si_13.malayalamvideostatus.activities;

/**
 * An asset image: its folder (with the trailing slash) and its file name.
 */
public class Color_Module {
    private String dirName;
    private String fileName;

    public Color_Module(String dirName, String fileName) {
        this.dirName = dirName;
        this.fileName = fileName;
    }

    public String getDirName() {
        return dirName;
    }

    public String getFileName() {
        return fileName;
    }
}
