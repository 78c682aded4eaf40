package com.midevel.mathchallenge.Other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.midevel.mathchallenge.R;

public class CustomFontHelper {

    /**
     * This will set the view's font from parsed attributes
     */
    public static void setCustomFont(TextView view, Context context, AttributeSet attrs) {
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        // The font name is null when the attribute is absent, which leaves the view's font
        // unchanged.
        String customFont = arr.getString(R.styleable.CustomFont_CustomFont);
        setCustomFont(view, customFont, context);
        arr.recycle();
    }

    /**
     * This will set the view's font from specified font name(asset)
     */
    public static void setCustomFont(TextView view, String asset, Context context) {
        if (asset == null)
            return;
        Typeface tf = FontCache.get(asset, context);
        // If the asset fails to load, the view keeps its current typeface.
        if (tf != null)
            view.setTypeface(tf);
    }
}
