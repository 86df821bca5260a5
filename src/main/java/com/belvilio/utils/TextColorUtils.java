/*
 * Turns stored color strings of the form "r,g,b,a", optionally wrapped in "rgba(...)", into hex
 * color strings for text, background and secondary header colors. Each getter reads its preference
 * once from the app's default shared preferences and caches it in a public static field. It then
 * strips the wrapper with formatColor and converts the result. Setting a field to null makes the
 * next call read preferences again.
 */
package com.belvilio.utils;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.belvilio.dspree.DspreeApplication;

public class TextColorUtils {
    /**
     * Raw cached preference values; null means not yet read.
     */
    public static String textColor,bgColor,headerSeconderyColor;
    /**
     * Color.rgb fixes alpha at 0xFF, so the hex is "#FFRRGGBB"; e.g. "255,0,16" gives "#FFFF0010"
     * and then "#FF0010". Any fourth component is ignored.
     */
    public static String convertRgbToHtml( String rgb) {
        String[] nums = rgb.split(",");
        int r = Integer.parseInt(nums[0].trim());
        int g = Integer.parseInt(nums[1].trim());
        int b = Integer.parseInt(nums[2].trim());

        int color = Color.rgb(r, g, b);
        String htmlColor = String.format("#%X", color);

        // drop the alpha byte from "#AARRGGBB"
        if(htmlColor.length() == 9) {
            StringBuilder temp = new StringBuilder();
            for(int i=0; i<htmlColor.length(); i++) {
                if(i == 1 || i==2)
                    continue;
                else temp.append(htmlColor.charAt(i));
            }
            htmlColor = temp.toString();
        }
        return htmlColor;
    }
    public static String formatColor(String textcolor){

      // For example "rgba(255,0,16,1)" becomes "255,0,16,1".
      return textcolor.replace("rgba(", "").replace(")", "");
    }
    public static String getFormattedtextColor(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DspreeApplication.context);
        if (textColor==null){
            // The default is black.
            textColor = prefs.getString("textcolor", "0,0,0,1");
        }
        return convertRgbToHtml(formatColor(textColor));
    }

    public static String getFormattedBgColor(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DspreeApplication.context);

        if (bgColor==null){
            bgColor = prefs.getString("bgColor", "0,0,0,1");
        }
        return convertRgbToHtml(formatColor(bgColor));
    }

    public static String getFormattedHeaderseconderyColor(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DspreeApplication.context);

        if (headerSeconderyColor==null){
            headerSeconderyColor = prefs.getString("headerSeconderyColor", "0,0,0,1");
        }
        return convertRgbToHtml(formatColor(headerSeconderyColor));
    }
    /**
     * alpha is put before RRGGBB as given, so it should be two hex digits; %02X pads each channel,
     * e.g. "0,0,0" with "80" gives "#80000000".
     */
    public static String convertRgbToHtmlWithAlpha( String rgb,String alpha ) {
        String[] nums = rgb.split(",");
        int r = Integer.parseInt(nums[0].trim());
        int g = Integer.parseInt(nums[1].trim());
        int b = Integer.parseInt(nums[2].trim());

        String htmlColor = String.format("#%02X%02X%02X", r, g, b);

        return "#" + alpha + htmlColor.substring(1, htmlColor.length());
    }

    public static String getFormattedtextColorWithAlpha(){
        if (textColor==null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DspreeApplication.context);
            textColor = prefs.getString("textcolor", "0,0,0,1");
        }
        // "80" sets alpha to about half opacity.
        return convertRgbToHtmlWithAlpha(formatColor(textColor),"80");
    }

}
