package com.taldeto.dhuletigif.holigif.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of HoliMyApplication: Fresco's SoLoader needs test mode before
 * Fresco.initialize runs, since there is no native library folder under Robolectric.
 */
public class TestHoliMyApplication extends HoliMyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
