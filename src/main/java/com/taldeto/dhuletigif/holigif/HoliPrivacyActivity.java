/*
 * Shows a bundled HTML policy page in a WebView, with a close button that ends the screen.
 */
package com.taldeto.dhuletigif.holigif;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class HoliPrivacyActivity extends AppCompatActivity {
    WebView webView;
    ImageView closeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen shows a toast and closes it.
        try{
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            setContentView(R.layout.holiactivity_privacy);
            webView = findViewById(R.id.webview);
            closeButton = findViewById(R.id.closepolicy);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing returns to the previous screen.
                    finish();
                }
            });
            // Loads the page from the app's assets folder, so no network is needed.
            webView.loadUrl("file:///android_asset/HoliPolicyReadme.html");
        }catch(Exception ex){
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
