package com.taldeto.dhuletigif.holigif.helper;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

public class GifStorage {

    // The app's folder under external storage; HoliGifDetail saves its GIFs into it too.
    public static String folderPath = Environment.getExternalStorageDirectory() + "/Holi2020GIF";

    /**
     * Only a still image named jpg, jpeg or png is cached as a house-ad image; any other (a GIF,
     * say) is loaded from its URL each time.
     */
    public static boolean isCacheable(Drawable image, String fileName) {
        String name = fileName.toLowerCase();
        return image instanceof BitmapDrawable && (name.contains("jpg") || name.contains("jpeg") || name.contains("png"));
    }
}
