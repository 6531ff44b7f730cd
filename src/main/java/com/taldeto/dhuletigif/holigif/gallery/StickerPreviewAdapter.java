/*
 * Feeds one sticker pack's images into a RecyclerView as fixed-size square previews.
 * onCreateViewHolder inflates each cell and sizes and pads its image view from the constructor's
 * values. onBindViewHolder shows the placeholder drawable and then points the view at the
 * sticker's URI, which is built from the pack identifier and the sticker's file name. getItemCount
 * caps the count by maxCount, which nothing in this class changes from 0, so every sticker in the
 * pack is shown.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.dhuletigif.holigif.R;
import com.taldeto.dhuletigif.holigif.helper.ImageUrlBuilder;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.holders.StickerPreviewViewHolder;

public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewViewHolder> {

    private HoliStickerPackPojo stickerPack;
    private final LayoutInflater inflater;
    private final int placeholderRes;
    private final int size;
    private int padding;
    private int maxCount;
    public StickerPreviewAdapter(final LayoutInflater layoutInflater, @DrawableRes final int placeholderResource, final int imageSize, final int imagePadding, final HoliStickerPackPojo stickerPack) {
        this.size = imageSize;
        this.padding = imagePadding;
        this.maxCount = 0;

        this.inflater = layoutInflater;
        this.placeholderRes = placeholderResource;
        this.stickerPack = stickerPack;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPreviewViewHolder holder, int position) {

        holder.stickerPreview.setImageResource(this.placeholderRes);

        // position indexes straight into the pack's sticker list, and it stays in range because
        // getItemCount never exceeds that list's size.
        holder.stickerPreview.setImageURI(ImageUrlBuilder.getStickerUri(stickerPack.identifier,stickerPack.getStickers().get(position).imageFileName));
    }

    @Override
    public int getItemCount() {
        int count = this.stickerPack.getStickers().size();
        // A maxCount of 0 means no limit.
        return this.maxCount > 0 ? Math.min(count, this.maxCount) : count;
    }

    @NonNull
    @Override
    public StickerPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view to the parent itself; parent is
        // still passed so the layout's params are resolved.
        View view  = this.inflater.inflate(R.layout.holistickerimage, parent, false);
        StickerPreviewViewHolder holder = new StickerPreviewViewHolder(view);
        ViewGroup.LayoutParams layoutParams = holder.stickerPreview.getLayoutParams();
        // Width and height take the same value, so each preview is a square of size pixels; the
        // equal padding on all four sides shrinks the image inside that square.
        layoutParams.width = layoutParams.height = this.size;
        holder.stickerPreview.setLayoutParams(layoutParams);
        holder.stickerPreview.setPadding(this.padding,this.padding,this.padding,this.padding);
        return holder;
    }

}
