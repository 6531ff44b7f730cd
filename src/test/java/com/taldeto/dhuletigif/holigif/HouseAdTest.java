/*
 * Checks how Home and the notification listener handle the house-ad feeds: caching of ad images,
 * rotation across showings, parsing of two- and three-field items, and opening a downloaded APK
 * after an ad click. Feed items are separated by ^^ and their fields by **, and the GIF feed
 * starts with the ad frequency. The static lists, index and flags on HoliHomeAct carry over
 * between home() calls within a test; HoliRun resets them after each test.
 */
package com.taldeto.dhuletigif.holigif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.taldeto.dhuletigif.holigif.helper.GifStorage;
import com.taldeto.dhuletigif.holigif.service.HoliNotificationservice;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class HouseAdTest extends HoliRun {

    @Test
    public void houseAdImageIsCachedOnFirstShowAndReadFromDiskNextTime() throws Exception {
        // Without storage access Home makes no app folder and nothing is cached.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write("customAds", "${server}/images/a.png**com.ad.one**One.apk");
        File cached = new File(GifStorage.folderPath, "a.png");
        cached.delete();
        home();
        settle(cached::exists);
        assertTrue(cached.length() > 0);
        // With the server's image deleted, the second showing can only succeed by reading the
        // cached file; an unchanged timestamp shows the file was not written again.
        long written = cached.lastModified();
        new File(data.getRoot(), "images/a.png").delete();
        View label = home().findViewById(R.id.tvAdTxt);
        settle(() -> shown(label));
        assertTrue(shown(label));
        assertEquals(written, cached.lastModified());
    }

    @Test
    public void houseAdsRotateAcrossShowings() throws Exception {
        HoliHomeAct first = home();
        settle(() -> shown(first.findViewById(R.id.rlCustomAd)));
        // With two ads each showing advances the index, wrapping 1 back to 0, so the second Home
        // shows com.ad.two and links to it.
        assertEquals(1, HoliHomeAct.customAdIndex);
        HoliHomeAct second = home();
        settle(() -> shown(second.findViewById(R.id.rlCustomAd)));
        assertEquals(0, HoliHomeAct.customAdIndex);
        second.findViewById(R.id.rlCustomAd).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.ad.two", started().getDataString());
        HoliHomeAct third = home();
        settle(() -> shown(third.findViewById(R.id.rlCustomAd)));
        assertEquals(1, HoliHomeAct.customAdIndex);
        // The index is still 1 but the new feed has a single item; the click still opens that only
        // ad.
        write("customAds", "${server}/images/b.png**com.ad.three**Three.apk");
        HoliHomeAct shorter = home();
        settle(() -> shown(shorter.findViewById(R.id.rlCustomAd)));
        shorter.findViewById(R.id.rlCustomAd).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.ad.three", started().getDataString());
    }

    @Test
    public void feedsTakeTwoAndThreeFieldItemsSkipEmptyEntriesAndAFailedGifFeedFreesHome() throws Exception {
        write("customAds", "${server}/images/a.png**com.ad.one^^${server}/images/b.png**com.ad.two**Two.apk");
        write("customAdsgif", "3****${server}/images/g.png**com.gif.one");
        home();
        assertEquals(2, HoliHomeAct.customAdList.size());
        // The first item has only an image and a package, so it joins customAdList without a file
        // name.
        assertEquals(Collections.singletonList("Two.apk"), HoliHomeAct.customAdFileNames);
        assertEquals(3, HoliHomeAct.adFrequency);
        // A two-field GIF item sets the frequency to 3 but adds no file name either.
        assertTrue(HoliHomeAct.gifAdFileNames.isEmpty());
        write("customAds", "");
        write("customAdsgif", "");
        // The frequency is static and survives home(), so it is cleared by hand; the empty GIF
        // feed must then leave it at 0.
        HoliHomeAct.adFrequency = 0;
        HoliHomeAct empty = home();
        settle(() -> !shown(empty.findViewById(R.id.rlNativeContainer)));
        assertTrue(HoliHomeAct.customAdList.isEmpty() && HoliHomeAct.gifAdList.isEmpty());
        assertEquals(0, HoliHomeAct.adFrequency);
        assertFalse(shown(empty.findViewById(R.id.rlCustomAd)));
        // Without the file the GIF feed request fails. Home is opened by hand and must still drop
        // its progress dialog.
        new File(data.getRoot(), "customAdsgif.txt").delete();
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(HoliSplashActivity.class).setup();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        HoliHomeAct failed = open(HoliHomeAct.class);
        settle(() -> !failed.progressDialog.isShowing());
        assertFalse(failed.progressDialog.isShowing());
    }

    /** A house-ad click on Home, then the listener as Android would run it. */
    private HoliNotificationservice clickHouseAdAndListen() throws Exception {
        HoliHomeAct home = home();
        settle(() -> shown(home.findViewById(R.id.rlCustomAd)));
        // The click sets customAdClicked; its store intent is then cleared, so only what the
        // listener starts remains.
        home.findViewById(R.id.rlCustomAd).performClick();
        shadowOf(app).clearNextStartedActivities();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // An empty One.apk in Downloads gives the listener a file matching the clicked ad's file
        // name.
        new File(downloads, "One.apk").createNewFile();
        return Robolectric.buildService(HoliNotificationservice.class).create().get();
    }

    private static StatusBarNotification posted(String pkg, String title) {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        // Only the posting package, id 1 and the title extra are set; the tests vary just the
        // package and the title.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void finishedDownloadOfClickedAdOpensTheFile() throws Exception {
        // The padded title still matches One.apk. The match clears customAdClicked and opens the
        // file with the APK MIME type.
        clickHouseAdAndListen().onNotificationPosted(posted("com.android.providers.downloads", " One.apk "));
        assertFalse(HoliHomeAct.customAdClicked);
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertTrue(open.getDataString().endsWith("/One.apk"));
    }

    @Test
    public void otherTitlesPackagesOrNoClickDoNothing() throws Exception {
        HoliNotificationservice listener = clickHouseAdAndListen();
        // A partial file name, and the right name posted by another package, both leave the click
        // flag set.
        for (StatusBarNotification other : Arrays.asList(posted("com.android.providers.downloads", "Two.apk.part"),
                posted("com.other.app", "One.apk"))) {
            listener.onNotificationPosted(other);
            assertTrue(HoliHomeAct.customAdClicked);
        }
        HoliHomeAct.customAdClicked = false;
        listener.onNotificationPosted(posted("com.android.providers.downloads", "One.apk"));
        // With no ad clicked, a matching notification opens nothing, even after settling runs its
        // full 5 s.
        settle(() -> false);
        assertNull(started());
    }
}
