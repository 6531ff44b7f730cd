package com.taldeto.dhuletigif.holigif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taldeto.dhuletigif.holigif.helper.GifStorage;

import holistub.StandInServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Runs the app as its start does: the stand-in server serves this test's own data files. */
@RunWith(RobolectricTestRunner.class)
public abstract class HoliRun {
    static final String CONFIG = "am-app****am-banner****am-inter****am-native****an-banner****an-inter****an-native****sa-app****no";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    StandInServer server;
    Application app;

    @Before
    public void serve() throws IOException {
        app = RuntimeEnvironment.getApplication();
        write("adid", CONFIG);
        write("customAds", "${server}/images/a.png**com.ad.one**One.apk^^${server}/images/b.png**com.ad.two**Two.apk");
        write("customAdsgif", "10****${server}/images/g.png**com.gif.one**Gif.apk");
        write("updateurl", "msg:New colours****Get it****com.holi.next");
        write("moreurl", "${server}/images/a.png**Colour App**com.more.one^^${server}/images/b.png**Wish App**com.more.two");
        new File(data.getRoot(), "images").mkdir();
        for (String name : new String[] {"a.png", "b.png", "g.png"}) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, Color.ORANGE.getRGB());
            ImageIO.write(image, "png", new File(data.getRoot(), "images/" + name));
        }
        server = StandInServer.start(data.getRoot());
        System.setProperty("holi.server", server.baseUrl());
        // One external storage folder for the whole run, as on a device (GifStorage.folderPath is fixed once).
        ShadowEnvironment.setExternalStorageDirectory(new File(GifStorage.folderPath).getParentFile().toPath());
        new File(GifStorage.folderPath).getParentFile().mkdirs();
    }

    @After
    public void reset() {
        server.stop();
        HoliHomeAct.customAdList.clear();
        HoliHomeAct.customAdFileNames.clear();
        HoliHomeAct.gifAdList.clear();
        HoliHomeAct.gifAdFileNames.clear();
        HoliHomeAct.customAdIndex = 0;
        HoliHomeAct.adFrequency = 0;
        HoliGifListAct.adPositions.clear();
        HoliGifListAct.adIndex = 0;
        HoliStickerPackListActivity.clickCount = 0;
        // The app folder outlives the test, as storage does: each test starts with it empty.
        File[] saved = new File(GifStorage.folderPath).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    /** Serves a GIF and a PNG named w.webp, and lets Home make the app folder they would be cached in. */
    void serveGifAndWebpImages() throws IOException {
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "gif", new File(data.getRoot(), "images/g.gif"));
        Files.copy(new File(data.getRoot(), "images/a.png").toPath(), new File(data.getRoot(), "images/w.webp").toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void write(String name, String text) throws IOException {
        Files.writeString(new File(data.getRoot(), name + ".txt").toPath(), text);
    }

    /** Runs the main looper, letting requests and image loads finish, until done or 5 s pass. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper without moving its clock (the ad networks' no-fill stays pending) until done or 5 s pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the screen the app asked for last, as Android would, after checking which it is. */
    <T extends Activity> T open(Class<T> screen) {
        Intent intent = started();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Splash, then Home once the config has arrived, with both house-ad feeds loaded before the ad networks answer. */
    HoliHomeAct home() throws InterruptedException {
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(HoliSplashActivity.class).setup();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        HoliHomeAct home = open(HoliHomeAct.class);
        await(() -> !HoliHomeAct.customAdList.isEmpty() && !HoliHomeAct.gifAdList.isEmpty());
        return home;
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
