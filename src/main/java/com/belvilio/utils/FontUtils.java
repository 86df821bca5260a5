/*
 * The static map caches each Typeface by name for the life of the process, so a font file is read
 * once per name.
 */
package com.belvilio.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts, from assets/fonts/&lt;name&gt;.ttf, each loaded once.
 */
public class FontUtils {

    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public static Typeface getFont(Context context, String name) {
        Typeface font = FONTS.get(name);
        if (font == null) {
            // "Lato-Bold" reads fonts/Lato-Bold.ttf.
            font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            FONTS.put(name, font);
        }
        return font;
    }
}
