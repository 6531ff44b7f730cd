package com.taldeto.dhuletigif.holigif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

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
        home().findViewById(R.id.button3).performClick();
        HoliMoreActivity more = open(HoliMoreActivity.class);
        GridView grid = more.findViewById(R.id.more_grid);
        settle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.name);
        assertEquals("Wish App", name.getText().toString());
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.more.two", started().getDataString());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
