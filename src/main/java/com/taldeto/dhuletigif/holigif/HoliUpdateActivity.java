/*
 * On start, if a network connection is active, fetches update details with a Volley GET from the
 * URL returned by the native updateurl(). The first string in the response's "data" array is split
 * on "****". Part 0, after its colon, is the message, part 1 is the button label and part 2 is the
 * package id. A dialog that cannot be cancelled then shows them, and its button opens the store
 * page for that package. The request queue is stopped when the activity is destroyed.
 */
package com.taldeto.dhuletigif.holigif;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.taldeto.dhuletigif.holigif.app.HoliMyApplication;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoliUpdateActivity
        extends AppCompatActivity {
    /**
     * The application context, used as the Toast context.
     */
    HoliMyApplication app;
    /**
     * Shown only if a response has not replaced it.
     */
    String alertMessage = "msg";
    String[] updateParts;
    private RequestQueue queue;

    private void fetchUpdateInfo() {

        // Kept in a field so onDestroy can stop it.
        queue = Volley.newRequestQueue(this);

        String url = updateurl();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            String responses = jsonArray.getString(0);

                            // String.split takes a regex and * is a metacharacter, so the
                            // delimiter is quoted. For example, "m:Hi****Update****x.y" gives
                            // "m:Hi", "Update" and "x.y".
                            updateParts = responses.split(Pattern.quote("****"));

                            // Keeps the text between the first and second colon, so "m:Hi" gives
                            // "Hi". A message that itself contains a colon is cut at that colon.
                            alertMessage = updateParts[0].split(":")[1];

                            showUpdateDialog();

                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and no dialog appears.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                HoliUpdateActivity.this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View mview = inflater.inflate(R.layout.holicustomalert, null);

        Button updateButton = mview.findViewById(R.id.button);
        TextView mAlert = mview.findViewById(R.id.textView);
        updateButton.setText(updateParts[1]);

        // Back presses and outside touches do not close the dialog, so the button is its only
        // action.
        alertDialogBuilder.setCancelable(false);

        mAlert.setText(alertMessage);

        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app. If nothing handles it, the catch opens
                // the web page instead.
                Uri uri = Uri.parse("market://details?id=" + updateParts[2]);
                Intent updateintent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(updateintent);

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + updateParts[2])));
                }
            }
        });

        alertDialogBuilder.setView(mview);

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Placed inside the try, so any exception lands in the catch, which finishes the
            // activity.
            app = (HoliMyApplication) getApplicationContext();
            if (isNetworkAvailable()) {
                fetchUpdateInfo();
            } else {
                Toast.makeText(app, "Check Your Internet Connection",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(app, "Check Your Internet Connection",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stopping ends the queue's dispatcher threads along with the activity.
            queue.stop();
        }
        super.onDestroy();
    }

    static {
        // Loads the native library named keys when the class is initialised, before updateurl()
        // can be called.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in the keys library. It returns the URL that fetchUpdateInfo requests.
     */
    public native String updateurl();

}
