/*
 * Looks up resource ids by name at run time through Resources.getIdentifier. Each method fixes the
 * resource type (layout, string, array, drawable, style, id, color, raw or styleable) and searches
 * the app's own package. getIdentifier returns 0 when no resource matches, so callers must check
 * for 0 before using the id; for example, getDrawableId(context, "missing_icon") yields 0 when the
 * app has no drawable of that name.
 */
package com.prirerex.util;

import android.content.Context;

public class ResourceUtils {
    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getApplicationInfo().packageName);
    }

    public static int getStringId(Context context, String valueName) {
        return context.getResources().getIdentifier(valueName, "string", context.getApplicationInfo().packageName);
    }

    public static int getStringArrayId(Context context, String valueName) {
        return context.getResources().getIdentifier(valueName, "array", context.getApplicationInfo().packageName);
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getApplicationInfo().packageName);
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getApplicationInfo().packageName);
    }

    public static int getId(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "id", context.getApplicationInfo().packageName);
    }

    public static int getColorId(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getApplicationInfo().packageName);
    }

    public static int getRawId(Context context, String rawName) {
        return context.getResources().getIdentifier(rawName, "raw", context.getApplicationInfo().packageName);
    }

    public static int getStyleableId(Context context, String styleableName) {
        return context.getResources().getIdentifier(styleableName, "styleable", context.getApplicationInfo().packageName);
    }
}
