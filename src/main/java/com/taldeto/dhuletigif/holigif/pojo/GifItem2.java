package com.taldeto.dhuletigif.holigif.pojo;

/**
 * One GIF of the grid, by its drawable resource id.
 */
public class GifItem2 {

    private int gifResId;

    public GifItem2(int gifResId) {
        this.gifResId = gifResId;
    }

    public int getGifResId() {
        return gifResId;
    }
}
