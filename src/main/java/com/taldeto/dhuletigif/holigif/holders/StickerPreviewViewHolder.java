/*
 * Keeps the single SimpleDraweeView of a sticker preview cell, found once by the sticker_preview
 * id, so the adapter can set its size, padding and image without looking it up again.
 */
package com.taldeto.dhuletigif.holigif.holders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldeto.dhuletigif.holigif.R;

public class StickerPreviewViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView stickerPreview;
    public StickerPreviewViewHolder(@NonNull View itemView) {
        super(itemView);
        this.stickerPreview = itemView.findViewById(R.id.sticker_preview);
    }
}
