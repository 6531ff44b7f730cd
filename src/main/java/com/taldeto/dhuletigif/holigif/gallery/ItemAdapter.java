/*
 * Fills a list or grid with GalleryItem thumbnails loaded by Glide and their names. Rows are
 * reused through the holder kept in each view's tag.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldeto.dhuletigif.holigif.R;
import com.taldeto.dhuletigif.holigif.pojo.GalleryItem;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {


    Context context;
    ArrayList<GalleryItem> items;
    GalleryItem currentItem;

    public ItemAdapter(Context context, ArrayList<GalleryItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Uses the system density, so 35 dp at density 2.0 gives 70 px. The cast drops any fraction,
     * so 35 dp at 1.5 gives 52.5 and becomes 52.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // When a recycled view is passed in, the holder from its tag replaces this one.
        ItemHolder holder = new ItemHolder();
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = mInflater.inflate(R.layout.holigalleryitemone, null);
            holder.thumb = view.findViewById(R.id.thumbImage);
            holder.title = view.findViewById(R.id.name);
            // Set only when a row is first inflated; recycled rows keep the height they already
            // have.
            holder.title.setHeight(dpToPx(context, 35));
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // Overwritten on each call, so it holds only the most recently bound item.
        currentItem = items.get(position);
        Glide.with(context)
                .load(currentItem.getImage())
                .into(holder.thumb);
        holder.title.setText(currentItem.getName());
        return view;
    }

    public class ItemHolder {
        ImageView thumb;
        TextView title;
    }
}
