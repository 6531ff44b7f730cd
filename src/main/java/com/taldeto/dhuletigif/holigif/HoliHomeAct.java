/*
 * Serves as the app's home screen. On create it checks connectivity, starts the ad SDKs, asks for
 * notification-listener access and storage permission, and wires the buttons to the choose,
 * privacy, more, share and store screens. It fires two Volley requests whose delimited payloads
 * fill the static house-ad lists. It loads a native ad through a fallback chain: Facebook first,
 * AdMob on a Facebook error, StartApp on an AdMob failure, and finally a house ad taken from
 * customAdList. The public static lists and counters outlive any one instance, so onCreate,
 * onResume and onDestroy reset them. Back press shows a rate dialog, whose decline closes the
 * whole task.
 */
package com.taldeto.dhuletigif.holigif;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
import com.taldeto.dhuletigif.holigif.utils.AdLayoutHelper;
import com.taldeto.dhuletigif.holigif.utils.BannerAdLoader;
import com.taldeto.dhuletigif.holigif.utils.NativeAdBinder;
import com.taldeto.dhuletigif.holigif.utils.AppFolderLister;
import com.taldeto.dhuletigif.holigif.service.HoliNotificationservice;
import com.taldeto.dhuletigif.holigif.holders.NativeAdViewHolder;
import com.taldeto.dhuletigif.holigif.holders.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HoliHomeAct extends AppCompatActivity {

    RelativeLayout nativeAdContainer, bannerContainer;
    ImageView chooseButton, shareButton, moreButton, rateButton, privacyButton ,adImage ;
    private NativeAd nativeAd;

    /**
     * Filled by fetchCustomAds. A file name is added only for items with three fields, so the two
     * lists can differ in length; showCustomAd checks the names list for emptiness but reads items
     * from customAdList.
     */
    public static List<CustomAdItem> customAdList = new ArrayList<>();
    public static List<String> customAdFileNames = new ArrayList<>();

    /**
     * Filled by fetchGifAds, together with adFrequency, which is taken from the head of the same
     * payload.
     */
    public static List<CustomAdItem> gifAdList = new ArrayList<>();
    public static List<String> gifAdFileNames = new ArrayList<>();
    RelativeLayout customAdLayout;
    /**
     * customAdClicked and customAdState are set to true and 1 when the house ad is clicked. Both
     * onResume and onDestroy set them back to false and 0.
     */
    public static boolean customAdClicked;
    /**
     * Position of the next house ad in customAdList; showCustomAd advances it and wraps it to 0
     * after the last item.
     */
    public static int customAdIndex;
    public static int customAdState;
    public static int adFrequency;
    AlertDialog notificationDialog;
    ProgressDialog progressDialog;
    TextView adTextView,adTextHome;
    /**
     * A boxed Boolean, set to false only in onCreate's online branch and to true once the Facebook
     * ad logs an impression. Once true, it stops both the AdMob fallback and the house ad.
     */
    private Boolean adLoggedImpression;

    private AlertDialog rateDialog;
    private RequestQueue requestQueue;

    static {
        // Runs once when the class is loaded, before any instance exists; if the library cannot be
        // found, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }

    // Request URLs supplied by the native "keys" library
    public native String customAdsgif();
    public native String customAds();

    /**
     * mkdir creates only the final directory, so the parent of GifStorage.folderPath must already
     * exist. Its boolean result is not checked; the file writes in showCustomAd catch their own
     * exceptions.
     */
    private void createAppFolder() {
        File mediaStorageDir = new File(GifStorage.folderPath);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
    }

    private void loadAdmobNativeAd() {
        // A new holder is inflated on each call, and the same holder goes to the StartApp
        // fallback, so whichever network succeeds fills this one view.
        final NativeAdViewHolder holder = new NativeAdViewHolder(LayoutInflater.from(this).inflate(R.layout.holiraw_item_nativead, null));
        final VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        final NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        new AdLoader.Builder(this, AdConfig.getInstance().getAdmobNativeId()).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Clears the container first, because holder.itemView can have only one parent and
                // the container may already hold another ad's view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(holder.itemView);
                adTextHome.setVisibility(View.GONE);
                NativeAdBinder.bind(holder, ad);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Passes the same holder on, so the StartApp ad reuses it; a StartApp failure then
                // ends in showCustomAd.
                loadStartAppAd(holder);
            }
        }).withNativeAdOptions(adOptions).build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * The chain only starts here. With no Facebook id configured, nothing is loaded and no native
     * ad of any kind appears. The callbacks run in this order: onAdLoaded, then downloadMedia,
     * then onMediaDownloaded, which renders the ad.
     */
    private void loadFacebookNativeAd() {

        if (AdConfig.getInstance().getFacebookNativeId() != null) {
            nativeAd = new NativeAd(this, AdConfig.getInstance().getFacebookNativeId());
NativeAdBase.NativeAdLoadConfigBuilder loadConfigBuilder =nativeAd.buildLoadAdConfig();
            loadConfigBuilder.withAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                            adTextHome.setVisibility(View.GONE);
                            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(HoliHomeAct.this)
                                    .setTitleTextColor(Color.BLACK)
                                    .setDescriptionTextColor(Color.BLACK)
                                    .setButtonColor(Color.parseColor("#4286F4"))
                                    .setBackgroundColor(ContextCompat.getColor(HoliHomeAct.this, R.color.native_ad_background))
                                    .setButtonTextColor(Color.WHITE);
                            View adView = NativeAdView.render(HoliHomeAct.this, nativeAd, viewAttributes);
                            // Full width at a fixed height of 800 pixels. Unlike the AdMob path,
                            // the container is not cleared first.
                            nativeAdContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (nativeAd == null && nativeAd != ad) {

                                return;
                            }

                            // Detaches any earlier view binding before asking for media; the
                            // rendering happens only in onMediaDownloaded.
                            nativeAd.unregisterView();
nativeAd.downloadMedia();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Falls back only while no Facebook impression has been logged and an
                            // AdMob unit id is configured; otherwise the native slot stays empty.
                            if (!adLoggedImpression && AdConfig.getInstance().getAdmobNativeId() != null) {
                                loadAdmobNativeAd();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // After this, onError no longer falls back and showCustomAd returns
                            // without showing anything.
                            adLoggedImpression = true;
                        }
                    });

            nativeAd.loadAd(
                    loadConfigBuilder.build());
        }
    }



    private void setupBanner() {
        // Runs on both the online and offline paths. The container is kept in a field so onPause,
        // onResume and onDestroy can pass it to AdLayoutHelper.
        bannerContainer = findViewById(R.id.rlBannerHome);
        BannerAdLoader.start(this, bannerContainer);
    }


    private void fetchGifAds() {
        // The URL comes from the native library. The response is delivered on the main thread, so
        // the static lists and the dialog are touched only there.
        requestQueue.add(new StringRequest(Request.Method.GET, customAdsgif(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the first string of the "data" array is read. A missing key or an empty
                    // array throws JSONException, which lands in the catch below.
                    String ads = jsonObject.getJSONArray("data").getString(0);
                    // Format: <frequency>****<item>^^<item>..., item fields separated by "**"
                    if (!(ads == null || ads.length() == 0)) {
                        // Trace: "3****a**b**c.png^^d**e" gives adFrequency 3 and the items
                        // "a**b**c.png" and "d**e". The first has three fields, so it builds a
                        // three-argument item and records "c.png". The second uses the
                        // two-argument constructor.
                        String[] adData = ads.split(Pattern.quote("****"));
                        adFrequency = Integer.parseInt(adData[0]);
                        String[] adItems = (adData[1]).split(Pattern.quote("^^"));
                        for (String item : adItems) {
                            String[] itemData = item.split(Pattern.quote("**"));
                            // Only exactly three fields record a file name; any other count goes
                            // to the two-argument constructor.
                            if (itemData.length == 3) {
                                gifAdList.add(new CustomAdItem(itemData[0], itemData[1], itemData[2]));
                                gifAdFileNames.add(itemData[2].trim());
                            } else {
                                gifAdList.add(new CustomAdItem(itemData[0], itemData[1]));
                            }
                        }
                    }
                    // Dismisses the dialog shown in onCreate; so do the catch, the error listener
                    // below and onDestroy.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }));
    }

    private void fetchCustomAds() {
        // Clears the list at once, but customAdFileNames is cleared only in onCreate. The list
        // stays empty until this response is parsed, so showCustomAd finds only what has arrived
        // by the time it runs.
        customAdList.clear();
        requestQueue.add(new StringRequest(Request.Method.GET, customAds(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ads = jsonObject.getJSONArray("data").getString(0);
                    // Format: <item>^^<item>..., item fields separated by "**"
                    if (!(ads == null || ads.length() == 0)) {
                        // Trace: "a**b**x.jpg^^c**d" gives two items: a three-field item with the
                        // file name "x.jpg" and a two-field item. There is no frequency prefix
                        // here, unlike the GIF feed.
                        String[] adItems = (ads).split(Pattern.quote("^^"));
                        if (adItems.length != 0) {
                            for (String item : adItems) {
                                String[] itemData = item.split(Pattern.quote("**"));
                                if (itemData.length != 0) {
                                    if (itemData.length == 3) {
                                        customAdList.add(new CustomAdItem(itemData[0], itemData[1], itemData[2]));
                                        customAdFileNames.add(itemData[2].trim());
                                    } else {
                                        customAdList.add(new CustomAdItem(itemData[0], itemData[1]));
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The index outlives the list; a shorter list than the last one starts over.
                if (customAdIndex >= customAdList.size()) {
                    customAdIndex = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    public void simpleAlert(View caller) {    }

    @Override
    public void onBackPressed() {
        showRateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during setup is caught at the bottom: it shows a toast and finishes
        // the activity.
        try {
            setContentView(R.layout.holiactivity_home);
            // Offline, the SDK initialisation, both dialogs and the permission request are
            // skipped; only the toast is shown.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Please check your connection.", Toast.LENGTH_LONG).show();
            } else {
                if (AdConfig.getInstance().getAdmobAppId() != null) {
                    MobileAds.initialize(getApplicationContext(), AdConfig.getInstance().getAdmobAppId());
                    // StartApp is started only inside the AdMob app-id check, so with no AdMob app
                    // id neither SDK is initialised.
                    StartAppSDK.init(this, AdConfig.getInstance().getStartAppId(), false);
                    StartAppAd.disableSplash();
                }
                adLoggedImpression = false;

                AlertDialog.Builder notificationBuilder = new AlertDialog.Builder(this);
                View notDialogView = this.getLayoutInflater().inflate(R.layout.holialert_notification, null);
                notificationBuilder.setView(notDialogView);
                // With cancel disabled, only the two buttons close this dialog.
                notificationBuilder.setCancelable(false);
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait...");
                Button nAllow = notDialogView.findViewById(R.id.btn_notification_alert_allow);
                Button nCancel = notDialogView.findViewById(R.id.btn_notification_alert_cancel);
                TextView nText = notDialogView.findViewById(R.id.tv_notification_alert_text);
                nText.setText(getString(R.string.app_name).concat(" " + getString(R.string.notification_dialog)));
                nAllow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationDialog.dismiss();
                        // Opens the notification-listener settings so the user can grant this app
                        // listener access.
                        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    }
                });
                nCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationDialog.dismiss();
                    }
                });
                notificationDialog = notificationBuilder.create();
                // Shown only while this package is missing from the enabled notification-listener
                // packages, so it is not shown again once access is granted.
                if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                    notificationDialog.show();
                }
                // The answer arrives in onRequestPermissionsResult under request code 1.
                requestStoragePermission(this);
            }
            setupBanner();
            chooseButton = findViewById(R.id.button);
            shareButton = findViewById(R.id.button2);
            moreButton = findViewById(R.id.button3);
            rateButton = findViewById(R.id.button4);
            privacyButton = findViewById(R.id.privacypolicy);

             nativeAdContainer = findViewById(R.id.rlNativeContainer);
            adImage = findViewById(R.id.adimage);
            adTextView = findViewById(R.id.tvAdTxt);
            adTextHome = findViewById(R.id.tvAdTxtHome);
            customAdLayout = findViewById(R.id.rlCustomAd);

            // The lists are static, so a new instance would otherwise append to entries left by an
            // earlier one.
            customAdList.clear();
            customAdFileNames.clear();
            gifAdList.clear();
            gifAdFileNames.clear();

            // Shown before the fetches start; the GIF feed's answer, or its failure, and onDestroy
            // dismiss it.
            progressDialog.show();
            // The queue must exist before the two fetch calls below, which add their requests to
            // it.
            requestQueue = Volley.newRequestQueue(this);
            // Both requests run in the background. The native-ad chain below starts at the same
            // time, so showCustomAd may run before customAdList is filled.
            fetchCustomAds();
            fetchGifAds();

            loadFacebookNativeAd();

            chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HoliHomeAct.this, HoliChooseActivity.class);
                    startActivity(intent);
                }
            });

            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
startActivity(new Intent(HoliHomeAct.this, HoliPrivacyActivity.class));

                }
            });




            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The subject is a fixed literal, not the app-name resource.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");

                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nDownload Best Happy Holi GIF & Stickers Pack App\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

                    startActivity(Intent.createChooser(sendIntent, "Choose one"));
                }
            });

            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // catch opens the same listing as a web page.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });

            // Built once in onCreate and reused on every click.
            Intent moreIntent = new Intent(this, HoliMoreActivity.class);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(moreIntent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        // Resets the house-ad click state here as well as in onResume, since these are static and
        // outlive this instance.
        customAdClicked = false;
        customAdState = 0;
        // Each showing dialog is dismissed before the window goes away, which avoids a
        // leaked-window error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (notificationDialog != null && notificationDialog.isShowing()) {
            notificationDialog.dismiss();
        }
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        if (requestQueue != null) {
            // Stops the queue's dispatchers so no further queued requests are run for this
            // activity.
            requestQueue.stop();
        }
        super.onDestroy();
        // Runs after super.onDestroy; the banner ads in the container are torn down last.
        AdLayoutHelper.destroyAds(bannerContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdLayoutHelper.pauseAds(bannerContainer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches requestStoragePermission. Only the first result is checked, and it
        // belongs to WRITE_EXTERNAL_STORAGE. On denial nothing is shown and no folder is created.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
                createAppFolder();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the store page opened by a house-ad click lands here, which clears the
        // click flag and state.
        customAdClicked = false;
        customAdState = 0;
        AdLayoutHelper.resumeAds(bannerContainer);
    }

    public void requestStoragePermission(Activity callerActivity) {
        // If the permission is already granted, the folder is created at once; otherwise the
        // storage and network-state permissions are requested together, and the folder waits for
        // the callback.
        boolean result = ContextCompat.checkSelfPermission(callerActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!result) {
            ActivityCompat.requestPermissions(callerActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 1);
        } else {
            createAppFolder();
        }
    }


    private void loadStartAppAd(final NativeAdViewHolder holder) {
        // The holder's own StartApp object is loaded with automatic bitmap download, so images are
        // ready when onReceiveAd binds them.
        holder.startAppNativeAd.loadAd(new NativeAdPreferences().setAutoBitmapDownload(true).setPrimaryImageSize(4).setSecondaryImageSize(2), new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                showCustomAd(holder);
            }

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                adTextHome.setVisibility(View.GONE);
                // Binds with a Glide request manager tied to this activity, then adds the view
                // without clearing the container first.
                NativeAdBinder.bind(holder, Glide.with(HoliHomeAct.this));
                nativeAdContainer.addView(holder.itemView);
            }
        });
    }

    private void showCustomAd(NativeAdViewHolder holder) {
        try {
            // Does nothing once a Facebook impression has been logged. Otherwise the native
            // container is hidden, even when no house ad follows.
            if (!adLoggedImpression) {
                nativeAdContainer.setVisibility(View.GONE);
                if (!(customAdFileNames == null || customAdFileNames.size() == 0)) {
                    customAdLayout.setVisibility(View.VISIBLE);
                    adTextHome.setVisibility(View.GONE);
                    // Trace with three items and customAdIndex 2: item 2 is shown, and the index
                    // then wraps to 0 at the bottom of this method.
                    final CustomAdItem customAdItem = customAdList.get(customAdIndex);
                    // The last URL path segment is used as the cache file name in
                    // GifStorage.folderPath. It is also what the app folder listing is checked
                    // against.
                    final String[] fileName = customAdItem.getImageUrl().split(Pattern.quote("/"));
                    // A null listing counts as "not cached", so the image is fetched from its URL
                    // and a copy is written.
                    ArrayList<String> folderFiles = AppFolderLister.listFileNames();
                    if (folderFiles == null || !folderFiles.contains(fileName[fileName.length - 1])) {
                        // Not cached yet: load from the URL and save a copy to the app folder
                        RequestManager requestManager = Glide.with(this);
                        // Keeps Glide's disk cache but bypasses its memory cache for this request.
                        requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                        RequestBuilder<Drawable> customAdRequestBuilder =
                                requestManager.load(customAdItem.getImageUrl());
                        customAdRequestBuilder.listener(new RequestListener<Drawable>() {
                            @SuppressLint("NewApi")
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                adTextView.setVisibility(View.VISIBLE);
                                // When GifStorage.isCacheable says no, nothing is written.
                                // Returning false still lets Glide place the image in adImage.
                                if (!GifStorage.isCacheable(resource, fileName[fileName.length - 1])) {
                                    return false;
                                }
                                // The cast relies on isCacheable having accepted the drawable.
                                Bitmap bm = ((BitmapDrawable) resource).getBitmap();
                                try (FileOutputStream out = new FileOutputStream(GifStorage.folderPath + "/" + fileName[fileName.length - 1])) {
                                    // Matching uses contains on the lowercased name. "jpg" or
                                    // "jpeg" is tested first and written as JPEG at quality 100;
                                    // then "png" is written as PNG.
                                    if (fileName[fileName.length - 1].toLowerCase().contains("jpg") ||
                                            fileName[fileName.length - 1].toLowerCase().contains("jpeg")) {
                                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    } else if (fileName[fileName.length - 1].toLowerCase().contains("png")) {
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(HoliHomeAct.this, "", Toast.LENGTH_SHORT).show();
                                }
                                // Returning false lets Glide go on and set the drawable on adImage
                                // itself.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });
                        customAdRequestBuilder.into(adImage);
                    } else {

                        RequestManager requestManager = Glide.with(this);
                        requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                        RequestBuilder<Drawable> customAdRequestBuilder =requestManager
                                .load(GifStorage.folderPath + "/" + fileName[fileName.length - 1]);
                        customAdRequestBuilder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                adTextView.setVisibility(View.VISIBLE);
                                return false;
                            }
                        });
                        customAdRequestBuilder.into(adImage);
                    }
                    // The lambda captures this item, so the click opens its package's store page
                    // even though customAdIndex moves on below.
                    customAdLayout.setOnClickListener(view -> {
                        customAdClicked = true;
                        customAdState = 1;
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + customAdItem.getPackageId())));
                    });
                    // Advances for the next call and wraps after the last item, giving a
                    // round-robin through customAdList.
                    if (customAdIndex == customAdList.size() - 1) {
                        customAdIndex = 0;
                    } else {
                        customAdIndex++;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    public void showRateDialog() {
        // A new dialog is built on each back press. The field keeps the latest one so that
        // onDestroy can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Thanks for using the application. If You Like " +
                getString(R.string.app_name) +
                " App Please Rate Us! Your feedback is important for us!");
        builder.setPositiveButton(
                "Rate Us", (dialog, which) -> {
                    dialog.dismiss();
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(
                                new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                });
        builder.setNegativeButton(
                "No Thanks", (dialog, which) -> {
                    dialog.dismiss();
                    // Stops the notification service, then finishAffinity closes every activity in
                    // this task, not just this one.
                    stopService(new Intent(this, HoliNotificationservice.class));
                    this.finishAffinity();
                });
        rateDialog = builder.create();
        rateDialog.show();
    }
}
