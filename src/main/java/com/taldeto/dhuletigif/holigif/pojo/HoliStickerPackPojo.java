/*
 * Holds one pack's metadata from contents.json in final fields, plus three values set after
 * construction: the sticker list, the total byte size and the added flag. It is Parcelable so a
 * list of packs can travel in an intent. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, or every later field is read out of place.
 */
package com.taldeto.dhuletigif.holigif.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker pack as listed in assets/contents.json, with its stickers, their total size in bytes
 * and whether WhatsApp already holds it.
 */
public class HoliStickerPackPojo implements Parcelable {

    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    /**
     * Stays null until setStickers is called; the loader sets it right after constructing the
     * pack.
     */
    private List<HoliStickerPojo> stickers;
    private long totalSize;
    /**
     * Defaults to false until setAdded is called.
     */
    private boolean added;

    public HoliStickerPackPojo(String identifier, String name, String publisher, String trayImageFile,
                               String publisherEmail, String publisherWebsite,
                               String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    private HoliStickerPackPojo(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        // The read order mirrors writeToParcel: eight strings, then the typed sticker list, then
        // the long total, then one byte for the flag.
        stickers = in.createTypedArrayList(HoliStickerPojo.CREATOR);
        totalSize = in.readLong();
        // The boolean travels as a byte, and any nonzero value reads back as true.
        added = in.readByte() != 0;
    }

    public static final Creator<HoliStickerPackPojo> CREATOR = new Creator<HoliStickerPackPojo>() {
        @Override
        public HoliStickerPackPojo createFromParcel(Parcel in) {
            return new HoliStickerPackPojo(in);
        }

        @Override
        public HoliStickerPackPojo[] newArray(int size) {
            return new HoliStickerPackPojo[size];
        }
    };

    public List<HoliStickerPojo> getStickers() {
        return stickers;
    }

    public void setStickers(List<HoliStickerPojo> stickers) {
        this.stickers = stickers;
    }

    /**
     * Returns the summed byte size of the stickers, which is the value passed to setTotalSize
     * rather than one computed here.
     */
    public long getSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        // writeTypedList writes each sticker through HoliStickerPojo.writeToParcel, which pairs
        // with createTypedArrayList and its CREATOR on the read side.
        dest.writeTypedList(stickers);
        dest.writeLong(totalSize);
        // true is written as 1 and false as 0, to match the nonzero test in the Parcel
        // constructor.
        dest.writeByte((byte) (added ? 1 : 0));
    }
}
