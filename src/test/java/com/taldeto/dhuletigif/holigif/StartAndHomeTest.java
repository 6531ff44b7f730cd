/*
 * Covers the splash screen's config request and the Home screen that follows it. The adid feed
 * holds nine fields split by ****: eight ad ids in a fixed order, then an update flag. When the
 * flag is yes, the splash opens the update screen instead of Home. Home then loads the house-ad
 * feeds and asks for storage and notification access. Its banner and native chains try the
 * networks, whose no-fill arrives only as looper time passes, and end on the placeholder or the
 * house ad.
 */
package com.taldeto.dhuletigif.holigif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taldeto.dhuletigif.holigif.helper.GifStorage;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndHomeTest extends HoliRun {

    @Test
    public void startFillsConfigInOrderAndOpensHome() throws Exception {
        home();
        // The eight ids land in the config singleton in feed order.
        AdConfig config = AdConfig.getInstance();
        assertEquals(Arrays.asList("am-app", "am-banner", "am-inter", "am-native", "an-banner", "an-inter", "an-native", "sa-app"),
                Arrays.asList(config.getAdmobAppId(), config.getAdmobBannerId(), config.getAdmobInterstitialId(), config.getAdmobNativeId(),
                        config.getFacebookBannerId(), config.getFacebookInterstitialId(), config.getFacebookNativeId(), config.getStartAppId()));
    }

    @Test
    public void offlineStartOrFailedConfigRequestSaysSoAndStays() throws Exception {
        // A failed config request shows the offline text and toast and starts nothing.
        new File(data.getRoot(), "adid.txt").delete();
        HoliSplashActivity failed = Robolectric.buildActivity(HoliSplashActivity.class).setup().get();
        settle(() -> shown(failed.findViewById(R.id.txtlayout)));
        assertFalse(shown(failed.findViewById(R.id.barlayout)));
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        ShadowToast.reset();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check happens during setup, so the same result needs no
        // settling.
        shadowOf(manager).setActiveNetworkInfo(null);
        HoliSplashActivity splash = Robolectric.buildActivity(HoliSplashActivity.class).setup().get();
        assertTrue(shown(splash.findViewById(R.id.txtlayout)));
        assertFalse(shown(splash.findViewById(R.id.barlayout)));
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyConfigEntryLeavesSplashShowing() throws Exception {
        // An empty entry opens nothing, even after settle(() -> false) runs its full 5 s.
        write("adid", "");
        Robolectric.buildActivity(HoliSplashActivity.class).setup();
        settle(() -> false);
        assertNull(started());
    }

    @Test
    public void updateFlagOpensUpdateWhoseButtonOpensTheStorePage() throws Exception {
        write("adid", CONFIG.replace("****no", "****yes"));
        Robolectric.buildActivity(HoliSplashActivity.class).setup();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        open(HoliUpdateActivity.class);
        settle(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The msg: prefix is dropped from the update message.
        assertEquals("New colours", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        Button button = dialog.findViewById(R.id.button);
        assertEquals("Get it", button.getText().toString());
        button.performClick();
        // Without activity checks, the first click starts the market: link.
        assertEquals("market://details?id=com.holi.next", started().getDataString());
        // From here a start with no resolving activity fails. Only the http store page resolves,
        // so the second click falls back to it.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.holi.next"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        button.performClick();
        assertEquals(web.getDataString(), started().getDataString());
    }

    @Test
    public void homeLoadsFeedsAsksAccessAndEndsNativeChainInHouseAd() throws Exception {
        HoliHomeAct home = home();
        // Both default house ads have three fields, so both file names are kept; the GIF feed's
        // leading 10 becomes the frequency.
        assertEquals(Arrays.asList("One.apk", "Two.apk"), HoliHomeAct.customAdFileNames);
        assertEquals(10, HoliHomeAct.adFrequency);
        assertEquals("com.gif.one", HoliHomeAct.gifAdList.get(0).getPackageId());
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The notification-access dialog is found by its allow button.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.btn_notification_alert_allow) != null));
        RelativeLayout houseAd = home.findViewById(R.id.rlCustomAd);
        settle(() -> shown(houseAd));
        // The house ad takes the native container's place once the native chain has failed.
        assertFalse(shown(home.findViewById(R.id.rlNativeContainer)));
        houseAd.performClick();
        assertTrue(HoliHomeAct.customAdClicked);
        // State 1 marks a click on Home's house ad; index 0 is shown first, so it links to
        // com.ad.one.
        assertEquals(1, HoliHomeAct.customAdState);
        assertEquals("http://play.google.com/store/apps/details?id=com.ad.one", started().getDataString());
    }

    @Test
    public void accessAlreadyGrantedShowsNoDialogAndGrantedStorageMakesTheFolder() throws Exception {
        // Listing the app's listener service as enabled makes Home treat notification access as
        // granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".service.HoliNotificationservice");
        HoliHomeAct home = home();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_notification_alert_allow) != null));
        new File(GifStorage.folderPath).delete();
        // Request code 1 with a denial must not create the app folder; the grant below does.
        home.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(new File(GifStorage.folderPath).exists());
        home.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(GifStorage.folderPath).isDirectory());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndIntents() throws Exception {
        HoliHomeAct home = home();
        home.findViewById(R.id.button).performClick();
        assertEquals(HoliChooseActivity.class.getName(), started().getComponent().getClassName());
        home.findViewById(R.id.button2).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        home.findViewById(R.id.button4).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        home.findViewById(R.id.button3).performClick();
        // Launched with open() so the More intent is consumed before the privacy check.
        open(HoliMoreActivity.class);
        home.findViewById(R.id.privacypolicy).performClick();
        assertEquals(HoliPrivacyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backAsksForRatingAndNoThanksClosesTheApp() throws Exception {
        HoliHomeAct home = home();
        home.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's click result runs on the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerChainTriesAdMobThenAudienceNetworkAndEndsOnThePlaceholder() throws Exception {
        RelativeLayout banner = home().findViewById(R.id.rlBannerHome);
        // Child 1 holds the first network's banner and child 0 is the placeholder.
        assertTrue(banner.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        // After 300 ms of looper time the first network has failed and the second network's AdView
        // takes its place. After 600 ms more that one is gone too, leaving only the placeholder,
        // now visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(banner.getChildAt(1) instanceof com.facebook.ads.AdView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, banner.getChildCount());
        assertTrue(shown(banner.getChildAt(0)));
    }
}
