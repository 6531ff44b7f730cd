package com.taldeto.dhuletigif.holigif.helper;

import android.os.Environment;

public class GifStorage {

    // The app's folder under external storage; HoliGifDetail saves its GIFs into it too.
    public static String folderPath = Environment.getExternalStorageDirectory() + "/Holi2020GIF";
}
