/*
 * Static helpers for theme colors. They map style codes to color resources and parse "r,g,b"
 * strings into opaque color ints. They also build pressed-state drawables and paint the title bar
 * or any view from the AppConfig splash data. The remaining helpers style TextViews with an icon
 * font from assets. applyTitleBarColor and applyThemeColor both feed an AppConfig color string
 * through parseColor, so those strings must use the same three-part format.
 */
package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.drabetro.model.AppConfig;

public class ThemeHelper {
    /**
     * Uses the same comma-separated red, green, blue format that parseColor reads. It is public
     * and not final, so any caller can replace it.
     */
    public static String DEFAULT_COLOR;

    static {
        DEFAULT_COLOR = "10,120,255";
    }

    // Maps a style code to a color resource id
    public static int getColorResource(int style) {
        int result;
        // Codes with no case, such as 1 and 4, fall to the default resource. Codes 3 and 7 share
        // one resource, and so do 18 and 53.
        switch (style) {
            case 0:
                result = 2131100102;
                break;
            case 2:
                result = 2131100104;
                break;
            case 3:
                result = 2131100095;
                break;
            case 5:
                result = 2131100101;
                break;
            case 6:
                result = 2131100090;
                break;
            case 7:
                result = 2131100095;
                break;
            case 8:
                result = 2131100085;
                break;
            case 9:
                result = 2131100109;
                break;
            case 10:
                result = 2131100118;
                break;
            case 11:
                result = 2131100114;
                break;
            case 12:
                result = 2131100100;
                break;
            case 13:
                result = 2131100096;
                break;
            case 14:
                result = 2131100086;
                break;
            case 15:
                result = 2131100110;
                break;
            case 16:
                result = 2131100119;
                break;
            case 17:
                result = 2131100115;
                break;
            case 18:
                result = 2131100099;
                break;
            case 19:
                result = 2131100089;
                break;
            case 20:
                result = 2131100120;
                break;
            case 21:
                result = 2131100097;
                break;
            case 22:
                result = 2131100087;
                break;
            case 23:
                result = 2131100111;
                break;
            case 24:
                result = 2131100117;
                break;
            case 25:
                result = 2131100113;
                break;
            case 26:
                result = 2131100098;
                break;
            case 27:
                result = 2131100088;
                break;
            case 28:
                result = 2131100112;
                break;
            case 29:
                result = 2131100106;
                break;
            case 30:
                result = 2131100093;
                break;
            case 31:
                result = 2131100103;
                break;
            case 53:
                result = 2131100099;
                break;
            default:
                result = 2131100108;
                break;
        }
        return result;
    }

    public static int parseColor(String color) {
        int result = 0;
        // A blank string returns 0, which Android treats as fully transparent.
        if (!AppUtils.isBlank(color)) {
            // The limit of 3 keeps the first two fields separate and leaves the rest in the third.
            // "10,120,255" gives argb(255, 10, 120, 255), but "1,2,3,4" puts "3,4" in the third
            // field, so Integer.valueOf throws. Fewer than three fields throws an index exception.
            String[] colors = color.split(",", 3);
            result = Color.argb(255, Integer.valueOf(colors[0]).intValue(), Integer.valueOf(colors[1]).intValue(),
                    Integer.valueOf(colors[2]).intValue());
        }
        return result;
    }

    public static StateListDrawable createStateDrawable(Context context, int color, int fromRID,
                                                        boolean isPressedAtFirst) {
        Drawable enabled = null;
        Drawable disabled = null;
        StateListDrawable stateListDrawable = new StateListDrawable();
        // When true, the plain color is the default state and the resource drawable is used for
        // pressed, focused and selected. When false, the two are swapped. A fromRID of -1 leaves
        // the resource slot null.
        if (isPressedAtFirst) {
            enabled = new ColorDrawable(color);
            if (fromRID != -1) {
                disabled = context.getResources().getDrawable(fromRID);
            }
        } else {
            disabled = new ColorDrawable(color);
            if (fromRID != -1) {
                enabled = context.getResources().getDrawable(fromRID);
            }
        }
        // StateListDrawable uses the first state set that matches, so the empty catch-all set must
        // stay last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, disabled);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, disabled);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, disabled);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, disabled);
        stateListDrawable.addState(new int[0], enabled);
        return stateListDrawable;
    }

    public static void applyTitleBarColor(Activity activity) {
        AppConfig config = AppUtils.getSplashData(activity);
        // Paints the fixed title bar view with the title bar color parsed from the splash config.
        activity.findViewById(2131165303).setBackgroundColor(parseColor(config.getTitleBarColor()));
    }

    public static void applyTitleBarDrawable(Activity activity, int id) {
        // Uses the given drawable resource in place of a parsed color.
        activity.findViewById(2131165303).setBackgroundDrawable(activity.getResources().getDrawable(id));
    }

    public static void setIconText(Context context, TextView textview, int text) {
        // The font is created from assets on every call, and text is a string resource id drawn in
        // that font.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "iconfont/icomoon.ttf");
        textview.setTextColor(context.getResources().getColorStateList(2131296268));
        textview.setText(context.getString(text));
        textview.setTypeface(tf);
    }

    public static void setIconTextWithColor(Context context, TextView textview, int text, int color) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "iconfont/icomoon.ttf");
        // color is a color-state-list resource id, not a packed color value.
        textview.setTextColor(context.getResources().getColorStateList(color));
        textview.setText(context.getString(text));
        textview.setTypeface(tf);
    }

    public static void setIconTextSized(Context context, TextView textview, int text, int color, int size) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "iconfont/icomoon.ttf");
        textview.setTextColor(context.getResources().getColorStateList(color));
        // The int size goes through setTextSize(float), which reads it as scaled pixels.
        textview.setTextSize(size);
        textview.setText(context.getString(text));
        textview.setTypeface(tf);
    }

    public static void applyThemeColor(Activity activity, int ID) {
        AppConfig config = AppUtils.getSplashData(activity);
        // ID can be any view in the activity; it gets the theme color from the splash config.
        activity.findViewById(ID).setBackgroundColor(parseColor(config.getThemeColor()));
    }
}
