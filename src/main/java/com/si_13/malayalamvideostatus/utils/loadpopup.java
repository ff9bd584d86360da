package com.si_13.malayalamvideostatus.utils;

import android.graphics.Color;

/**
 * Holds the palette shared by the text colour, border and shadow lists.
 */
public class loadpopup {
    private static loadpopup instance;

    public int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800, 0xFF795548, 0xFF9C27B0};

    public static loadpopup getInstance() {
        if (instance == null) {
            instance = new loadpopup();
        }
        return instance;
    }
}
