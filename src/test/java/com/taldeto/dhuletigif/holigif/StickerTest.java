/*
 * Robolectric tests that drive the sticker-pack list screen, the details screen and the sticker
 * content provider. list() walks from the home screen through the chooser to the pack list,
 * details() taps that list's first row, and listOf builds a list from made-up packs instead. The
 * nested WhatsApp provider fakes the whitelist query, so the add and tick icons can be checked
 * before and after a resume. The helpers title, addIcon and column read row views and cursor
 * columns for the assertions.
 */
package com.taldeto.dhuletigif.holigif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.dhuletigif.holigif.helper.GifStorage;
import com.taldeto.dhuletigif.holigif.helper.ImageUrlBuilder;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPojo;
import com.taldeto.dhuletigif.holigif.provider.StickerContentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StickerTest extends HoliRun {
    /**
     * The action that both the list row's add button and the details add button are expected to
     * send.
     */
    static final String ENABLE = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    /** WhatsApp's whitelist check: answers 1 for the pack held in added, of this app's authority. */
    public static class WhatsApp extends ContentProvider {
        /**
         * The identifier this fake reports as added. It starts null, so every query answers 0
         * until a test sets it.
         */
        String added;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A one-column cursor with a single row. It holds 1 only when the authority parameter
            // is this app's AUTHORITY and the identifier equals added. For example, with added set
            // to "1", a query for pack "1" gets 1 and a query for pack "2" gets 0.
            MatrixCursor cursor = new MatrixCursor(new String[] {"result"});
            cursor.addRow(new Object[] {StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"))
                    && uri.getQueryParameter("identifier").equals(added) ? 1 : 0});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded. The remaining overrides just
         * give null or 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Home, Choose, Stickers: the pack list as the app starts it. */
    ActivityController<HoliStickerPackListActivity> list() throws Exception {
        home().findViewById(R.id.button).performClick();
        open(HoliChooseActivity.class).findViewById(R.id.choose_sticker).performClick();
        // The chooser must have started the list screen. Clearing the pending starts means later
        // started() checks see only what happens after this point.
        Intent intent = started();
        assertEquals(HoliStickerPackListActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        // The screen is built from the chooser's own intent so it gets the same extras. The
        // controller is returned so a test can pause and resume it.
        return Robolectric.buildActivity(HoliStickerPackListActivity.class, intent).setup();
    }

    HoliStickerPackDetailsActivity details() throws Exception {
        // Taps row 0, which the first test shows is Holi Colours, and returns the details screen
        // that tap opens.
        RecyclerView rows = list().get().findViewById(R.id.sticker_pack_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return open(HoliStickerPackDetailsActivity.class);
    }

    /** The list screen given packs p0, p1, ... of one sticker each, none of them in the assets. */
    HoliStickerPackListActivity listOf(int count) {
        ArrayList<HoliStickerPackPojo> packs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The first two constructor arguments are both "p"+i, so the pack built at index 1
            // reads as p1 where tests check identifier.
            HoliStickerPackPojo pack = new HoliStickerPackPojo("p" + i, "p" + i, "", "t.png", "", "", "", "");
            pack.setStickers(Collections.singletonList(new HoliStickerPojo("s.webp", Arrays.asList("x"))));
            packs.add(pack);
        }
        // Hands the packs straight to the list screen under "sticker_pack_list", skipping the
        // chooser.
        Intent intent = new Intent(app, HoliStickerPackListActivity.class).putParcelableArrayListExtra("sticker_pack_list", packs);
        return Robolectric.buildActivity(HoliStickerPackListActivity.class, intent).setup().get();
    }

    static String title(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be a visible row or this throws.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sticker_pack_title)).getText().toString();
    }

    static int addIcon(RecyclerView rows, int position) {
        ImageView icon = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.add_button_on_list);
        // Gives the resource id the icon's drawable was created from, via Robolectric's shadow, so
        // it can be compared with R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        // Reads every remaining row and then closes the cursor, so a cursor cannot be read twice.
        // An empty cursor gives an empty list. A missing column throws IllegalArgumentException.
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void packListShowsPacksOpensDetailsAddsAndTicksAddedPacksOnResume() throws Exception {
        // A package named com.whatsapp plus the fake provider under the whitelist authority let
        // the app's WhatsApp checks find something.
        PackageInfo whatsAppPackage = new PackageInfo();
        whatsAppPackage.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsAppPackage);
        WhatsApp whatsApp = Robolectric.setupContentProvider(WhatsApp.class, "com.whatsapp.provider.sticker_whitelist_check");
        ActivityController<HoliStickerPackListActivity> list = list();
        RecyclerView rows = list.get().findViewById(R.id.sticker_pack_list);
        // Both packs come from the app's assets, in provider order.
        assertEquals(Arrays.asList("Holi Colours", "Holi Splash"), Arrays.asList(title(rows, 0), title(rows, 1)));
        assertNotNull(((ImageView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stickerImage)).getDrawable());
        // Position 2 is an ad row, placed after the first two packs, as
        // adRowsFollowTheFirstTwoPacksThenEveryEight traces.
        assertEquals(2000, rows.getAdapter().getItemViewType(2));
        // Row 0 shows the plus icon because added is still null, so the fake answers 0.
        assertEquals(R.drawable.ic_plus_black_24dp, addIcon(rows, 0));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = started();
        assertEquals(HoliStickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Holi Colours", ((HoliStickerPackPojo) details.getParcelableExtra("sticker_pack")).name);
        // Taps the add button on the second row. The start may land later, so settle waits until
        // one is pending before it is taken.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addButtonClick).performClick();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent enable = started();
        assertEquals(ENABLE, enable.getAction());
        assertEquals("2", enable.getStringExtra("sticker_pack_id"));
        // Between pause and resume the fake starts reporting pack "1" as added. The tick is
        // expected only once the resumed screen queries again.
        list.pause();
        whatsApp.added = "1";
        list.resume();
        settle(() -> addIcon(rows, 0) == R.drawable.ic_check_black_24dp);
        assertEquals(R.drawable.ic_check_black_24dp, addIcon(rows, 0));
        // Row 1 keeps the plus icon because the fake still answers 0 for pack "2".
        assertEquals(R.drawable.ic_plus_black_24dp, addIcon(rows, 1));
    }

    @Test
    public void packDetailsShowNameSizeStickersAddButtonUpAndHouseAd() throws Exception {
        HoliStickerPackDetailsActivity details = details();
        long size = 0;
        // Asset folder "1" belongs to Holi Colours, the pack these details show. The expected size
        // is the sum of its three sticker files.
        for (String file : new String[] {"01.webp", "02.webp", "03.webp"}) {
            size += app.getAssets().open("1/" + file).readAllBytes().length;
        }
        // Waits for the house ad before asserting, so the ad check at the end does not race its
        // load.
        settle(() -> shown(details.findViewById(R.id.rlCustomAd)));
        assertEquals("Holi Colours", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("Size\n" + Formatter.formatShortFileSize(details, size), ((TextView) details.findViewById(R.id.pack_size)).getText().toString());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        // No WhatsApp fake is registered in this test, so the add button is expected and the
        // already-added text is not.
        assertTrue(shown(details.findViewById(R.id.add_to_whatsapp_button)));
        assertFalse(shown(details.findViewById(R.id.already_added_text)));
        assertTrue((details.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shown(details.findViewById(R.id.rlCustomAd)));
    }

    @Test
    public void addFromDetailsSendsWhatsAppsIntentOrSaysWhatsAppIsMissing() throws Exception {
        HoliStickerPackDetailsActivity details = details();
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent enable = started();
        assertEquals(ENABLE, enable.getAction());
        assertEquals("1", enable.getStringExtra("sticker_pack_id"));
        // The authority the app puts in the intent must match its sticker content provider's
        // authority.
        assertEquals("com.taldeto.dhuletigif.holigif.stickercontentprovider", enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Holi Colours", enable.getStringExtra("sticker_pack_name"));
        // The condition never holds, so the wait lasts as long as settle allows. A second ENABLE
        // start queued in that time would fail the next assert.
        settle(() -> false);
        assertNull("asked WhatsApp twice", started());
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent. The app is expected to turn that into the toast below.
        shadowOf(app).checkActivities(true);
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adRowsFollowTheFirstTwoPacksThenEveryEight() {
        // Worked count for 19 packs. Packs 0 and 1 sit at positions 0 and 1, then an ad at 2.
        // Packs 2 to 9 fill positions 3 to 10, then an ad at 11. Packs 10 to 17 fill 12 to 19,
        // then an ad at 20. Pack 18 sits at 21. That gives 19 + 3 = 22 items.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) listOf(19).findViewById(R.id.sticker_pack_list)).getAdapter();
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 2000) {
                ads.add(i);
            }
        }
        assertEquals(22, adapter.getItemCount());
        assertEquals(Arrays.asList(2, 11, 20), ads);
    }

    @Test
    public void everySecondPackTapWaitsForTheAdChainAndStillOpensDetails() throws Exception {
        // The home screen is run first and the starts it caused are cleared, so only starts from
        // the taps below are seen.
        home();
        shadowOf(app).clearNextStartedActivities();
        RecyclerView rows = listOf(2).findViewById(R.id.sticker_pack_list);
        // The first tap is expected to open details at once.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("p0", ((HoliStickerPackPojo) started().getParcelableExtra("sticker_pack")).identifier);
        // The second tap is expected to show a ProgressDialog and start nothing yet. Details
        // should open, with the dialog dismissed, only after settle lets the ad step finish.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(started());
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent details = started();
        assertEquals(HoliStickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p1", ((HoliStickerPackPojo) details.getParcelableExtra("sticker_pack")).identifier);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void providerAnswersWhatsAppAndServesOnlyThePacksFiles() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        String base = "content://" + StickerContentProvider.AUTHORITY + "/";
        // The metadata list gives both packs in order. Each cursor is read and closed by column,
        // so the same URI is queried again for the next column.
        assertEquals(Arrays.asList("1", "2"), column(resolver.query(Uri.parse(base + "metadata"), null, null, null, null), "sticker_pack_identifier"));
        assertEquals(Arrays.asList("tray.png", "tray.png"), column(resolver.query(Uri.parse(base + "metadata"), null, null, null, null), "sticker_pack_icon"));
        // metadata/2 narrows the answer to one row, Holi Splash.
        Cursor one = resolver.query(Uri.parse(base + "metadata/2"), null, null, null, null);
        assertEquals(1, one.getCount());
        assertTrue(one.moveToFirst());
        assertEquals("Holi Splash", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
        assertEquals("Holi GIF & Stickers", one.getString(one.getColumnIndexOrThrow("sticker_pack_publisher")));
        assertEquals(Arrays.asList("01.webp", "02.webp", "03.webp"), column(resolver.query(Uri.parse(base + "stickers/1"), null, null, null, null), "sticker_file_name"));
        // Each sticker's emojis come back joined by commas, one string per file.
        assertEquals(Arrays.asList("🎉,❤️", "😀", "🎨,😍"), column(resolver.query(Uri.parse(base + "stickers/1"), null, null, null, null), "sticker_emoji"));
        // Both a sticker and the tray icon must be served byte for byte as they are stored in
        // asset folder "2".
        for (String file : new String[] {"03.webp", "tray.png"}) {
            try (InputStream served = resolver.openInputStream(ImageUrlBuilder.getStickerUri("2", file));
                 InputStream asset = app.getAssets().open("2/" + file)) {
                assertArrayEquals(asset.readAllBytes(), served.readAllBytes());
            }
        }
        try {
            // 04.webp is not among pack 1's stickers, so opening it must throw
            // FileNotFoundException rather than return a descriptor.
            resolver.openAssetFileDescriptor(ImageUrlBuilder.getStickerUri("1", "04.webp"), "r");
            fail("a file the pack does not list was served");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void houseAdsThatAreGifsOrNotNamedJpgOrPngShowInListAndDetailsWithoutEmptyCacheFiles() throws Exception {
        serveGifAndWebpImages();
        // Two house ads separated by ^^, each made of three fields separated by **. One image is a
        // gif and the other a webp, neither named jpg or png.
        write("customAds", "${server}/images/g.gif**com.ad.gif**Gif.apk^^${server}/images/w.webp**com.ad.webp**Webp.apk");
        RecyclerView rows = list().get().findViewById(R.id.sticker_pack_list);
        // Position 2 is the ad row, as in the first test.
        View adRow = rows.findViewHolderForAdapterPosition(2).itemView;
        settle(() -> shown(adRow.findViewById(R.id.tvAdTxtCustom)));
        assertTrue(shown(adRow.findViewById(R.id.tvAdTxtCustom)));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        HoliStickerPackDetailsActivity details = open(HoliStickerPackDetailsActivity.class);
        settle(() -> shown(details.findViewById(R.id.tvAdTxtCustom)));
        assertTrue(shown(details.findViewById(R.id.tvAdTxtCustom)));
        // The house-ad index is expected back at 0 after both screens have shown an ad.
        assertEquals(0, HoliHomeAct.customAdIndex);
        // Showing the gif and webp ads must leave no file for either image under
        // GifStorage.folderPath.
        assertFalse(new File(GifStorage.folderPath, "g.gif").exists());
        assertFalse(new File(GifStorage.folderPath, "w.webp").exists());
    }
}
