package com.belvilio.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextColorUtilsTest {

    @Test
    public void themeColoursBecomeHtmlColours() {
        assertEquals("10,20,30,0.5", TextColorUtils.formatColor("rgba(10,20,30,0.5)"));
        assertEquals("#FF0080", TextColorUtils.convertRgbToHtml("255, 0, 128, 1"));
        assertEquals("#000000", TextColorUtils.convertRgbToHtml("0,0,0"));
        assertEquals("#800A141E", TextColorUtils.convertRgbToHtmlWithAlpha("10,20,30", "80"));
    }
}
