/*
 * Asks WhatsApp whether this app's pack with a given identifier has been added. It does so by
 * querying WhatsApp's whitelist-check content provider, passing this app's provider authority and
 * the pack identifier as query parameters.
 */
package com.taldeto.dhuletigif.holigif;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.taldeto.dhuletigif.holigif.provider.StickerContentProvider;

public class StickerPackChecker {

    /**
     * Whether WhatsApp is installed and its whitelist-check provider reports this app's pack as
     * added.
     */
    public static boolean isPackAdded(Context context, String identifier) {
        try {
            // If the WhatsApp package is not installed, there is no provider to ask, so the method
            // returns false right away.
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only a first row whose result column equals 1 counts as added. A null or empty
            // cursor gives false, and a missing result column throws.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
