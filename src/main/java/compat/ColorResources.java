/*
 * Resolves a color resource id to its packed ARGB value, delegating to ContextCompat on every API
 * level.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorResources {

    private ColorResources() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
