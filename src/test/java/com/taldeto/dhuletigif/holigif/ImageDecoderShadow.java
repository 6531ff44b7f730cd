package com.taldeto.dhuletigif.holigif;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Host fix for Robolectric 4.18.1 on Android 15: ImageView.setImageURI on a content Uri (the sticker
 * provider's files) reaches ImageDecoder's newer native nCreate(FileDescriptor, long, ...), which the
 * default graphics shadow lacks; the file is handed to the shadow's stream form of the same call.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ImageDecoderShadow extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
