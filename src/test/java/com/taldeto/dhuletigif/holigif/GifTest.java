/*
 * Drives the GIF side of the app through Home, the choose screen, the GIF grid and the detail
 * screen. Each screen is reached by clicking a view and then launching, with open(), the intent
 * the app started. The helpers build on each other: grid() goes through choose(), and detail()
 * taps the first cell of a fresh grid. HoliRun's default GIF feed puts a house-ad cell every tenth
 * position. started() pops the next queued intent, so each assertion checks what the app launched
 * last.
 */
package com.taldeto.dhuletigif.holigif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.dhuletigif.holigif.helper.GifStorage;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GifTest extends HoliRun {

    /**
     * Goes through home(), so the config and both house-ad feeds are loaded before the choose
     * screen opens.
     */
    HoliChooseActivity choose() throws InterruptedException {
        home().findViewById(R.id.button).performClick();
        return open(HoliChooseActivity.class);
    }

    RecyclerView grid() throws InterruptedException {
        choose().findViewById(R.id.choose_gif).performClick();
        RecyclerView grid = open(HoliGifListAct.class).findViewById(R.id.recycle);
        // Drops any other intents still queued, so the next started() returns what a tap on the
        // grid launches.
        shadowOf(app).clearNextStartedActivities();
        return grid;
    }

    /**
     * Scrolls, then runs the looper so the RecyclerView lays out and binds the holder; positions
     * far down the 110-item grid have no holder until then.
     */
    static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Both GIF cells and house-ad cells answer a click on imageView2.
     */
    static void tap(RecyclerView grid, int position) {
        cell(grid, position).findViewById(R.id.imageView2).performClick();
    }

    HoliGifDetail detail() throws InterruptedException {
        tap(grid(), 0);
        return open(HoliGifDetail.class);
    }

    /**
     * Download and share write numbered copies into Holi2020GIF under external storage; the first
     * save is number 0 and the next is 1.
     */
    File gif(int n) {
        return new File(Environment.getExternalStorageDirectory(), "Holi2020GIF/Holi2020GIF" + n + ".gif");
    }

    @Test
    public void chooseOpensTheGifGridOrTheShippedStickerPacks() throws Exception {
        HoliChooseActivity choose = choose();
        choose.findViewById(R.id.choose_gif).performClick();
        assertEquals(HoliGifListAct.class.getName(), started().getComponent().getClassName());
        choose.findViewById(R.id.choose_sticker).performClick();
        Intent packs = started();
        assertEquals(HoliStickerPackListActivity.class.getName(), packs.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (HoliStickerPackPojo pack : packs.<HoliStickerPackPojo>getParcelableArrayListExtra("sticker_pack_list")) {
            names.add(pack.name);
        }
        // Only the two shipped packs travel in the intent's sticker_pack_list extra, in this
        // order.
        assertEquals(Arrays.asList("Holi Colours", "Holi Splash"), names);
    }

    @Test
    public void gifGridPutsHouseAdCellsByFrequencyAndOpensDetailOrStore() throws Exception {
        RecyclerView grid = grid();
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // With the default GIF feed (frequency 10, one ad) the grid holds the 100 GIFs plus 10
        // house-ad cells.
        assertEquals(110, adapter.getItemCount());
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < 110; i++) {
            // View type 12 marks a house-ad cell.
            if (adapter.getItemViewType(i) == 12) {
                ads.add(i);
            }
        }
        assertEquals(Arrays.asList(10, 20, 30, 40, 50, 60, 70, 80, 90, 100), ads);
        assertFalse(shown(cell(grid, 11).findViewById(R.id.adtextView)));
        tap(grid, 11);
        // Positions 0 to 9 are GIFs 1 to 10 and position 10 is the first ad, so position 11 maps
        // to the eleventh GIF.
        assertEquals(R.drawable.holigif_11, started().getIntExtra("gif", 0));
        View ad = cell(grid, 10);
        assertTrue(shown(ad.findViewById(R.id.adtextView)));
        ad.findViewById(R.id.imageView2).performClick();
        assertTrue(HoliHomeAct.customAdClicked);
        // State 2 marks a click that came from the GIF grid, where Home's own house ad sets 1.
        assertEquals(2, HoliHomeAct.customAdState);
        assertEquals("http://play.google.com/store/apps/details?id=com.gif.one", started().getDataString());
    }

    @Test
    public void emptyGifAdFeedLeavesExactlyTheHundredGifs() throws Exception {
        // The GIF feed stays empty, so home() cannot be used, since it waits on gifAdList. The
        // start is driven by hand instead, and Home counts as ready once its progress dialog is
        // gone.
        write("customAdsgif", "");
        Robolectric.buildActivity(HoliSplashActivity.class).setup();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        HoliHomeAct home = open(HoliHomeAct.class);
        settle(() -> !home.progressDialog.isShowing());
        home.findViewById(R.id.button).performClick();
        open(HoliChooseActivity.class).findViewById(R.id.choose_gif).performClick();
        RecyclerView grid = open(HoliGifListAct.class).findViewById(R.id.recycle);
        // There are no ad cells, so position 99 is the hundredth GIF.
        assertEquals(100, grid.getAdapter().getItemCount());
        tap(grid, 99);
        assertEquals(R.drawable.holigif_100, started().getIntExtra("gif", 0));
    }

    @Test
    public void everySecondTapOpensTheDetailOnlyAfterTheInterstitialChainFails() throws Exception {
        RecyclerView grid = grid();
        // The first tap opens the detail at once; the second goes through the wait dialog and the
        // interstitial attempts.
        tap(grid, 0);
        assertEquals(R.drawable.holigif_1, started().getIntExtra("gif", 0));
        tap(grid, 1);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Please Wait...", shadowOf(wait).getMessage().toString());
        // After 890 ms of looper time no screen has opened yet. Settling further lets the
        // remaining attempts fail, after which the detail opens for GIF 2 and the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(890));
        assertNull(started());
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(R.drawable.holigif_2, started().getIntExtra("gif", 0));
        assertFalse(wait.isShowing());
    }

    @Test
    public void gifDetailDownloadsSharesAndEndsItsAdChainInTheHouseAd() throws Exception {
        HoliGifDetail detail = detail();
        byte[] raw;
        try (InputStream in = app.getResources().openRawResource(R.drawable.holigif_1)) {
            raw = in.readAllBytes();
        }
        detail.findViewById(R.id.buttonDownload).performClick();
        // Download writes the raw resource bytes unchanged to copy 0 and toasts the folder path.
        assertArrayEquals(raw, Files.readAllBytes(gif(0).toPath()));
        assertEquals(gif(0).getParent(), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.buttonshare).performClick();
        assertArrayEquals(raw, Files.readAllBytes(gif(1).toPath()));
        // Share saves copy 1 and starts a chooser; the ACTION_SEND intent inside it points at that
        // copy through the app's own .provider content authority.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        // Once the detail's ad chain gives up on the networks, the house ad is shown instead of
        // the native slot.
        settle(() -> shown(detail.findViewById(R.id.rlCustomAd)));
        assertTrue(shown(detail.findViewById(R.id.rlCustomAd)));
        assertFalse(shown(detail.findViewById(R.id.fbNative)));
    }

    @Test
    public void whatsappShareSaysWhenMissingAndKeepsTheCounter() throws Exception {
        HoliGifDetail detail = detail();
        // With the package not installed, the share only toasts, starts nothing and leaves the
        // save counter alone, so the later successful share still writes copy 0.
        detail.findViewById(R.id.buttonwhatsapp).performClick();
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registering a launcher activity for com.whatsapp makes that package resolvable to the
        // app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        detail.findViewById(R.id.buttonwhatsapp).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/Holi2020GIF0.gif"));
    }

    @Test
    public void gifHouseAdShowsOnHomeAndGifDetailWithoutBeingCached() throws Exception {
        // Also grants storage access, so the app folder exists and the missing g.gif below shows
        // that a GIF house ad is not cached, unlike a PNG one.
        serveGifAndWebpImages();
        write("customAds", "${server}/images/g.gif**com.ad.gif**Gif.apk");
        HoliGifDetail detail = detail();
        settle(() -> shown(detail.findViewById(R.id.tvAdTxtCustom)));
        assertTrue(shown(detail.findViewById(R.id.tvAdTxtCustom)));
        assertFalse(new File(GifStorage.folderPath, "g.gif").exists());
    }
}
