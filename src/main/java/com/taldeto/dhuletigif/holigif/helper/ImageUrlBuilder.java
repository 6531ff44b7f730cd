package com.taldeto.dhuletigif.holigif.helper;

import android.content.ContentResolver;
import android.net.Uri;

import com.taldeto.dhuletigif.holigif.provider.StickerContentProvider;

public class ImageUrlBuilder {

    /**
     * A file of a sticker pack as StickerContentProvider serves it, e.g.
     * content://&lt;authority&gt;/stickers_asset/1/01.webp.
     */
    public static Uri getStickerUri(String identifier, String fileName) {
        // appendPath encodes each segment, so an identifier that contains a slash still stays a
        // single path segment.
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(StickerContentProvider.AUTHORITY)
                .appendPath("stickers_asset")
                .appendPath(identifier)
                .appendPath(fileName)
                .build();
    }
}
