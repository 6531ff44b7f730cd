package com.taldeto.dhuletigif.holigif.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.taldeto.dhuletigif.holigif.helper.StickerPackLoader;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPojo;

import org.json.JSONException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves the packs of assets/contents.json by WhatsApp's sticker-provider contract: metadata,
 * metadata/&lt;identifier&gt;, stickers/&lt;identifier&gt; and the files at
 * stickers_asset/&lt;identifier&gt;/&lt;file&gt;.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * This must equal the authority the provider is registered under. Intents and URIs elsewhere
     * are built from this constant.
     */
    public static final String AUTHORITY = "com.taldeto.dhuletigif.holigif.stickercontentprovider";

    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKER_FILE = 4;

    /**
     * Each * matches exactly one path segment, so stickers_asset/1/01.webp maps to STICKER_FILE
     * while metadata/1/x matches nothing.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_FILE);
    }

    private List<HoliStickerPackPojo> packs;

    @Override
    public boolean onCreate() {
        // Nothing is loaded here; the assets are first read by whichever query or file request
        // arrives first.
        return true;
    }

    /**
     * The method is synchronized, so concurrent calls parse the JSON only once. A read or parse
     * error becomes an IllegalStateException, and because packs stays null, the next call tries
     * again.
     */
    private synchronized List<HoliStickerPackPojo> getPacks() {
        if (packs == null) {
            try {
                packs = StickerPackLoader.fetchStickerPacks(getContext());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read contents.json", e);
            }
        }
        return packs;
    }

    /**
     * A linear search by identifier that returns null when no pack matches. Callers turn that null
     * into an empty cursor or a FileNotFoundException.
     */
    private HoliStickerPackPojo findPack(String identifier) {
        for (HoliStickerPackPojo pack : getPacks()) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == METADATA) {
            return packCursor(getPacks());
        }
        // Only METADATA needs no identifier. Any URI that is not one of the two single-pack forms
        // is rejected here, including file URIs.
        if (match != METADATA_SINGLE_PACK && match != STICKERS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The last segment is the identifier in both metadata/<id> and stickers/<id>.
        HoliStickerPackPojo pack = findPack(uri.getLastPathSegment());
        if (match == METADATA_SINGLE_PACK) {
            // An unknown identifier gives an empty cursor that still has the metadata columns, not
            // an exception.
            return packCursor(pack == null ? new ArrayList<HoliStickerPackPojo>() : Collections.singletonList(pack));
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
        if (pack != null) {
            for (HoliStickerPojo sticker : pack.getStickers()) {
                // The emojis are joined with commas, so a sticker whose emojis are A and B gets
                // the value "A,B".
                cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
            }
        }
        return cursor;
    }

    private Cursor packCursor(List<HoliStickerPackPojo> list) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "sticker_pack_identifier",
                "sticker_pack_name",
                "sticker_pack_publisher",
                "sticker_pack_icon",
                "android_play_store_link",
                "ios_app_download_link",
                "sticker_pack_publisher_email",
                "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website",
                "image_data_version",
                "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"});
        // Every pack row points to this app's own store page, built from its package name.
        String storeLink = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
        // Row values are positional and must follow the column list. For example, trayImageFile
        // goes under sticker_pack_icon and the empty string under ios_app_download_link.
        for (HoliStickerPackPojo pack : list) {
            // The shipped files never change, so their data version stays 1; the stickers are static.
            cursor.addRow(new Object[]{
                    pack.identifier,
                    pack.name,
                    pack.publisher,
                    pack.trayImageFile,
                    storeLink,
                    "",
                    pack.publisherEmail,
                    pack.publisherWebsite,
                    pack.privacyPolicyWebsite,
                    pack.licenseAgreementWebsite,
                    "1",
                    0,
                    0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The path segments are stickers_asset, the identifier and the file name, so index 1 holds
        // the pack and index 2 the file.
        if (MATCHER.match(uri) == STICKER_FILE) {
            List<String> segments = uri.getPathSegments();
            HoliStickerPackPojo pack = findPack(segments.get(1));
            String fileName = segments.get(2);
            // Only the pack's tray image or one of its listed sticker files is opened; any other
            // name, or an unknown pack, falls through to FileNotFoundException.
            if (pack != null && isPackFile(pack, fileName)) {
                try {
                    // openFd needs the asset to be stored uncompressed in the APK. Any
                    // IOException, including a missing file, is rethrown as FileNotFoundException.
                    return getContext().getAssets().openFd(pack.identifier + "/" + fileName);
                } catch (IOException e) {
                    throw new FileNotFoundException(e.getMessage());
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    private boolean isPackFile(HoliStickerPackPojo pack, String fileName) {
        if (fileName.equals(pack.trayImageFile)) {
            return true;
        }
        for (HoliStickerPojo sticker : pack.getStickers()) {
            if (fileName.equals(sticker.imageFileName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                // The dir types mark results with many rows, and the item type marks the
                // single-pack result.
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKER_FILE:
                // Only names ending in .png are typed image/png; every other file is reported as
                // image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
