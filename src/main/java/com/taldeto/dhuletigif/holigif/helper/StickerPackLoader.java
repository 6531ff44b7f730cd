/*
 * Parses assets/contents.json into pack objects. For each sticker it reads the whole asset file to
 * record its size in bytes, and it adds those sizes into the pack's total. Both the chooser screen
 * and the content provider call this; every call rereads all the assets, and any missing key,
 * malformed JSON or missing sticker file stops the whole load with an exception.
 */
package com.taldeto.dhuletigif.holigif.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sticker packs described in assets/contents.json. Each pack's files sit in
 * assets/&lt;identifier&gt;/.
 */
public class StickerPackLoader {

    public static ArrayList<HoliStickerPackPojo> fetchStickerPacks(Context context) throws IOException, JSONException {
        AssetManager assets = context.getAssets();
        // The file is read fully into memory and decoded as UTF-8, which keeps the emoji strings
        // intact.
        String json = new String(readAsset(assets, "contents.json"), StandardCharsets.UTF_8);
        // The top level must be an object holding a sticker_packs array; otherwise getJSONArray
        // throws JSONException.
        JSONArray packsJson = new JSONObject(json).getJSONArray("sticker_packs");
        ArrayList<HoliStickerPackPojo> packs = new ArrayList<>();
        for (int i = 0; i < packsJson.length(); i++) {
            JSONObject packJson = packsJson.getJSONObject(i);
            // Every metadata key is required, because getString throws on an absent key, so one
            // incomplete pack fails the whole list.
            HoliStickerPackPojo pack = new HoliStickerPackPojo(
                    packJson.getString("identifier"),
                    packJson.getString("name"),
                    packJson.getString("publisher"),
                    packJson.getString("tray_image_file"),
                    packJson.getString("publisher_email"),
                    packJson.getString("publisher_website"),
                    packJson.getString("privacy_policy_website"),
                    packJson.getString("license_agreement_website"));
            JSONArray stickersJson = packJson.getJSONArray("stickers");
            List<HoliStickerPojo> stickers = new ArrayList<>();
            long totalSize = 0;
            for (int j = 0; j < stickersJson.length(); j++) {
                JSONObject stickerJson = stickersJson.getJSONObject(j);
                JSONArray emojisJson = stickerJson.getJSONArray("emojis");
                List<String> emojis = new ArrayList<>();
                for (int k = 0; k < emojisJson.length(); k++) {
                    emojis.add(emojisJson.getString(k));
                }
                HoliStickerPojo sticker = new HoliStickerPojo(stickerJson.getString("image_file"), emojis);
                // The size is found by reading assets/<identifier>/<image_file> in full. For
                // example, a 20000-byte sticker adds 20000 to totalSize, so two of them give a
                // pack size of 40000.
                sticker.setSize(readAsset(assets, pack.identifier + "/" + sticker.imageFileName).length);
                totalSize += sticker.getSize();
                stickers.add(sticker);
            }
            pack.setStickers(stickers);
            pack.setTotalSize(totalSize);
            packs.add(pack);
        }
        return packs;
    }

    private static byte[] readAsset(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are copied in 8 KB chunks until read returns -1. Try-with-resources closes the
            // stream even when reading fails.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
