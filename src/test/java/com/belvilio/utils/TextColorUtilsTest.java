/*
 * Checks how TextColorUtils turns theme colours into HTML colour strings, and that its getters
 * read those colours from the default preferences.
 */
package com.belvilio.utils;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.belvilio.StoreRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextColorUtilsTest {

    @Rule
    public final StoreRule store = new StoreRule();

    @Test
    public void themeColoursBecomeHtmlColours() {
        // formatColor strips the "rgba(" and ")" wrapper, leaving the four comma-separated parts.
        assertEquals("10,20,30,0.5", TextColorUtils.formatColor("rgba(10,20,30,0.5)"));
        // Alpha is dropped and spaces are ignored: 255, 0 and 128 become FF, 00 and 80.
        assertEquals("#FF0080", TextColorUtils.convertRgbToHtml("255, 0, 128, 1"));
        assertEquals("#000000", TextColorUtils.convertRgbToHtml("0,0,0"));
        // The alpha argument leads the result as #AARRGGBB: "80" followed by 10, 20 and 30 as 0A,
        // 14 and 1E.
        assertEquals("#800A141E", TextColorUtils.convertRgbToHtmlWithAlpha("10,20,30", "80"));
    }

    @Test
    public void storedThemeColoursAreReadUnderTheirOwnNames() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("textcolor", "rgba(255,255,255,1)")
                .putString("bgColor", "rgba(20,24,33,1)")
                .putString("headerSeconderyColor", "rgba(229,9,20,1)").commit();

        // Each getter reads its own key: 255,255,255 gives #FFFFFF, 20,24,33 gives #141821, and
        // 229,9,20 gives #E50914.
        assertEquals("#FFFFFF", TextColorUtils.getFormattedtextColor());
        assertEquals("#141821", TextColorUtils.getFormattedBgColor());
        assertEquals("#E50914", TextColorUtils.getFormattedHeaderseconderyColor());
    }
}
