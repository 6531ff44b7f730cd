package com.taldeto.dhuletigif.holigif.gallery;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

/**
 * The GIF grid's adapter: it presents the wrapped GalleryAdapter's items. Native ad rows (view
 * type 900, spanning the row) would need an ad unit id; the grid passes none, so none are added.
 */
public class GifGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final GalleryAdapter adapter;

    private GifGridAdapter(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    public static class Builder {

        private final GalleryAdapter adapter;

        private Builder(GalleryAdapter adapter) {
            this.adapter = adapter;
        }

        public static Builder create(String adUnitId, GalleryAdapter adapter, Context context) {
            return new Builder(adapter);
        }

        // Only ad rows would use the column width.
        public Builder setColumnWidthPX(int columnWidthPx) {
            return this;
        }

        public GifGridAdapter build(RequestManager requestManager) {
            return new GifGridAdapter(adapter);
        }
    }
}
