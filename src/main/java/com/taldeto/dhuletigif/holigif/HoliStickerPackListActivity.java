/*
 * Shows the sticker packs passed in the intent as a two-column grid, with full-width placeholder
 * rows mixed in and a banner ad at the bottom. onCreate builds displayItems and the
 * headerPositions of the placeholders and hands both to StickerPackAdapter. Each onResume starts
 * PackLoadTask, which sets every item's added flag off the main thread. It then refreshes the rows
 * that are not placeholders. Tapping a pack calls the inherited addStickerPack. Resuming or
 * destroying the activity resets HoliHomeAct's customAd flags.
 */
package com.taldeto.dhuletigif.holigif;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taldeto.dhuletigif.holigif.gallery.StickerPackAdapter;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.utils.AdLayoutHelper;
import com.taldeto.dhuletigif.holigif.utils.BannerAdLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HoliStickerPackListActivity
        extends AddStickerPackActivity {

    public static int sVisibleState = 0;
    public static int clickCount;

    private RelativeLayout bannerLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private StickerPackAdapter adapter;
    private ArrayList<HoliStickerPackPojo> stickerPacks;
    private PackLoadTask loadTask;

    /**
     * Indices of the placeholder rows in displayItems. PackLoadTask uses them to skip those rows.
     */
    List<Integer> headerPositions = new ArrayList<>();
    private ArrayList<HoliStickerPackPojo> displayItems = new ArrayList<>();
    /**
     * firstBlockSize is the number of packs before the first placeholder and adInterval the number
     * between later ones. itemCounter counts packs since the last placeholder, and adInserted
     * flips to 1 after the first one.
     */
    int firstBlockSize = 2, itemCounter = 0, adInserted = 0, adInterval = 8;

    /**
     * Tapping a pack adds it straight away, with no ad step.
     */
    private final StickerPackAdapter.PackSelectListener onPackClickListener = pojo -> addStickerPack(pojo.identifier, pojo.name);

    private void setupBanner() {
        bannerLayout = findViewById(R.id.rlBannerPackList);
        BannerAdLoader.start(this, bannerLayout);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiactivitygifstickerpacklist);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));


        setupBanner();

        sVisibleState = 1;
        recyclerView = findViewById(R.id.sticker_pack_list);

        headerPositions.clear();
        displayItems.clear();

        // Packs arrive as a parcelable list under the key sticker_pack_list.
        stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");

        int finalPosition = 0;

        // an empty placeholder row follows the first block, then one after every adInterval packs
        for (int i = 0; i < stickerPacks.size(); i++) {
            displayItems.add(stickerPacks.get(i));
            finalPosition++;
            itemCounter++;

            if (adInserted == 0) {
                if (firstBlockSize == itemCounter) {
                    // finalPosition already equals the index this placeholder takes. It is not
                    // advanced for it, so from here on it lags the list size by one.
                    headerPositions.add(finalPosition);
                    displayItems.add(new HoliStickerPackPojo("", "", "", "", "", "", "", ""));
                    itemCounter = 0;
                    adInserted = 1;
                }
            } else {

                if (itemCounter == adInterval) {
                    // This increment makes up the lag so finalPosition equals the placeholder's
                    // index. With 12 packs, packs sit at 0–1, a placeholder at 2, packs at 3–10, a
                    // placeholder at 11 and packs at 12–13.
                    finalPosition++;
                    headerPositions.add(finalPosition);
                    displayItems.add(new HoliStickerPackPojo("", "", "", "", "", "", "", ""));
                    itemCounter = 0;
                }

            }
        }

        populateGrid(displayItems, headerPositions);
    }

    @Override
    protected void onDestroy() {
        HoliHomeAct.customAdClicked = false;
        HoliHomeAct.customAdState = 0;
        AdLayoutHelper.destroyAds(bannerLayout);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AdLayoutHelper.pauseAds(bannerLayout);
        super.onPause();
        // cancel(true) may interrupt the background check. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the grid is not refreshed.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HoliHomeAct.customAdClicked = false;
        HoliHomeAct.customAdState = 0;
        AdLayoutHelper.resumeAds(bannerLayout);
        // Runs on every resume, not just the first. Placeholder rows are passed along too and go
        // through the added check.
        loadTask = new PackLoadTask(this);
        loadTask.execute(displayItems.toArray(new HoliStickerPackPojo[displayItems.size()]));
    }

    private void populateGrid(List<HoliStickerPackPojo> packs, List<Integer> headerPositions) {

        adapter = new StickerPackAdapter(this, headerPositions, packs,
                onPackClickListener, Glide.with(this));
        // Two columns. The lookup below lets full-width rows take both.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // rows of view type 2000 span both columns
                if (adapter.getItemViewType(pos) == 2000) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // The cache is sized to the whole list, so rows scrolled off screen are kept instead of
        // being rebound.
        recyclerView.setItemViewCacheSize(adapter.getItemCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    static
    class PackLoadTask
            extends AsyncTask<HoliStickerPackPojo, Void, List<HoliStickerPackPojo>> {
        /**
         * A weak reference keeps the task from holding a finished activity in memory.
         */
        private final WeakReference<HoliStickerPackListActivity> activityRef;

        PackLoadTask(HoliStickerPackListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final List<HoliStickerPackPojo> doInBackground(
                HoliStickerPackPojo... packs) {
            HoliStickerPackListActivity activity = activityRef.get();
            // If the activity is gone, the packs are returned without checking.
            if (activity == null) {
                return Arrays.asList(packs);
            }
            for (HoliStickerPackPojo pack : packs) {
                // Each item, placeholders included, is checked through StickerPackChecker by its
                // identifier.
                pack.setAdded(StickerPackChecker.isPackAdded(activity, pack.identifier));
            }
            return Arrays.asList(packs);
        }

        @Override
        protected void onPostExecute(List<HoliStickerPackPojo> packs) {
            HoliStickerPackListActivity activity = activityRef.get();
            if (activity != null) {
                // The checked list keeps displayItems' order, so positions still match
                // headerPositions.
                activity.adapter.setPacks(packs);
                for (int i = 0; i < packs.size(); i++) {
                    // The int is autoboxed and compared by value, so placeholder rows are not
                    // notified.
                    if (!activity.headerPositions.contains(i)) {
                        activity.adapter.notifyItemChanged(i);
                    }
                }

            }
        }
    }

}
