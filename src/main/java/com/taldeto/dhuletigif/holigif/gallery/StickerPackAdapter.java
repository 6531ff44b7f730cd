/*
 * Lists sticker packs in a RecyclerView, placing native ad rows at the positions given in
 * nativeAdPositions and showing each pack's first sticker, its name and an add button. Clicks on a
 * pack row and on the add button share one counter, and every second click shows the progress
 * dialog and loads an AdMob interstitial. That interstitial's listener falls back through Facebook
 * and StartApp before opening details or selecting the pack. Native ad rows run their own chain:
 * Facebook native when its id is set, then AdMob native, then StartApp native, then a rotating
 * custom ad from HoliHomeAct.customAdList. The listener classes in this package read and replace
 * the package-visible dialog and ad fields.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.taldeto.dhuletigif.holigif.HoliHomeAct;
import com.taldeto.dhuletigif.holigif.HoliStickerPackDetailsActivity;
import com.taldeto.dhuletigif.holigif.R;
import com.taldeto.dhuletigif.holigif.helper.GifStorage;
import com.taldeto.dhuletigif.holigif.helper.ImageUrlBuilder;
import com.taldeto.dhuletigif.holigif.pojo.CustomAdItem;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.taldeto.dhuletigif.holigif.utils.NativeAdBinder;
import com.taldeto.dhuletigif.holigif.utils.AppFolderLister;
import com.taldeto.dhuletigif.holigif.holders.NativeAdViewHolder;
import com.taldeto.dhuletigif.holigif.holders.StickerPackViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StickerPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-visible so the interstitial listeners can build Facebook and StartApp ads with it.
     */
    Context context;
    private List<HoliStickerPackPojo> packs;
    /**
     * Adapter positions that render as native ad rows, checked with contains on every
     * getItemViewType call.
     */
    private List<Integer> nativeAdPositions;
    /**
     * Last Facebook native view rendered by any row; loadAdMobNativeAd removes it from the row it
     * binds.
     */
    private View nativeAdView;
    private NativeAd nativeAd;
    /**
     * Receives the pack when the add-button flow ends, either directly or after an interstitial.
     */
    final PackSelectListener listener;
    /**
     * One dialog shared by every click flow; whichever listener ends the flow dismisses it.
     */
    ProgressDialog progressDialog;
    StartAppAd startAppAd;
    /**
     * Replaced by the fallback listeners on each attempt rather than reused.
     */
    InterstitialAd interstitialAd;
    /**
     * Stays null when no AdMob interstitial id is configured, and then both click paths skip ads
     * entirely.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public RequestManager glideManager;
    // an interstitial is tried on every clickInterval-th click
    private int clickCount = 1;
    /**
     * With clickCount starting at 1, clicks 1, 3 and 5 act at once and clicks 2, 4 and 6 try an
     * interstitial, counting row and add-button clicks together.
     */
    private int clickInterval = 2;
    /**
     * Index into HoliHomeAct.customAdList of the next custom ad; showRotatingNativeAd advances it
     * and wraps it.
     */
    private int rotationIndex = 0;

    public interface PackSelectListener {
        void onPackSelected(HoliStickerPackPojo pack);}

    public StickerPackAdapter(Context context, List<Integer> nativeAdPositions, List<HoliStickerPackPojo> packs, PackSelectListener onPackSelectListener, RequestManager requestManager) {
        this.context = context;
        this.packs = packs;
        this.nativeAdPositions = nativeAdPositions;
        this.listener = onPackSelectListener;
        // Not cancelable, so the back key cannot close it while an interstitial loads; the
        // listeners must dismiss it.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCancelable(false);
        this.glideManager = requestManager;


        // Without an AdMob interstitial id the field stays null, and clicks open details or select
        // packs with no ad.
        if(AdConfig.getInstance().getAdmobInterstitialId()!=null){
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }

    }


    /********************STARTAPP INTERSTITIAL*********************/
    final void showStartAppInterstitial(final HoliStickerPackPojo pack, final View view) {

        // Each call replaces startAppAd, which StartAppLoadListener reads back to show the ad once
        // it has loaded.
        startAppAd=new StartAppAd(context);
        startAppAd.loadAd( new StartAppLoadListener(this,pack,view));
    }

    final void openPackDetails(HoliStickerPackPojo pack, View v) {
        // Starts the details activity from the clicked view's context, carrying the pack and the
        // up-button flag.
        Intent intent = new Intent(v.getContext(), HoliStickerPackDetailsActivity.class);
        intent.putExtra(HoliStickerPackDetailsActivity.EXTRA_SHOW_UP_BUTTON, true);
        intent.putExtra(HoliStickerPackDetailsActivity.EXTRA_STICKER_PACK_DATA, pack);
        v.getContext().startActivity(intent);
    }





    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            // 2000 marks native ad rows, as getItemViewType returns; every other type gets a pack
            // row.
            case 2000:
                return new NativeAdViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.holiraw_item_nativead, parent, false));

            default:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holistickerpackslistitem, parent, false);
                return new StickerPackViewHolder(view);
        }
    }

    /********************STARTAPP NATIVE ADS*********************/
    private void loadStartAppNativeAd(final NativeAdViewHolder holder) {
        // Third step of the native chain, reached when AdMob native fails; a StartApp failure
        // moves on to the custom ad.
        holder.startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4)
                .setSecondaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                NativeAdBinder.bind(holder,glideManager);
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {

                showRotatingNativeAd(holder);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same 2000 and 4000 codes that getItemViewType returns.
        int type = getItemViewType(position);

        switch (type) {
            case 2000:
                final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // Without a Facebook native id the ad row is left unfilled, and no other network
                // is tried for it.
                if (AdConfig.getInstance().getFacebookNativeId() != null) {
                    // nativeAd is one field shared by all ad rows, so each bind replaces the ad
                    // loaded by an earlier bind; rowAd stays this row's own.
                    nativeAd = new NativeAd(context, AdConfig.getInstance().getFacebookNativeId());
                    final NativeAd rowAd = nativeAd;
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError error) {
                            // Falls back to AdMob native only if its id is set; otherwise the row
                            // stays empty.
                            if(AdConfig.getInstance().getAdmobNativeId()!=null)
                                loadAdMobNativeAd(nativeAdViewHolder);
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            // Media downloads only for the ad still held in the shared field; if a
                            // later bind of another row replaced nativeAd, this row's ad stops
                            // here.
                            if (nativeAd == null || nativeAd != ad) {

                                return;
                            }

                            nativeAd.downloadMedia();
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                            // Native ad finished downloading all assets
                            nativeAdViewHolder.adTextView.setVisibility(View.GONE);
                            rowAd.unregisterView();
                            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(context)
                                    .setTitleTextColor(Color.BLACK)
                                    .setDescriptionTextColor(Color.BLACK)
                                    .setButtonColor(Color.parseColor("#4286F4"))
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.native_ad_background))
                                    .setButtonTextColor(Color.WHITE);
                            // Stored in the shared field so that an AdMob load for a row can
                            // remove it again.
                            nativeAdView = NativeAdView.render(context, rowAd, viewAttributes);
                            // The rendered ad is added at a fixed height of 800 pixels, in place of
                            // one an earlier bind of this row added.
                            nativeAdViewHolder.nativeParent.removeAllViews();
                            nativeAdViewHolder.nativeParent.addView(nativeAdView,
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));

                        }
                    });

                    // The load caches no media; the media comes from the downloadMedia call in
                    // onAdLoaded.
                    nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);

                }

                break;
            case 4000:
                final StickerPackViewHolder packViewHolder = (StickerPackViewHolder) holder;
                final HoliStickerPackPojo pack = packs.get(position);
                // Requires at least one sticker, because the first sticker's image is the row
                // thumbnail.
                packViewHolder.stickerImage.setImageURI(ImageUrlBuilder.getStickerUri(pack.identifier, pack.getStickers().get(0).imageFileName));
                packViewHolder.titleText.setText(pack.name);
                packViewHolder.rootView.setOnClickListener(v -> {

                    // The counter is bumped on both branches, and the add button in
                    // bindInstallButton advances the same counter.
                    if (clickCount % clickInterval == 0) {
                        clickCount++;
                        progressDialog.show();
                        if (adMobInterstitial != null) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adMobInterstitial.loadAd(adRequest);
                            // This listener opens details after the ad closes or after every
                            // fallback fails.
                            adMobInterstitial.setAdListener(new InterstitialFallbackListener(this, pack, v));
                        } else {
                            // No AdMob interstitial is configured, so the dialog just shown is
                            // dismissed and details open at once.
                            progressDialog.dismiss();
                            openPackDetails(pack, v);

                        }
                    } else {
                        clickCount++;
                        openPackDetails(pack, v);
                    }
                });
                // Sets up the add button for this pack on every bind, because view holders are
                // recycled between packs.
                bindInstallButton(packViewHolder.addButtonImage, packViewHolder.addButtonLayout, pack);
                break;
        }
    }

    private void bindInstallButton(ImageView addButtonView, RelativeLayout addButtonLayout, HoliStickerPackPojo pack) {
        // Added packs show a check mark and lose their click handler, including one set while this
        // recycled holder showed a pack that was not yet added.
        if (pack.isAdded()) {
            addButtonView.setImageResource(R.drawable.ic_check_black_24dp);
            addButtonView.setClickable(false);
            addButtonLayout.setOnClickListener(null);
            // Removes the ripple background that the other branch set, again because holders are
            // recycled.
            clearBackground(addButtonView);
        } else {
            addButtonView.setImageResource(R.drawable.ic_plus_black_24dp);
            // Same counter rule as the row click, but the flow ends in listener.onPackSelected,
            // here or through FallbackAdListener.
            addButtonLayout.setOnClickListener(v -> {

                if (clickCount % clickInterval == 0) {
                    clickCount++;
                    progressDialog.show();
                    if (adMobInterstitial != null) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobInterstitial.loadAd(adRequest);
                        adMobInterstitial.setAdListener(new FallbackAdListener(this, pack));
                    } else {
                        progressDialog.dismiss();
                        listener.onPackSelected(pack);
                    }
                } else {
                    clickCount++;
                    listener.onPackSelected(pack);
                }
            });
            TypedValue outValue = new TypedValue();
            // Resolves the theme's selectableItemBackground so the button gives touch feedback.
            addButtonView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            addButtonView.setBackgroundResource(outValue.resourceId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions listed in nativeAdPositions are ad rows (2000); all others are pack rows
        // (4000).
        if (nativeAdPositions.contains(position))
                return 2000;
        else
            return 4000;
    }

    private void clearBackground(View view) {
        view.setBackground(null);
    }

    @Override
    public int getItemCount() {
        // Counts packs only; ad rows are not added to it and take positions inside this range.
        return packs.size();
    }

    public void setPacks(List<HoliStickerPackPojo> packs) {
        // Only swaps the reference; nothing here tells the RecyclerView to rebind.
        this.packs = packs;
    }


    /**
     * Last step of the native ad chain. It shows the next entry of HoliHomeAct.customAdList and
     * caches its image under GifStorage.folderPath.
     */
    private void showRotatingNativeAd(final NativeAdViewHolder holder) {

        // Glide.with throws IllegalArgumentException for a destroyed activity, and the catch below
        // absorbs it so a late fallback does not crash.
        try{
            holder.startAppContainer.setVisibility(View.GONE);
            // With no custom ad file names the row keeps only its hidden StartApp container.
            if (HoliHomeAct.customAdFileNames == null || HoliHomeAct.customAdFileNames.size() == 0)
                return;
            holder.adLoaded = true;
            holder.customAdContainer.setVisibility(View.VISIBLE);
            holder.adTextView.setVisibility(View.GONE);

            // rotationIndex is shared across rows, so rows that reach this step one after another
            // get consecutive ads.
            final CustomAdItem customAdItem= HoliHomeAct.customAdList.get(rotationIndex);
            // Splits the image URL on a literal slash; the last piece, for example c.png for
            // a/b/c.png, is the cache file name.
            final String[] sdcardFileName = customAdItem.getImageUrl().split(Pattern.quote("/"));

            ArrayList<String> customAdPathList=AppFolderLister.listFileNames();
            // A name already in the app folder listing is loaded from the local copy instead of
            // the URL.
            if (customAdPathList != null && customAdPathList.contains(sdcardFileName[sdcardFileName.length - 1])) {

                String uri=GifStorage.folderPath+"/"+sdcardFileName[sdcardFileName.length - 1];
                final RequestManager requestManager = Glide.with(context);

                // This manager caches every variant on disk and skips the memory cache.
                requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                final RequestBuilder<Drawable> builder = requestManager.load(uri);
                builder.listener(
                        new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.customAdTextView.setVisibility(View.VISIBLE);

                                // Returning false lets Glide still place the image into
                                // customAdImageView.
                                return false;
                            }
                        });
                builder.into(holder.customAdImageView);
            } else {
                final RequestManager requestManager = Glide.with(context);
                requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                RequestBuilder<Drawable> builder = requestManager.load(customAdItem.getImageUrl());

                builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        holder.customAdTextView.setVisibility(View.VISIBLE);
                        // Only resources that GifStorage accepts are written to the folder; others
                        // are just displayed.
                        if (!GifStorage.isCacheable(resource, sdcardFileName[sdcardFileName.length - 1])) {
                            return false;
                        }
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        Bitmap bitmap = bitmapDrawable.getBitmap();

                        try {

                            try (FileOutputStream out = new FileOutputStream(GifStorage.folderPath +"/"+ sdcardFileName[sdcardFileName.length - 1])) {
                                // The encoder is picked from the file name: a name containing jpg
                                // or jpeg is written as JPEG at quality 100, one containing png as
                                // PNG.
                                if (sdcardFileName[sdcardFileName.length - 1].toLowerCase().contains("jpg")
                                        || sdcardFileName[sdcardFileName.length - 1].toLowerCase().contains("jpeg")) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } else if(sdcardFileName[sdcardFileName.length - 1].toLowerCase().contains("png")){
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                }
                                // PNG is a lossless format, the compression factor (100) is ignored
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                });
                builder.into(holder.customAdImageView);
            }


            // A click sets HoliHomeAct's static custom-ad flags, then opens the store page for the
            // ad's package id.
            holder.customAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    HoliHomeAct.customAdClicked=true;
                    HoliHomeAct.customAdState=1;
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + customAdItem.getPackageId())));

                }
            });

            // Wraps after the last entry: with three ads the index runs 0, 1, 2, 0.
            if(rotationIndex==HoliHomeAct.customAdList.size()-1)
                rotationIndex=0;
            else
                rotationIndex++;
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }


    }

    /********************ADMOB NATIVE ADS*********************/
    private void loadAdMobNativeAd( final NativeAdViewHolder holder) {

        // Second step of the native chain; video ads start muted.
        final VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, AdConfig.getInstance().getAdmobNativeId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Takes out a Facebook view this row may hold before binding the AdMob ad.
                        if (nativeAdView != null) {
                            holder.nativeParent.removeView(nativeAdView);
                        }

                        NativeAdBinder.bind(holder,unifiedNativeAd);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // An AdMob failure moves on to StartApp native, whose own failure ends in
                        // the rotating custom ad.
                        loadStartAppNativeAd(holder);
                    }
                })
                .withNativeAdOptions(adOptions).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
