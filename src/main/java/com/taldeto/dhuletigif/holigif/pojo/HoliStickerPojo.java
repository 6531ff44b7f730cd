/*
 * Holds one sticker's file name and emoji list from contents.json, plus the byte size set after
 * its file is read. It parcels all three values, so stickers can travel inside a parcelled pack.
 */
package com.taldeto.dhuletigif.holigif.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a pack: its file name, its emojis and the file's size in bytes.
 */
public class HoliStickerPojo implements Parcelable {

    public final String imageFileName;
    public final List<String> emojis;
    private long size;

    public HoliStickerPojo(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    private HoliStickerPojo(Parcel in) {
        imageFileName = in.readString();
        // The read order must match writeToParcel: file name, then emoji list, then size.
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    public static final Creator<HoliStickerPojo> CREATOR = new Creator<HoliStickerPojo>() {
        @Override
        public HoliStickerPojo createFromParcel(Parcel in) {
            return new HoliStickerPojo(in);
        }

        @Override
        public HoliStickerPojo[] newArray(int size) {
            return new HoliStickerPojo[size];
        }
    };

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        // The emojis are written as a string list, which createStringArrayList reads back as an
        // ArrayList.
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }
}
