/*
 * Binds a mixed list where positions in HoliGifListAct.adPositions show house ads from
 * HoliHomeAct.gifAdList and the rest show GIF thumbnails. A tap that is due for an ad shows a
 * non-cancelable wait dialog and starts a chain of listeners: AdMob first, then Facebook if AdMob
 * fails, then StartApp if Facebook fails, with openDetail at the end of each branch. The listeners
 * reach back into the package-private fields progressDialog, adMobInterstitial,
 * facebookInterstitial and startAppAd, so the adapter and the listeners share those fields.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.taldeto.dhuletigif.holigif.HoliGifDetail;
import com.taldeto.dhuletigif.holigif.HoliGifListAct;
import com.taldeto.dhuletigif.holigif.HoliHomeAct;
import com.taldeto.dhuletigif.holigif.R;
import com.taldeto.dhuletigif.holigif.pojo.CustomAdItem;
import com.taldeto.dhuletigif.holigif.pojo.GifGridItem;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.List;

/**
 * Adapter for the GIF grid. Positions listed in HoliGifListAct.adPositions show a house ad. All
 * other positions show a GifGridItem that opens HoliGifDetail, with an interstitial on every second
 * tap.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Set by showStartAppAd before loading, so StartAppListener can show it once it is received.
     */
    StartAppAd startAppAd;
    Context context;
    ProgressDialog progressDialog;
    private List<Object> items;
    /**
     * Starts at 1, so the first tap opens directly. Tap 1 gives 1 % 2 = 1 and opens the GIF, tap 2
     * gives 2 % 2 = 0 and shows an ad, and tap 3 opens directly again.
     */
    private int clickCount = 1;
    private int adInterval = 2;//we will show ad after 2 clicks

    public GalleryAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;

        // Non-cancelable, so the user waits until a listener in the ad chain dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        // Without an AdMob id no interstitial is created, and showAdThenOpen then opens the item
        // with no ad.
        if (AdConfig.getInstance().getAdmobInterstitialId() != null) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this.context);
            adMobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }
    }

    /**
     * The item must be a GifGridItem, and its resource id goes to the detail screen under the "gif"
     * extra. Every ad path ends here once its ad is closed or fails.
     */
    void openDetail(Object item) {
        Intent in = new Intent(context, HoliGifDetail.class);
        GifGridItem gifItem = (GifGridItem) item;
        in.putExtra("gif", gifItem.getGifResId());
        context.startActivity(in);
    }

    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    InterstitialAd facebookInterstitial;

    /**
     * Last fallback of the chain, called from FacebookAdListener.onError; each call replaces any
     * earlier StartAppAd.
     */
    void showStartAppAd(Object item) {
        this.startAppAd = new StartAppAd(context);
        this.startAppAd.loadAd(new StartAppListener(this, item));
    }

    private void showAdThenOpen(Object item) {

        try {
            // Whichever listener ends the chain dismisses this, or the else branch below does when
            // there is no AdMob ad.
            progressDialog.show();

            if (adMobInterstitial != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adMobInterstitial.loadAd(adRequest);
                // The listener carries the item, so the tapped GIF opens after the ad closes or
                // after every network fails.
                adMobInterstitial.setAdListener(new InterstitialListener(this, item));
            } else {

                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    openDetail(item);

                } catch (IllegalArgumentException e1) {
                    progressDialog.cancel();
                    e1.printStackTrace();
                }
            }
        } catch (NullPointerException e1) {
            // A NullPointerException anywhere in the ad setup falls back to opening the item
            // without an ad.
            e1.printStackTrace();
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                openDetail(item);

            } catch (IllegalArgumentException e3) {
                e3.printStackTrace();
                progressDialog.cancel();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(context).inflate(R.layout.holicontent_gallery, parent, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        try {
            int viewType = getItemViewType(position);
            final GalleryViewHolder holder = (GalleryViewHolder) holder1;

            // 12 is the house-ad view type from getItemViewType; 22 is a GIF.
            if (viewType == 12) {

                try {
                    holder.adLabel.setVisibility(View.VISIBLE);
                    // Which ad shows depends on the shared HoliGifListAct.adIndex, not on the
                    // position.
                    final CustomAdItem item = HoliHomeAct.gifAdList.get(HoliGifListAct.adIndex);

                    Glide.with(context)
                            .load(item.getImageUrl())
                            .into(holder.thumbnail);

                    holder.thumbnail.setOnClickListener(view -> {
                        // Flags in HoliHomeAct are set before leaving for the store page, which is
                        // built from the ad's package id.
                        HoliHomeAct.customAdClicked = true;
                        HoliHomeAct.customAdState = 2;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageId())));
                    });

                    // Advances adIndex in a cycle on every bind of an ad slot. With three ads it
                    // goes 0, 1, 2, 0, so a slot bound again after scrolling shows the next ad.
                    if (HoliGifListAct.adIndex != (HoliHomeAct.gifAdList.size() - 1)) {
                        HoliGifListAct.adIndex++;
                    } else {
                        HoliGifListAct.adIndex = 0;
                    }

                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }

            } else {

                try {
                    holder.adLabel.setVisibility(View.GONE);

                    // RGB_565 uses 2 bytes per pixel instead of 4, which halves thumbnail memory.
                    // The launcher icon shows while loading and on error.
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                            .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .centerCrop();

                    Glide.with(context)
                            .load(((GifGridItem) items.get(position)).getGifResId())
                            .apply(options)
                            .into(holder.thumbnail);

                    holder.thumbnail.setOnClickListener(view -> {
                        // Looked up at tap time, using the position captured when the view was
                        // bound.
                        Object item = items.get(position);

                        if (clickCount % adInterval == 0) {
                            // The counter grows on both branches, so ads come every adInterval
                            // taps whatever happens later in the ad chain.
                            clickCount++;

                            showAdThenOpen(item);

                        } else {
                            clickCount++;
                            Intent in = new Intent(context, HoliGifDetail.class);
                            GifGridItem gifItem = (GifGridItem) item;
                            in.putExtra("gif", gifItem.getGifResId());
                            context.startActivity(in);
                        }
                    });

                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Any other failure while binding, such as a non-GifGridItem in a GIF slot, is logged
            // and shown as a toast instead of crashing.
            e.printStackTrace();
            Toast.makeText(context, "Some error Occurs", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad slots are chosen by position alone, so whatever item is stored at that position is
        // ignored.
        if (HoliGifListAct.adPositions.contains(position)) {
            return 12;
        } else {
            return 22;
        }
    }


    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView adLabel;

        GalleryViewHolder(final View itemView) {
            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.imageView2);
            this.adLabel = itemView.findViewById(R.id.adtextView);
        }
    }

}
