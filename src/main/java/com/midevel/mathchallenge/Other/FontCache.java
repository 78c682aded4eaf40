/*
 * Loads typefaces from the app's assets by file name and keeps each loaded one in a static table
 * so later lookups reuse it.
 */
package com.midevel.mathchallenge.Other;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            }
            catch (Exception e) {
                // A failed load is not cached, so the next call with that name tries again.
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
