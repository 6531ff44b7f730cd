/*
 * Splash screen that fetches the ad configuration and decides which screen comes next. When the
 * network is up, onCreate initialises the ad networks and calls fetchSplashConfig. That method
 * reads one delimited string from the response, stores eight ad ids through AdConfig, and routes
 * by a ninth field to the home or the update screen. When offline, or when the request fails, the
 * progress bar is replaced by a message and the screen stays.
 */
package com.taldeto.dhuletigif.holigif;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldeto.dhuletigif.holigif.app.HoliMyApplication;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.taldeto.dhuletigif.holigif.service.AdNetworkInitializer;
import com.taldeto.dhuletigif.holigif.holders.NetworkUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HoliSplashActivity extends AppCompatActivity {
    /**
     * The application context, used for the toasts.
     */
    HoliMyApplication app;
    RelativeLayout barLayout;
    RelativeLayout textLayout;
    private AdConfig appConfig;
    private RequestQueue requestQueue;

    static {
        // Loads the native library that backs adid() before the first call to it.
        System.loadLibrary("keys");
    }
    public native String adid();

    private void fetchSplashConfig(){
        requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                adid(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String input = jsonObject.getJSONArray("data").getString(0);
                            // A null or empty string leaves the splash showing its progress bar;
                            // nothing else happens.
                            if(input != null && input.length() != 0){
                                // Pattern.quote makes the four asterisks literal. For example,
                                // "A****B****C****D****E****F****G****H****no" gives nine fields,
                                // with fields[8] equal to "no".
                                String[] fields = input.split(Pattern.quote("****"));
                                appConfig.setAdmobAppId(fields[0]);
                                appConfig.setAdmobBannerId(fields[1]);
                                appConfig.setAdmobInterstitialId(fields[2]);
                                appConfig.setAdmobNativeId(fields[3]);
                                appConfig.setFacebookBannerId(fields[4]);
                                appConfig.setFacebookInterstitialId(fields[5]);
                                appConfig.setFacebookNativeId(fields[6]);
                                appConfig.setStartAppId(fields[7]);
                                // "no" leads to the home screen; any other value opens the update
                                // screen. In both cases the splash finishes so back does not
                                // return to it.
                                if(fields[8].equals("no")){
                                    //Next
                                    startActivity(new Intent(HoliSplashActivity.this, HoliHomeAct.class));
                                    finish();
                                }else{
                                    //Update
                                    startActivity(new Intent(HoliSplashActivity.this,HoliUpdateActivity.class));
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and the splash stays on screen.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError v) {
                        // As when offline: the progress bar gives way to the message.
                        Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        // Hides the progress bar and shows the message layout, the same as the
                        // offline branch.
                        barLayout.setVisibility(View.GONE);
                        textLayout.setVisibility(View.VISIBLE);
                    }
                }
        );
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.holiactivity_splash);
            appConfig = AdConfig.getInstance();
            barLayout = findViewById(R.id.barlayout);
            textLayout = findViewById(R.id.txtlayout);
            app = (HoliMyApplication) getApplicationContext();

            // The ad networks are initialised before the config request is sent, so the ids are
            // stored only after initialize has run.
            if (NetworkUtils.isNetworkAvailable(this)) {
                AdNetworkInitializer.initialize(app);
                fetchSplashConfig();
            } else {
                Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                barLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any setup failure shows a toast and closes the splash.
            Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue so a late response does not route from a destroyed screen.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
