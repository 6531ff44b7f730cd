/*
 * Covers the privacy screen, which loads its policy from the app's assets, and the More screen,
 * whose app list comes from the moreurl feed. A delaying proxy keeps the list request pending so
 * the More screen's loading dialog can be checked.
 */
package com.taldeto.dhuletigif.holigif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class PrivacyMoreTest extends HoliRun {

    @Test
    public void privacyShowsBundledPolicyAndCloses() throws Exception {
        home().findViewById(R.id.privacypolicy).performClick();
        HoliPrivacyActivity privacy = open(HoliPrivacyActivity.class);
        assertEquals("file:///android_asset/HoliPolicyReadme.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        privacy.findViewById(R.id.closepolicy).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void moreListsServerAppsOpensStorePageAndBackLeaves() throws Exception {
        HoliHomeAct home = home();
        // The list answers only once the screen is up, as over a slow network.
        CountDownLatch screenUp = new CountDownLatch(1);
        // Listens on loopback at an ephemeral port; each request blocks on the latch, then is
        // fetched from the main server and relayed.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                screenUp.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = new URL(server.baseUrl() + exchange.getRequestURI()).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        // Set after home(), so only the More screen's requests go through the proxy.
        System.setProperty("holi.server", "http://127.0.0.1:" + slow.getAddress().getPort());
        home.findViewById(R.id.button3).performClick();
        HoliMoreActivity more = open(HoliMoreActivity.class);
        GridView grid = more.findViewById(R.id.more_grid);
        // The list request is still held by the proxy, so the dialog must be up.
        assertTrue(more.progressDialog.isShowing());
        screenUp.countDown();
        settle(() -> grid.getChildCount() == 2);
        // stop(0) closes the proxy without waiting for open exchanges.
        slow.stop(0);
        assertEquals(2, grid.getChildCount());
        assertFalse(more.progressDialog.isShowing());
        // Item 1 is the second moreurl entry.
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.name);
        assertEquals("Wish App", name.getText().toString());
        grid.performItemClick(null, 1, 1);
        // The item click opens the market: store link for that entry's package.
        assertEquals("market://details?id=com.more.two", started().getDataString());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
