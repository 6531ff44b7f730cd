package com.taldeto.dhuletigif.holigif.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class HoliMyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The sticker previews' SimpleDraweeView needs Fresco before any layout holding one is inflated.
        Fresco.initialize(this);
    }
}
