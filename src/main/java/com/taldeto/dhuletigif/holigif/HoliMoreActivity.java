/*
 * Shows a grid of other apps fetched from a remote list and opens the chosen app's store page,
 * with a banner ad and an interstitial shown on back-press before the screen closes. onCreate
 * builds the screen, starts the AdMob interstitial and runs LoadMoreTask. LoadMoreTask queues a
 * Volley request for moreurl(), binds an ItemAdapter to the shared items list, and fills that list
 * through parseItems when the response arrives. Interstitials load as a chain: a failed AdMob load
 * starts Facebook, and a Facebook error starts StartApp. showAdThenExit shows the first one that
 * is ready, and each ad's close callback calls finish.
 */
package com.taldeto.dhuletigif.holigif;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.taldeto.dhuletigif.holigif.pojo.GalleryItem;
import com.taldeto.dhuletigif.holigif.gallery.ItemAdapter;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.taldeto.dhuletigif.holigif.utils.AdLayoutHelper;
import com.taldeto.dhuletigif.holigif.utils.BannerAdLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HoliMoreActivity extends AppCompatActivity {
    /**
     * One list shared by three parts: parseItems appends to it, ItemAdapter displays it, and the
     * grid click listener indexes into it by position.
     */
    ArrayList<GalleryItem> items;
    GridView gridView;
    /**
     * Set in onResponse just before parseItems reads it.
     */
    String responseJson;
    ProgressDialog progressDialog;

    /**
     * Set only by the StartApp load callbacks, so showAdThenExit can test it before using
     * startAppAd; while it is false, startAppAd may be null.
     */
    private boolean adLoaded = false;
    private RelativeLayout bannerLayout;
    private  InterstitialAd adMobInterstitial;
    private StartAppAd startAppAd;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private RequestQueue requestQueue;

    static {
        // Runs when the class is initialised, so the native library is in place before moreurl()
        // is first called.
        System.loadLibrary("keys");
    }

    /**
     * Last step of the fallback chain, reached only from the Facebook onError callback.
     */
    private void loadStartAppAd(){
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener(){
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                adLoaded=false;
            }
            @Override
            public void onReceiveAd(Ad ad) {
                adLoaded=true;
            }
        });
    }

    /**
     * Reached only when the AdMob load fails; with no Facebook id, facebookInterstitial stays null
     * and StartApp is never tried.
     */
    private void loadFacebookAd(){
        String facebookId = AdConfig.getInstance().getFacebookInterstitialId();
        if(facebookId != null){
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookId);
            com.facebook.ads.InterstitialAd.
                    InterstitialAdLoadConfigBuilder builder = facebookInterstitial.buildLoadAdConfig();
            builder.withAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    loadStartAppAd();
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    super.onInterstitialDismissed(ad);
                    // The ad is released once it is dismissed, and the activity closes so the back
                    // press completes.
                    facebookInterstitial.destroy();
                    finish();
                }
            });
            facebookInterstitial.loadAd(builder.build());
        }
    }

    private void showBanner(){
        bannerLayout = findViewById(R.id.rlBannerMore);
        BannerAdLoader.start(this, bannerLayout);
    }
    /**
     * Priority is AdMob, then a loaded and still valid Facebook ad, then StartApp; the first ready
     * ad wins and its close callback calls finish.
     */
    private void showAdThenExit() {
        if(adMobInterstitial != null && adMobInterstitial.isLoaded()){
            adMobInterstitial.show();
        }
        else if(facebookInterstitial != null && facebookInterstitial.isAdLoaded()
                && !facebookInterstitial.isAdInvalidated()){
            facebookInterstitial.show();
        }else {
            // With no StartApp ad loaded either, the activity closes straight away.
            if(adLoaded){
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        finish();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }@Override
                    public void adClicked(Ad ad) {
                    }@Override
                    public void adNotDisplayed(Ad ad) {

                    }
                });
            }else
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; finish comes from an ad's close callback or
        // from showAdThenExit itself.
        showAdThenExit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup shows a toast and closes the screen.
        try{
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            setContentView(R.layout.holiactivity_more);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Throws if the theme gives no action bar; the catch below handles it.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            progressDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled by the user; only the request callbacks or onDestroy
            // dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            items = new ArrayList<>();
            gridView = findViewById(R.id.more_grid);
            showBanner();
            // Without an AdMob id no interstitial loads at all, because Facebook and StartApp are
            // reached only through failure callbacks.
            if(AdConfig.getInstance().getAdmobInterstitialId() != null) {
                adMobInterstitial = new InterstitialAd(this);
                adMobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Hands off to the next network in the chain.
                        loadFacebookAd();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }

            // Started after the views exist, because onPreExecute shows the dialog and
            // onPostExecute sets the grid's adapter.
            new LoadMoreTask().execute();
            gridView.setOnItemClickListener((adapterView, view, i, l) -> {
                // The click position indexes items directly, since the adapter wraps that same
                // list.
                GalleryItem gi = items.get(i);
                String appId = gi.getAppId();
                //Open Page
                Uri uri = Uri.parse("market://details?id=" + appId);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Tries the store app's market scheme first and falls back to the web page if no
                // activity can handle it.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                }
            });
        }catch(Exception ex) {
            Toast.makeText(this, "Something Wrong..", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        AdLayoutHelper.destroyAds(bannerLayout);

        // Dismissed here so a dialog still showing is not leaked with the destroyed window.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(requestQueue != null) {
            // Stops the queue's dispatching so no further requests are processed after the screen
            // is gone.
            requestQueue.stop();
        }
        // An interstitial that was loaded but never shown is released here.
        if(facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner ads follow the activity's pause and resume.
        AdLayoutHelper.pauseAds(bannerLayout);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AdLayoutHelper.resumeAds(bannerLayout);
    }

    //**********************Load More Service*******************//
    // Native: URL of the more-apps list
    public native String moreurl();
    @SuppressLint("StaticFieldLeak")
    public class LoadMoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Only queues the request. Volley does the network work on its own threads and
            // delivers callbacks on the main thread, so this returns at once and onPostExecute
            // usually runs before the response.
            requestQueue = Volley.newRequestQueue(HoliMoreActivity.this);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, moreurl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    responseJson = s;
                    // Items are appended first, then the adapter is notified, so the grid redraws
                    // with the full list.
                    parseItems();
                    // The adapter may already wrap the list, so it is told that the items arrived.
                    if(gridView.getAdapter() != null) {
                        ((ItemAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError v) {
                    // On failure the grid stays empty and only a toast is shown.
                    progressDialog.dismiss();
                    Toast.makeText(HoliMoreActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(stringRequest);
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground.
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog stays up until the list request answers.
            //Fetched Data Items
            ItemAdapter itemAdapter = new ItemAdapter(HoliMoreActivity.this, items);
            // The adapter wraps the same items list that parseItems appends to; onResponse
            // notifies it.
            gridView.setAdapter(itemAdapter);
        }
    }
    //Parse JSON: items are separated by "^^", fields of an item by "**"
    public void parseItems() {
        try {
            JSONObject obj = new JSONObject(responseJson);
            String mItem = obj.getJSONArray("data").getString(0);
            // The caret and asterisk are regex metacharacters, so they are escaped. For example,
            // "a**b**c^^d**e**f" splits into two item texts, and each splits into three fields.
            String[] itemTexts = mItem.split("\\^\\^");
            for (int i = 0; i < itemTexts.length; i++) {
                String[] fields = itemTexts[i].split("\\*\\*");
                // Only the first three fields are used; in the example this gives the items
                // ("a","b","c") and ("d","e","f").
                items.add(new GalleryItem(fields[0], fields[1], fields[2]));
            }
        } catch (JSONException e) {
            // On a JSON error, items keeps whatever was appended before the failure.
            e.printStackTrace();
        }
    }
}
