package com.taldeto.dhuletigif.holigif.pojo;

/**
 * One GIF of the grid, by its drawable resource id.
 */
public class GifGridItem {

    private int gifResId;

    public GifGridItem(int gifResId) {
        this.gifResId = gifResId;
    }

    public int getGifResId() {
        return gifResId;
    }
}
