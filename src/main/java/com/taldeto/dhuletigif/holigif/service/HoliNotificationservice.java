/*
 * Watches posted status-bar notifications and acts on those from the system download provider
 * after a custom ad click. While HoliHomeAct.customAdClicked is set, the trimmed notification
 * title is searched in one of two file-name lists, chosen by HoliHomeAct.customAdState. A match
 * clears the flag and starts a Holiadtaskclass with the extension of the matching ad's file name
 * and the value 2. The name lists and ad lists are shared static state in HoliHomeAct and are read
 * by the same index, so each name list must stay aligned with its ad list.
 */
package com.taldeto.dhuletigif.holigif.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.taldeto.dhuletigif.holigif.HoliHomeAct;
import com.taldeto.dhuletigif.holigif.classes.Holiadtaskclass;

import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class HoliNotificationservice extends NotificationListenerService {
    /**
     * Set in onCreate and passed to every Holiadtaskclass started here.
     */
    Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext=getApplicationContext();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Fetch all the current notifications.
        getActiveNotifications();

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String packageName = sbn.getPackageName();
            // The title comes from the extras under the android.title key and may be null, which
            // is checked below; a null package name or null extras throws NullPointerException,
            // which is caught at the end.
            String title = sbn.getNotification().extras.getString("android.title");
            // Only notifications that arrive while HoliHomeAct.customAdClicked is set are
            // handled. Clearing the flag makes later matches ignored.
            if (packageName.equals("com.android.providers.downloads") && HoliHomeAct.customAdClicked) {
                if (title != null) {

                    title = title.trim();
                    // customAdState selects the lists to search: 1 for custom ads, 2 for GIF ads.
                    // Any other value does nothing.
                    if (HoliHomeAct.customAdState == 1) {

                        if (HoliHomeAct.customAdFileNames.contains(title)) {


                            HoliHomeAct.customAdClicked = false;

                            // The title's index in the name list picks the ad at that same index.
                            // Splitting on a quoted dot keeps the text after the last dot:
                            // clip.gif gives gif, and a name with no dot gives the whole name.
                            String[] filesplit = HoliHomeAct.customAdList.get(HoliHomeAct.customAdFileNames.indexOf(title)).getFileName().split(Pattern.quote("."));
                            new Holiadtaskclass(filesplit[filesplit.length - 1], 2, appContext);
                        }

                    } else if (HoliHomeAct.customAdState == 2) {

                        if (HoliHomeAct.gifAdFileNames.contains(title)) {


                            HoliHomeAct.customAdClicked = false;

                            String[] filesplit = HoliHomeAct.gifAdList.get(HoliHomeAct.gifAdFileNames.indexOf(title)).getFileName().split(Pattern.quote("."));
                            new Holiadtaskclass(filesplit[filesplit.length - 1], 2, appContext);
                        }
                    }
                }
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);

    }
}
