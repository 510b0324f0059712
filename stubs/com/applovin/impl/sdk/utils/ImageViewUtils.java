// Stand-in for the AppLovin SDK (not served by any registry): an image-view helper (its accessor f does nothing).
// Only what app/dispatch uses.

package com.applovin.impl.sdk.utils;

import android.net.Uri;
import android.widget.ImageView;

public class ImageViewUtils {
    public static void f(Uri uri, ImageView imageView) {
    }
}
