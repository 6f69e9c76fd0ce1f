package com.vt.speedtest.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    /**
     * font is the name of a font file in the app's assets.
     */
    public static Typeface getTypeface(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
