/*
 * Shows a two-button chooser: one button opens the GIF list screen, and the other loads every
 * sticker pack from the assets and hands the list to the pack list screen. If setting up the
 * window or the layout fails, the activity shows a toast and closes itself. If loading the packs
 * fails, it shows a toast and stays open.
 */
package com.taldeto.dhuletigif.holigif;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldeto.dhuletigif.holigif.helper.StickerPackLoader;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;

import java.util.ArrayList;

/**
 * Lets the user pick between the GIF grid and the sticker pack list.
 */
public class HoliChooseActivity extends AppCompatActivity {
    ImageView gifButton;
    ImageView stickerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flag is cleared and the system-bar flag added before the colour is set,
        // because setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds.
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            setContentView(R.layout.holiactivity_choose);
            gifButton = findViewById(R.id.choose_gif);
            stickerButton = findViewById(R.id.choose_sticker);
            gifButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HoliChooseActivity.this, HoliGifListAct.class));
                }
            });
            stickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Packs are read again on the main thread at every tap, so a missing asset
                        // or malformed JSON reaches the catch below as an exception.
                        ArrayList<HoliStickerPackPojo> packs = StickerPackLoader.fetchStickerPacks(HoliChooseActivity.this);
                        Intent intent = new Intent(HoliChooseActivity.this, HoliStickerPackListActivity.class);
                        // The list travels as a Parcelable extra under the key sticker_pack_list,
                        // and the receiving screen has to read it with that same key.
                        intent.putParcelableArrayListExtra("sticker_pack_list", packs);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HoliChooseActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
