/*
 * Caches the views of one sticker-pack list row: the row view itself, the pack's image and title,
 * and the add button's image and its surrounding layout. Each is looked up once by id when the
 * holder is built, so binding code can reach them without repeated findViewById calls.
 */
package com.taldeto.dhuletigif.holigif.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.dhuletigif.holigif.R;

public class StickerPackViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView stickerImage;
    public ImageView addButtonImage;
    public RelativeLayout addButtonLayout;
    public TextView titleText;

    public StickerPackViewHolder(View v) {
        super(v);
        this.rootView=v;

        this.stickerImage = v.findViewById(R.id.stickerImage);
        this.titleText= v.findViewById(R.id.sticker_pack_title);
        this.addButtonImage=v.findViewById(R.id.add_button_on_list);
        this.addButtonLayout=v.findViewById(R.id.addButtonClick);
    }
}
