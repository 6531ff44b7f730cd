/*
 * Shows one sticker pack (name, tray icon, size and a grid of sticker previews) with a button that
 * adds it through the inherited addStickerPack, and fills the screen with ads. Native ads fall
 * through a chain: Facebook, then AdMob on error, then StartApp on failure, and finally a rotating
 * custom ad taken from static lists in HoliHomeAct. An AdMob interstitial is tried on some clicks
 * of the add button, counted in the static HoliStickerPackListActivity.clickCount that this
 * activity shares with that screen. Each resume runs PackLoadTask, which checks off the main
 * thread whether the pack is already added and swaps the button for the "already added" text.
 */
package com.taldeto.dhuletigif.holigif;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.taldeto.dhuletigif.holigif.gallery.StickerPreviewAdapter;
import com.taldeto.dhuletigif.holigif.helper.GifStorage;
import com.taldeto.dhuletigif.holigif.helper.ImageUrlBuilder;
import com.taldeto.dhuletigif.holigif.pojo.CustomAdItem;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.taldeto.dhuletigif.holigif.utils.AdLayoutHelper;
import com.taldeto.dhuletigif.holigif.utils.BannerAdLoader;
import com.taldeto.dhuletigif.holigif.utils.NativeAdBinder;
import com.taldeto.dhuletigif.holigif.utils.AppFolderLister;
import com.taldeto.dhuletigif.holigif.holders.NativeAdViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class HoliStickerPackDetailsActivity extends AddStickerPackActivity {

  /**
   * Non-cancelable dialog shown while the interstitial loads on an add click; in that path it is
   * handed to AdFallbackListener rather than dismissed here.
   */
  ProgressDialog progressDialog;
  RelativeLayout nativeAdContainer;
  // An interstitial is shown on every adInterval-th click of the add button
  int adInterval = 2;
  private RelativeLayout bannerContainer;
  InterstitialAd interstitialAd;
  public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";
  public static final String EXTRA_STICKER_PACK_DATA = "sticker_pack";
  com.facebook.ads.InterstitialAd facebookInterstitialAd;
  NativeAd nativeAd;
  StartAppAd startAppAd;
  private RecyclerView stickerList;
  private GridLayoutManager layoutManager;
  private StickerPreviewAdapter adapter;
  private int spanCount;
  private View addToWhatsAppButton;
  private View alreadyAddedText;
  private View divider;
  HoliStickerPackPojo stickerPack;
  /**
   * Task for the current resume; replaced in every onResume and cancelled in onPause.
   */
  private PackLoadTask loadTask;
  private RelativeLayout customAdContainer;
  private TextView adTextDetail, adTextCustom;
  private ImageView customAdImage;
  /**
   * Second link of the native-ad chain, reached only from the Facebook error callback. On success
   * the ad is bound into a freshly inflated holder; on failure the same holder is passed on to
   * StartApp, so both fallbacks share one inflated layout.
   */
  private void loadAdMobNativeAd() {
    NativeAdViewHolder holder = new NativeAdViewHolder(LayoutInflater.from(this).inflate(R.layout.holiraw_item_nativead, null));
    VideoOptions videoOptions = new VideoOptions.Builder()
            .setStartMuted(true)
            .build();
    NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build();
    AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.getInstance().getAdmobNativeId());
    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
      @Override
      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Hides the placeholder ad label once a real ad is about to occupy the container.
        adTextDetail.setVisibility(View.GONE);
        NativeAdBinder.bind(holder, unifiedNativeAd);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(holder.itemView);
      }
    }).withAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        // The holder is not yet attached to any parent here, so StartApp can add it to the
        // container itself.
        loadStartAppNativeAd(holder);
      }
    }).withNativeAdOptions(nativeAdOptions).build().loadAd(new AdRequest.Builder().build());
  }
  /**
   * Third link of the chain. The holder's StartApp ad object loads the ad and, on success, is
   * bound with this activity's Glide manager; on failure the chain ends in loadCustomAd.
   */
  private void loadStartAppNativeAd(NativeAdViewHolder holder) {

    holder.startAppNativeAd.loadAd(new NativeAdPreferences()
            .setAutoBitmapDownload(true)
            .setPrimaryImageSize(4)
            .setSecondaryImageSize(2), new AdEventListener()
    {
      @Override
      public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
        nativeAdContainer.addView(holder.itemView);
          adTextDetail.setVisibility(View.GONE);
        NativeAdBinder.bind(holder, Glide.with(HoliStickerPackDetailsActivity.this));
      }

      @Override
      public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
        loadCustomAd();
      }
    });

  }
  /**
   * Last link: shows the next house ad from HoliHomeAct.customAdList, preferring a copy already
   * saved in the app folder and otherwise downloading it and saving it for next time. Only
   * IllegalArgumentException is caught; any other exception propagates.
   */
  private void loadCustomAd() {

    try {
      // The native container is hidden whether or not a custom ad is then shown.
      nativeAdContainer.setVisibility(View.GONE);
      // Nothing is shown when the file-name list is null or empty; the item itself is read from
      // customAdList, not from this list.
      if (HoliHomeAct.customAdFileNames != null && HoliHomeAct.customAdFileNames.size() != 0) {
        customAdContainer.setVisibility(View.VISIBLE);
          adTextDetail.setVisibility(View.GONE);
        final CustomAdItem customAdItem = HoliHomeAct.customAdList.get(HoliHomeAct.customAdIndex);
        // The local file name is the last path segment of the image URL; for example
        // ".../ads/promo.png" gives "promo.png".
        final String[] pathSegments = customAdItem.getImageUrl().split(Pattern.quote("/"));
        boolean fileExists = false;
        ArrayList<String> allFileNames = AppFolderLister.listFileNames();
        if (null != allFileNames) {
          // A null listing is treated the same as a missing file, which leads to the download
          // branch.
          if (allFileNames.contains(pathSegments[pathSegments.length - 1])) {
            fileExists = true;
          }
        }

        if (fileExists) {
          String filePath = GifStorage.folderPath + "/" + pathSegments[pathSegments.length - 1];
          RequestManager requestManager = Glide.with(this);
          RequestOptions requestOptions = new RequestOptions();
          // These become the default options of this activity's Glide manager, so they also apply
          // to later Glide.with(this) loads made here.
          requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
          requestManager.applyDefaultRequestOptions(requestOptions);
          RequestBuilder<Drawable> requestBuilder = requestManager.load(filePath);
          requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
              // Returning false in both callbacks lets Glide carry on and set the result, or its
              // error handling, on the target.
              return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                adTextCustom.setVisibility(View.VISIBLE);
              return false;
            }
          });
          requestBuilder.into(customAdImage);
        } else {
          RequestManager requestManager = Glide.with(this);
          RequestOptions requestOptions = new RequestOptions();
          requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
          requestManager.applyDefaultRequestOptions(requestOptions);
          RequestBuilder<Drawable> requestBuilder = requestManager.load(customAdItem.getImageUrl());
          requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

              return false;
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                adTextCustom.setVisibility(View.VISIBLE);
              // The label is shown before the cache check, so it appears even when the image is
              // not saved. Saving is skipped when GifStorage.isCacheable rejects the resource and
              // file name; only then is the drawable cast to BitmapDrawable.
              if (!GifStorage.isCacheable(resource, pathSegments[pathSegments.length - 1])) {
                return false;
              }
              Bitmap bmp = ((BitmapDrawable) resource).getBitmap();
              // Cache the downloaded image under the file name taken from its URL
              try (FileOutputStream out = new FileOutputStream(GifStorage.folderPath + "/" + pathSegments[pathSegments.length - 1])) {
                // The format is picked by a substring match on the lower-cased name, so
                // "photo.JPEG" is written as JPEG; a name containing none of jpg, jpeg or png has
                // no bitmap written to the stream.
                if (pathSegments[pathSegments.length - 1].toLowerCase().contains("jpg") || pathSegments[pathSegments.length - 1].toLowerCase().contains("jpeg")) {
                  bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else if (pathSegments[pathSegments.length - 1].toLowerCase().contains("png")) {
                  bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(HoliStickerPackDetailsActivity.this, "", Toast.LENGTH_SHORT).show();
              }
              return false;
            }
          });
          requestBuilder.into(customAdImage);
        }
       // Clicking marks the custom ad as clicked in HoliHomeAct's static state and opens the store
       // page for the item's package id with an ACTION_VIEW intent.
       customAdContainer.setOnClickListener(view -> {
         HoliHomeAct.customAdClicked = true;
         HoliHomeAct.customAdState = 1;
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + customAdItem.getPackageId())));
        });
        // Round-robin advance so the next screen shows the next ad; with three items, index 2
        // wraps to 0.
        if (HoliHomeAct.customAdIndex == HoliHomeAct.customAdList.size() - 1) {
          HoliHomeAct.customAdIndex = 0;
        } else {
          HoliHomeAct.customAdIndex++;
        }
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }
  /**
   * Recomputes the grid columns on every layout pass from the list's width and the preview size;
   * for example 1080 px over 270 px gives 4 columns. setSpanCount makes repeated passes with an
   * unchanged width cost nothing.
   */
  private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      setSpanCount(stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
    }
  };

  /**
   * Shows the divider only while the list is scrolled away from its top, checked both on movement
   * and on scroll-state changes.
   */
  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      updateScrollVisibility(recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      updateScrollVisibility(recyclerView);
    }

    private void updateScrollVisibility(RecyclerView recyclerView) {
      final boolean visible = recyclerView.computeVerticalScrollOffset() > 0;
      // The divider may not have been looked up yet when the first callback arrives, since it is
      // found after the listener is attached in onCreate.
      if (divider != null) {
        divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      }
    }
  };


  /**
   * First link of the chain, started only when a Facebook native id is configured; with no id,
   * none of the native fallbacks run.
   */
  private void loadFacebookNativeAd() {
    if (AdConfig.getInstance().getFacebookNativeId() != null) {
      nativeAd = new NativeAd(this, AdConfig.getInstance().getFacebookNativeId());
      NativeAdBase.NativeAdLoadConfigBuilder nativeLoadConfig = nativeAd.buildLoadAdConfig();

//Add an ad listener
      nativeLoadConfig.withAdListener(new NativeAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
          // Falls back to AdMob only when an AdMob native id exists; otherwise the native slot
          // stays empty.
          if (AdConfig.getInstance().getAdmobNativeId() != null) {
            loadAdMobNativeAd();
          }
        }

        @Override
        public void onAdLoaded(Ad ad) {
          if (nativeAd == null && nativeAd != ad) {
            return;
          }
          // Releases any earlier view registration and requests the media; rendering waits for
          // onMediaDownloaded.
          nativeAd.unregisterView();
          nativeAd.downloadMedia();
        }

        @Override
        public void onAdClicked(Ad ad) {
          // Native ad clicked
        }

        @Override
        public void onLoggingImpression(Ad ad) {
          // Native ad impression
        }

        // Renders the library's template view with custom colours and adds it to the container at
        // full width and a fixed height of 800 pixels.
        @Override
        public void onMediaDownloaded(Ad ad) {
            adTextDetail.setVisibility(View.GONE);
          NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes(HoliStickerPackDetailsActivity.this)
                  /* set the attributes that differ from the default NativeAdViewAttributes */
                  .setBackgroundColor(ContextCompat.getColor(HoliStickerPackDetailsActivity.this, R.color.native_ad_background))
                  .setTitleTextColor(Color.BLACK)
                  .setDescriptionTextColor(Color.BLACK)
                  .setButtonColor(Color.parseColor("#4286F4"))
                  .setButtonTextColor(Color.WHITE);
          View adView = NativeAdView.render(HoliStickerPackDetailsActivity.this, nativeAd, nativeAdViewAttributes);

          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT,
                  800);
          nativeAdContainer.addView(adView,lp);
        }

      });

// Request an ad
      nativeAd.loadAd(nativeLoadConfig.build());
    }
  }
  /**
   * The banner container must exist in the layout before BannerAdLoader fills it; the same
   * container is later paused, resumed and destroyed by AdLayoutHelper.
   */
  private void setupBannerAd() {
    bannerContainer = findViewById(R.id.rlBannerPackDetail);
    BannerAdLoader.start(this, bannerContainer);
  }
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.holistickerpackdetails);
    Window w = getWindow();
    // The translucent flag is cleared and system bar backgrounds enabled because setStatusBarColor
    // has no effect otherwise.
    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    w.setStatusBarColor(getResources().getColor(R.color.black));
    adTextDetail = findViewById(R.id.tvAdTxtStickerDetail);
    adTextCustom = findViewById(R.id.tvAdTxtCustom) ;
    nativeAdContainer = findViewById(R.id.rlNativeContainer);
    customAdImage = findViewById(R.id.imgCustomAd);
    customAdContainer = findViewById(R.id.rlCustomAd);
    // The ad views are looked up first because the ad callbacks started here write to them.
    setupBannerAd();
    loadFacebookNativeAd();
    if (AdConfig.getInstance().getAdmobInterstitialId() != null) {
      interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
    }
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Please Wait...");
    // The up-button extra defaults to false; the pack extra must be present, since stickerPack is
    // dereferenced below without a check.
    boolean isSingle = getIntent().getBooleanExtra(EXTRA_SHOW_UP_BUTTON, false);
    stickerPack = getIntent().getParcelableExtra(EXTRA_STICKER_PACK_DATA);

    TextView packNameTextView = findViewById(R.id.pack_name);
    ImageView packTrayIcon = findViewById(R.id.tray_image);
    TextView packSizeTextView = findViewById(R.id.pack_size);
    addToWhatsAppButton = findViewById(R.id.add_to_whatsapp_button);
    alreadyAddedText = findViewById(R.id.already_added_text);
    // Starts with one column; the layout listener replaces it once the list has a width.
    layoutManager = new GridLayoutManager(this, 1);
    stickerList = findViewById(R.id.sticker_list);
    stickerList.setLayoutManager(layoutManager);
    stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    stickerList.addOnScrollListener(scrollListener);
    divider = findViewById(R.id.divider);

    if (adapter == null) {
      adapter = new StickerPreviewAdapter(
              getLayoutInflater(),
              R.drawable.sticker_error,
              getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
              getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
              stickerPack);
      // The view cache is sized to the full sticker count, so previews scrolled off screen are
      // kept instead of rebound.
      stickerList.setItemViewCacheSize(adapter.getItemCount());
      stickerList.setAdapter(adapter);
    }

    packNameTextView.setText(stickerPack.name);

    // The tray icon is the first sticker's image, so the pack must hold at least one sticker or
    // get(0) throws.
    packTrayIcon.setImageURI(ImageUrlBuilder.getStickerUri(stickerPack.identifier, stickerPack.getStickers().get(0).imageFileName));
    // Appends the formatted byte size on a new line after the label text already in the layout.
    packSizeTextView.setText(packSizeTextView.getText() + "\n" + Formatter.formatShortFileSize(this, stickerPack.getSize()));

    addToWhatsAppButton.setOnClickListener(view -> {

        // With adInterval 2 the counter is even on the first, third, fifth click; those clicks try
        // an interstitial and the others add the pack at once. The counter is incremented in both
        // branches.
        if (HoliStickerPackListActivity.clickCount % adInterval == 0) {
            HoliStickerPackListActivity.clickCount++;

            progressDialog.show();
            if (interstitialAd != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                // The outcome of the interstitial load is handed to AdFallbackListener with this
                // activity; the pack is not added directly on this path.
                interstitialAd.setAdListener(new AdFallbackListener(this));
            } else {
                // Without a configured interstitial id the dialog is closed straight away and the
                // pack is added as on a plain click.
                progressDialog.dismiss();
                addStickerPack(stickerPack.identifier, stickerPack.name);
            }
        }
        else {
            HoliStickerPackListActivity.clickCount++;
            addStickerPack(stickerPack.identifier, stickerPack.name);

        }

    });

    // Both the up button and the title depend on the same extra read above.
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(isSingle);
      getSupportActionBar().setTitle(isSingle ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
    }
  }

  /**
   * Banner ads are released before the activity's own teardown.
   */
  @Override
  protected void onDestroy() {
    AdLayoutHelper.destroyAds(bannerContainer);
    super.onDestroy();
  }
  @Override
  protected void onPause() {
    AdLayoutHelper.pauseAds(bannerContainer);
    super.onPause();
    // Cancelling keeps a result from a backgrounded screen from being applied; a cancelled
    // AsyncTask does not call onPostExecute.
    if (loadTask != null && !loadTask.isCancelled()) {
      loadTask.cancel(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    AdLayoutHelper.resumeAds(bannerContainer);
    // A new check runs on every resume, so returning from the add flow refreshes the button state.
    loadTask = new PackLoadTask(this);
    loadTask.execute(stickerPack);
  }

  /**
   * Updates the grid only when the count changes, then rebinds every item so previews lay out in
   * the new columns.
   */
  private void setSpanCount(int spanCount) {
    if (this.spanCount != spanCount) {
      layoutManager.setSpanCount(spanCount);
      this.spanCount = spanCount;
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Exactly one of the add button and the "already added" text is visible at a time.
   */
  private void updateAddedState(Boolean isAdded) {
    if (isAdded) {
      addToWhatsAppButton.setVisibility(View.GONE);
      alreadyAddedText.setVisibility(View.VISIBLE);
    } else {
      addToWhatsAppButton.setVisibility(View.VISIBLE);
      alreadyAddedText.setVisibility(View.GONE);
    }
  }

  /**
   * Background check of whether the pack is already added, holding the activity only weakly so a
   * finished activity can be collected while the task runs.
   */
  static class PackLoadTask extends AsyncTask<HoliStickerPackPojo, Void, Boolean> {
    private final WeakReference<HoliStickerPackDetailsActivity> activityRef;

    PackLoadTask(HoliStickerPackDetailsActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    protected final Boolean doInBackground(HoliStickerPackPojo... params) {
      HoliStickerPackPojo sp = params[0];
      HoliStickerPackDetailsActivity activity = activityRef.get();
      if (activity == null) {
        return false;
      }
      // StickerPackChecker runs off the main thread here; when the activity is already gone the
      // result is simply false.
      return StickerPackChecker.isPackAdded(activity, sp.identifier);
    }

    /**
     * The state is applied only if the activity still exists when the result arrives on the main
     * thread.
     */
    @Override
    protected void onPostExecute(Boolean isAdded) {
      HoliStickerPackDetailsActivity activity = activityRef.get();
      if (activity != null) {
        activity.updateAddedState(isAdded);
      }
    }
  }

}
