/*
 * Shows one GIF drawable, chosen by a resource id passed in the launching intent, with three
 * buttons that copy that GIF to a file in the app folder and then report the path, open a share
 * chooser, or share straight to WhatsApp. At the same time one native ad slot is filled through a
 * fallback chain: Facebook, then AdMob, then StartApp, then a house ad taken from the static list
 * kept by HoliHomeAct. The adImpressed flag stops the chain once Facebook has logged an
 * impression. The static prefs "count" value numbers the saved files. HoliHomeAct's static
 * custom-ad fields are reset whenever this screen resumes or is destroyed.
 */
package com.taldeto.dhuletigif.holigif;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import com.taldeto.dhuletigif.holigif.helper.GifStorage;
import com.taldeto.dhuletigif.holigif.pojo.CustomAdItem;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.taldeto.dhuletigif.holigif.utils.NativeAdBinder;
import com.taldeto.dhuletigif.holigif.utils.AppFolderLister;
import com.taldeto.dhuletigif.holigif.holders.NativeAdViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Detail screen for a single GIF. It owns the ad slot views and a file export path that all three
 * buttons share.
 */
public class HoliGifDetail extends AppCompatActivity {
    ImageView gifImage, shareButton, whatsappButton, downloadButton, adImage;
    TextView adText, customAdText;
    RelativeLayout adContainer, customAdLayout;
    /**
     * Resource id read from the "gif" extra. It is used both to display the image and to look up
     * the resource's string value, from which the file name is taken.
     */
    int gifId;
    /**
     * Set to true only when Facebook logs an impression. The AdMob fallback and the house ad both
     * check it, so they are skipped once a Facebook ad has been counted.
     */
    Boolean adImpressed;
    /**
     * Static, and assigned in every onCreate. It holds the "count" integer that shareGif uses to
     * build file names and increments after an export succeeds.
     */
    public static SharedPreferences prefs;
    NativeAd facebookAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer catch covers any failure during setup, including a missing extras bundle. It
        // only logs the error and shows a toast.
        try{
        setContentView(R.layout.holigif_detail);
        gifImage = findViewById(R.id.imageView);
        adImage = findViewById(R.id.m3adimage);
        customAdLayout = findViewById(R.id.rlCustomAd);
        customAdText = findViewById(R.id.tvAdTxtCustom);
        adText = findViewById(R.id.tvAdTxtGifDetail);
        shareButton = findViewById(R.id.buttonshare);
        whatsappButton = findViewById(R.id.buttonwhatsapp);
        downloadButton = findViewById(R.id.buttonDownload);
        adContainer = findViewById(R.id.fbNative);
            prefs = getSharedPreferences("filename", MODE_PRIVATE);
            adImpressed = false;


        // Ad loading starts before the intent is read. An exception in the GIF block below
        // therefore does not stop the ad request.
        loadFacebookAd();
            try {
                Bundle bundle = getIntent().getExtras();
                gifId = bundle.getInt("gif");
                Glide.with(this).load(gifId).into(gifImage);
                String resourcesdata = getString(gifId);
                // The resource value is split on "/" and the third segment is taken as the file
                // name. For a value like res/drawable/a.gif this gives path[2] = "a.gif". Each
                // click handler then splits on the dot and passes "a".
                final String path[] = resourcesdata.split("/");
                final String fileName = path[2];
                // All three buttons pass the same key and their own view. shareGif chooses the
                // action by the view id, so the three listeners differ only in which button was
                // pressed.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareGif(fileName.split("\\.")[0],v);
                    }
                });
                whatsappButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareGif(fileName.split("\\.")[0],v);

                    }
                });
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareGif(fileName.split("\\.")[0],v);

                    }
                });
            }
            catch (IllegalArgumentException e){
                Toast.makeText(this, "Something Wrong..", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Something Wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the house-ad click state in HoliHomeAct so it does not carry over once this
        // screen is gone.
        HoliHomeAct.customAdClicked = false;
        HoliHomeAct.customAdState = 0;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reset on resume, so coming back from the Play Store after a house-ad click leaves
        // the flags cleared.
        HoliHomeAct.customAdClicked = false;
        HoliHomeAct.customAdState = 0;
    }

    /**
     * Runs only when a Facebook placement id is configured. Without one, no ad of any kind is
     * requested, because the other networks are reached only through this listener's onError.
     */
    private void loadFacebookAd() {
        if(AdConfig.getInstance().getFacebookNativeId()!=null){
            facebookAd = new NativeAd(this,AdConfig.getInstance().getFacebookNativeId());
                NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = facebookAd.buildLoadAdConfig();
                loadAdConfig.withAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Falls through to AdMob only if no Facebook impression has been logged
                        // and an AdMob id exists. Otherwise the slot keeps its placeholder text.
                        if(!adImpressed && AdConfig.getInstance().getAdmobNativeId()!=null)
                            loadGoogleNativeAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(facebookAd == null && (facebookAd != ad)) {
                            return;
                        }
                        // Detaches any earlier view registration, then starts the asset download.
                        // Rendering waits for onMediaDownloaded.
                        facebookAd.unregisterView();
                        // Download Ad asset images
                        facebookAd.downloadMedia();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Recorded so that later failures do not start another network's ad in
                        // this slot.
                        adImpressed = true;
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Hides the placeholder text and renders Facebook's template view with the
                        // given colours. It is added to the container at a fixed height of 800
                        // pixels.
                        adText.setVisibility(View.GONE);
                        NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes(HoliGifDetail.this)
                                .setBackgroundColor(ContextCompat.getColor(HoliGifDetail.this, R.color.native_ad_background))
                                .setTitleTextColor(Color.BLACK)
                                .setDescriptionTextColor(Color.BLACK)
                                .setButtonColor(Color.parseColor("#4286F4"))
                                .setButtonTextColor(Color.WHITE);
                        // Render the Native Ad
                        View adView = NativeAdView.render(HoliGifDetail.this, facebookAd, nativeAdViewAttributes);
                        // The LinearLayout params use MATCH_PARENT width inside the RelativeLayout
                        // container.
                        adContainer.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                    }
                });
                facebookAd.loadAd(
                        loadAdConfig.build());
        }
    }

    private void loadGoogleNativeAd() {
        // The ad row layout is inflated once. The same holder is reused by the StartApp fallback
        // if AdMob fails.
        final NativeAdViewHolder holder = new NativeAdViewHolder(LayoutInflater.from(HoliGifDetail.this).inflate(R.layout.holiraw_item_nativead, null));
        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(HoliGifDetail.this, AdConfig.getInstance().getAdmobNativeId())
                .forUnifiedNativeAd
                        (new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // On success the placeholder is hidden, the unified ad is bound
                                // into the holder, and the container is cleared before the
                                // holder's view is added.
                                adText.setVisibility(View.GONE);
                                NativeAdBinder.bind(holder, unifiedNativeAd);
                                adContainer.removeAllViews();
                                adContainer.addView(holder.itemView);
                            }
                        }).
                                withAdListener(new
                                        AdListener() {
                                            @Override
                                            public void onAdFailedToLoad(int i) {
                                              // An AdMob load failure moves the chain on to
                                              // StartApp, using the same holder.
                                              loadStartAppAd(holder);

                                            }
                                        })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks StartApp for a native ad with automatic bitmap download. On success the holder is
     * filled; on failure the house ad is tried.
     */
    private void loadStartAppAd(final NativeAdViewHolder holder) {
        holder.startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4)
                        .setSecondaryImageSize(2)
                , new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        adContainer.addView(holder.itemView);
                        adText.setVisibility(View.GONE);
                        // This bind overload gets a Glide request manager rather than an ad
                        // object. The holder's startAppNativeAd field supplies the data.
                        NativeAdBinder.bind(holder, Glide.with(HoliGifDetail.this));
                    }
                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        // Last fallback in the chain.
                        loadCustomAd();
                    }
                });
    }

    /**
     * Shows a house ad only if no Facebook impression was logged. The network ad container is
     * hidden first, even if no house ad is available afterwards.
     */
    private void loadCustomAd() {
        try {
            if(!adImpressed) {
                adContainer.setVisibility(View.GONE);
                // Needs a non-null, non-empty customAdFileNames list in HoliHomeAct. The item
                // itself is read from customAdList at the shared rotating index.
                if (!(HoliHomeAct.customAdFileNames == null) &&!(HoliHomeAct.customAdFileNames.size() == 0)) {
                    customAdLayout.setVisibility(View.VISIBLE);
                    adText.setVisibility(View.GONE);
                    final CustomAdItem customAdItem = HoliHomeAct.customAdList.get(HoliHomeAct.customAdIndex);
                    String url = customAdItem.getImageUrl();
                    // Splits the image URL on a literal "/", since Pattern.quote stops it being
                    // read as a regex. For a/b/banner.png the last element is banner.png, which is
                    // used as the local file name.
                    String[] fileNames = url.split(Pattern.quote("/"));
                    ArrayList<String> fileNamesFromFolder = AppFolderLister.listFileNames();
                    // The last segment of the URL is used as the cache file name. If that name is
                    // already in the app folder, the local copy is loaded and the network is
                    // skipped.
                    if (!(fileNamesFromFolder == null) && fileNamesFromFolder.contains(fileNames[fileNames.length - 1])) {
                        String path = GifStorage.folderPath + "/" + fileNames[fileNames.length - 1];
                        RequestManager manager = Glide.with(HoliGifDetail.this);
                        // Disk caching is set to ALL and the memory cache is skipped. The options
                        // are applied as defaults on this request manager before loading.
                        RequestOptions request = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                        manager.applyDefaultRequestOptions(request);
                        RequestBuilder<Drawable> builder = manager.load(path);
                        builder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The "ad" label is shown only once the image has actually loaded.
                                customAdText.setVisibility(View.VISIBLE);
                                return false;
                            }


                        });

                        builder.into(adImage);
                    } else {
                        // No local copy exists, so the image is fetched from its URL and written
                        // to the app folder for later visits.
                        RequestManager manager = Glide.with(HoliGifDetail.this);
                        RequestOptions request = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                        manager.applyDefaultRequestOptions(request);
                        RequestBuilder<Drawable> builder = manager.load(customAdItem.getImageUrl());
                        builder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @SuppressLint("NewApi")
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                customAdText.setVisibility(View.VISIBLE);
                                // GifStorage decides whether this resource and name may be cached.
                                // If not, nothing is written and Glide still displays the image.
                                if (!GifStorage.isCacheable(resource, fileNames[fileNames.length - 1])) {
                                    return false;
                                }
                                // The drawable is treated as a BitmapDrawable from here on. This
                                // runs only after the isCacheable check has passed.
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try (FileOutputStream out = new FileOutputStream(GifStorage.folderPath + "/" + fileNames[fileNames.length - 1])) {
                                    // The format is chosen by a substring match on the lower-cased
                                    // name. For example, "AD.JPG" gives JPEG at quality 100,
                                    // "x.png" gives PNG, and a name containing neither leaves the
                                    // opened file without compressed data.
                                    if (fileNames[fileNames.length - 1].toLowerCase().contains("jpg") || fileNames[fileNames.length - 1].toLowerCase().contains("jpeg"))
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    else if (fileNames[fileNames.length - 1].toLowerCase().contains("png"))
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(HoliGifDetail.this, "", Toast.LENGTH_SHORT).show();
                                }
                                // Returning false in both branches lets Glide set the image into
                                // adImage itself.
                                return false;
                            }
                        });

                        builder.into(adImage);

                    }
                    // A click marks the house ad as clicked in HoliHomeAct and opens the Play
                    // Store listing for the ad's package id.
                    customAdLayout.setOnClickListener(v -> {
                        HoliHomeAct.customAdClicked = true;
                        HoliHomeAct.customAdState = 1;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + customAdItem.getPackageId())));
                    });

                    // Advances the shared index so the next screen shows the next house ad. With
                    // three ads, index 2 wraps to 0 and indexes 0 and 1 step up by one.
                    if (HoliHomeAct.customAdIndex == HoliHomeAct.customAdList.size() - 1) {
                        HoliHomeAct.customAdIndex = 0;
                    } else {
                        HoliHomeAct.customAdIndex++;
                    }
                }
            }
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw drawable named key into the app folder as Holi2020GIF<count>.gif, then acts
     * according to which button's view was passed. For example, with count 4 the file is
     * Holi2020GIF4.gif. When count is not incremented, the next call writes to the same name
     * again.
     */
    void shareGif(String key, View view) {
        File pictureDirectory = new File(GifStorage.folderPath);
        if (!pictureDirectory.exists()) {
            // mkdir creates only the last folder level, so the parent path must already exist.
            pictureDirectory.mkdir();
        }
        String gifName = "Holi2020GIF" + prefs.getInt("count", 0) + ".gif";
        File gifFile = new File(pictureDirectory, gifName);

        // The drawable id is looked up by name, so key must match a drawable resource name without
        // its extension. Both streams are closed by try-with-resources.
        try (InputStream is = getResources().openRawResource(getResources().getIdentifier(key, "drawable", getPackageName()));
             FileOutputStream fout = new FileOutputStream(gifFile)) {
            // Copies in 500 KB chunks until read returns -1. Only the bytes actually read in each
            // pass are written.
            byte[] buffer = new byte[500 * 1024];
            int size = is.read(buffer);

            while (size != -1) {
                fout.write(buffer, 0, size);
                size = is.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is shared or counted when the copy failed.
            Toast.makeText(this, "Something Wrong..", Toast.LENGTH_SHORT).show();
            // Returns before the switch, so the count stays the same and the next attempt reuses
            // the file name.
            return;
        }

        switch (view.getId()) {
            case R.id.buttonDownload:

                // A download only increments the count and shows the folder path. The file is
                // already in place.
                prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).apply();
                Toast.makeText(this, pictureDirectory.getPath(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.buttonshare:
                try {
                    // The count is bumped before the chooser opens, so a share the user cancels
                    // still moves the next export to a new name.
                    prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).apply();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/gif");
                    // The file is exposed through a content URI from the FileProvider whose
                    // authority is the package name plus ".provider".
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName()
                            + ".provider",gifFile));
                    startActivity(Intent.createChooser(shareIntent, "Share Emoji"));
                }
                catch (IllegalStateException e){
                    Toast.makeText(this, "Unable to share right now", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.buttonwhatsapp:
                try {
                    // A launch intent is checked first. Only when WhatsApp has one is the count
                    // incremented, and setPackage limits the share to that app.
                    if (getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
                        prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).apply();
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("image/gif");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName()
                                + ".provider",gifFile));
                        startActivity(Intent.createChooser(whatsappIntent, "Share Emoji"));
                    } else
                        Toast.makeText(HoliGifDetail.this, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
                }
                catch (IllegalStateException e){
                    Toast.makeText(HoliGifDetail.this, "Whatsapp not installed", Toast.LENGTH_SHORT).show();

                }
                break;


        }

    }

}
