/*
 * Schedules a search of the public Downloads folder for the most recently modified file ending in
 * the given extension, then opens that file in a viewer app through the FileProvider registered as
 * the package name plus ".provider". Constructing the object is the whole action, and the object
 * keeps no state.
 */
package com.taldeto.dhuletigif.holigif.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a finished house-ad download: after the given delay, the newest file with the given
 * extension in the public Downloads folder is shown through an ACTION_VIEW intent.
 */
public class Holiadtaskclass {

    public Holiadtaskclass(final String extension, int delaySeconds, final Context context) {
        // The main-looper handler runs the search after delaySeconds. Multiplying by 1000L keeps
        // the milliseconds in long arithmetic.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openNewestDownload(extension, context);
            }
        }, delaySeconds * 1000L);
    }

    private static void openNewestDownload(String extension, Context context) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null when the folder is missing or cannot be read, and in that case
        // nothing is opened.
        if (files == null) {
            return;
        }
        // Both the extension and each file name are lower-cased, so extension "GIF" matches
        // "a.gif". The leading dot stops a name such as "xgif" from matching.
        String suffix = "." + extension.toLowerCase();
        File newest = null;
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(suffix)
                    && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        if (newest == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newest),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()));
        // NEW_TASK lets a non-activity context start the viewer. The read grant lets the viewer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
