/*
 * Gives subclasses one call, addStickerPack, that sends WhatsApp's enable-sticker-pack intent. The
 * intent names a pack by its identifier, by the authority of the provider that serves it, and by
 * its display name.
 */
package com.taldeto.dhuletigif.holigif;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.taldeto.dhuletigif.holigif.provider.StickerContentProvider;

/**
 * Base of the sticker screens: asks WhatsApp to add a pack served by StickerContentProvider.
 */
public abstract class AddStickerPackActivity extends BackNavActivity {

    protected void addStickerPack(String identifier, String name) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", name);
        try {
            // The answer comes back to this activity's onActivityResult under request code 200. If
            // no app handles the action, the catch shows a toast instead of letting the exception
            // end the activity.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
