/*
 * Builds a list of 100 GIF drawables, mixes in empty-string placeholders at fixed positions when
 * HoliHomeAct's ad settings allow it, and shows the result in a three-column RecyclerView grid.
 * The list goes into a GalleryAdapter, which GifGridAdapter wraps with a Glide request manager.
 * That wrapped adapter both feeds the RecyclerView and decides how many columns each cell spans. A
 * banner is started in its own layout and is paused, resumed and destroyed with the activity
 * lifecycle through AdLayoutHelper. Static flags on HoliHomeAct are read during setup and reset on
 * resume and destroy.
 */
package com.taldeto.dhuletigif.holigif;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taldeto.dhuletigif.holigif.gallery.GalleryAdapter;
import com.taldeto.dhuletigif.holigif.gallery.GifGridAdapter;
import com.taldeto.dhuletigif.holigif.utils.BannerAdLoader;
import com.taldeto.dhuletigif.holigif.pojo.GifGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a grid of Holi GIFs.
 */

public class HoliGifListAct extends AppCompatActivity {

    GalleryAdapter adapter;
    List<Object> items;
    public static int itemCount;
    public static int adIndex;
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them.
     * Each setup pass appends the indices where placeholders were inserted.
     */
    public static List<Integer> adPositions = new ArrayList<>();
    /**
     * Shown at the start of onCreate and dismissed by a fixed timer, or in onDestroy if it is
     * still on screen.
     */
    ProgressDialog progressDialog;
    RecyclerView recyclerView;

    /**
     * Kept as a field because the pause, resume and destroy callbacks hand the same layout to
     * AdLayoutHelper.
     */
    private RelativeLayout bannerLayout ;

    private void initBanner() {

        bannerLayout = findViewById(R.id.rlBannerGifList);
        BannerAdLoader.start(this,bannerLayout);

    }

    /**
     * Creates a fresh list, stores it in the items field and returns that same list. The add order
     * is the grid order, so holigif_1 is cell 0 and holigif_100 is cell 99.
     */
    private List<Object> buildItems() {
        items = new ArrayList<>();

        items.add(new GifGridItem(R.drawable.holigif_1));
        items.add(new GifGridItem(R.drawable.holigif_2));
        items.add(new GifGridItem(R.drawable.holigif_3));
        items.add(new GifGridItem(R.drawable.holigif_4));
        items.add(new GifGridItem(R.drawable.holigif_5));
        items.add(new GifGridItem(R.drawable.holigif_6));
        items.add(new GifGridItem(R.drawable.holigif_7));
        items.add(new GifGridItem(R.drawable.holigif_8));
        items.add(new GifGridItem(R.drawable.holigif_9));
        items.add(new GifGridItem(R.drawable.holigif_10));
        items.add(new GifGridItem(R.drawable.holigif_11));
        items.add(new GifGridItem(R.drawable.holigif_12));
        items.add(new GifGridItem(R.drawable.holigif_13));
        items.add(new GifGridItem(R.drawable.holigif_14));
        items.add(new GifGridItem(R.drawable.holigif_15));
        items.add(new GifGridItem(R.drawable.holigif_16));
        items.add(new GifGridItem(R.drawable.holigif_17));
        items.add(new GifGridItem(R.drawable.holigif_18));
        items.add(new GifGridItem(R.drawable.holigif_19));
        items.add(new GifGridItem(R.drawable.holigif_20));
        items.add(new GifGridItem(R.drawable.holigif_21));
        items.add(new GifGridItem(R.drawable.holigif_22));
        items.add(new GifGridItem(R.drawable.holigif_23));
        items.add(new GifGridItem(R.drawable.holigif_24));
        items.add(new GifGridItem(R.drawable.holigif_25));
        items.add(new GifGridItem(R.drawable.holigif_26));
        items.add(new GifGridItem(R.drawable.holigif_27));
        items.add(new GifGridItem(R.drawable.holigif_28));
        items.add(new GifGridItem(R.drawable.holigif_29));
        items.add(new GifGridItem(R.drawable.holigif_30));
        items.add(new GifGridItem(R.drawable.holigif_31));
        items.add(new GifGridItem(R.drawable.holigif_32));
        items.add(new GifGridItem(R.drawable.holigif_33));
        items.add(new GifGridItem(R.drawable.holigif_34));
        items.add(new GifGridItem(R.drawable.holigif_35));
        items.add(new GifGridItem(R.drawable.holigif_36));
        items.add(new GifGridItem(R.drawable.holigif_37));
        items.add(new GifGridItem(R.drawable.holigif_38));
        items.add(new GifGridItem(R.drawable.holigif_39));
        items.add(new GifGridItem(R.drawable.holigif_40));
        items.add(new GifGridItem(R.drawable.holigif_41));
        items.add(new GifGridItem(R.drawable.holigif_42));
        items.add(new GifGridItem(R.drawable.holigif_43));
        items.add(new GifGridItem(R.drawable.holigif_44));
        items.add(new GifGridItem(R.drawable.holigif_45));
        items.add(new GifGridItem(R.drawable.holigif_46));
        items.add(new GifGridItem(R.drawable.holigif_47));
        items.add(new GifGridItem(R.drawable.holigif_48));
        items.add(new GifGridItem(R.drawable.holigif_49));
        items.add(new GifGridItem(R.drawable.holigif_50));
        items.add(new GifGridItem(R.drawable.holigif_51));
        items.add(new GifGridItem(R.drawable.holigif_52));
        items.add(new GifGridItem(R.drawable.holigif_53));
        items.add(new GifGridItem(R.drawable.holigif_54));
        items.add(new GifGridItem(R.drawable.holigif_55));
        items.add(new GifGridItem(R.drawable.holigif_56));
        items.add(new GifGridItem(R.drawable.holigif_57));
        items.add(new GifGridItem(R.drawable.holigif_58));
        items.add(new GifGridItem(R.drawable.holigif_59));
        items.add(new GifGridItem(R.drawable.holigif_60));
        items.add(new GifGridItem(R.drawable.holigif_61));
        items.add(new GifGridItem(R.drawable.holigif_62));
        items.add(new GifGridItem(R.drawable.holigif_63));
        items.add(new GifGridItem(R.drawable.holigif_64));
        items.add(new GifGridItem(R.drawable.holigif_65));
        items.add(new GifGridItem(R.drawable.holigif_66));
        items.add(new GifGridItem(R.drawable.holigif_67));
        items.add(new GifGridItem(R.drawable.holigif_68));
        items.add(new GifGridItem(R.drawable.holigif_69));
        items.add(new GifGridItem(R.drawable.holigif_70));
        items.add(new GifGridItem(R.drawable.holigif_71));
        items.add(new GifGridItem(R.drawable.holigif_72));
        items.add(new GifGridItem(R.drawable.holigif_73));
        items.add(new GifGridItem(R.drawable.holigif_74));
        items.add(new GifGridItem(R.drawable.holigif_75));
        items.add(new GifGridItem(R.drawable.holigif_76));
        items.add(new GifGridItem(R.drawable.holigif_77));
        items.add(new GifGridItem(R.drawable.holigif_78));
        items.add(new GifGridItem(R.drawable.holigif_79));
        items.add(new GifGridItem(R.drawable.holigif_80));
        items.add(new GifGridItem(R.drawable.holigif_81));
        items.add(new GifGridItem(R.drawable.holigif_82));
        items.add(new GifGridItem(R.drawable.holigif_83));
        items.add(new GifGridItem(R.drawable.holigif_84));
        items.add(new GifGridItem(R.drawable.holigif_85));
        items.add(new GifGridItem(R.drawable.holigif_86));
        items.add(new GifGridItem(R.drawable.holigif_87));
        items.add(new GifGridItem(R.drawable.holigif_88));
        items.add(new GifGridItem(R.drawable.holigif_89));
        items.add(new GifGridItem(R.drawable.holigif_90));
        items.add(new GifGridItem(R.drawable.holigif_91));
        items.add(new GifGridItem(R.drawable.holigif_92));
        items.add(new GifGridItem(R.drawable.holigif_93));
        items.add(new GifGridItem(R.drawable.holigif_94));
        items.add(new GifGridItem(R.drawable.holigif_95));
        items.add(new GifGridItem(R.drawable.holigif_96));
        items.add(new GifGridItem(R.drawable.holigif_97));
        items.add(new GifGridItem(R.drawable.holigif_98));
        items.add(new GifGridItem(R.drawable.holigif_99));
        items.add(new GifGridItem(R.drawable.holigif_100));

        return  items;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is caught below. The activity then stays open with whatever
        // was built before the failure.
        try
        {
            setContentView(R.layout.holiactivity_gif_list);

            recyclerView = findViewById(R.id.recycle);


            initBanner();

            progressDialog = new ProgressDialog(this);
            // Cancelable, so the user can dismiss the dialog with back before the 4-second timer
            // runs out.
            progressDialog.setCancelable(true);
            progressDialog.setMessage("GIF Loading...");
            progressDialog.show();

            items=buildItems();
            // Placeholders are added only if a nonzero frequency is set and a non-empty ad list
            // exists. The frequency check also guards the division and modulo below against zero.
            if (HoliHomeAct.adFrequency != 0 && HoliHomeAct.gifAdList != null && HoliHomeAct.gifAdList.size() != 0)
            {
                // Insert an empty placeholder for an ad after every adFrequency entries
                int offset = (items.size() / HoliHomeAct.adFrequency);
                // The loop must run past the original size because each insertion grows the list.
                // For example, 100 items at frequency 10 gives offset 10 and total 110.
                int total = offset + items.size();

                for (int i = 0; i < total; i++) {
                    // Counts list positions, not GIFs. With frequency 10, placeholders land at 10,
                    // 20, …, 100. That leaves 10 GIFs before the first placeholder and 9 between
                    // later ones, for a final size of 110.
                    if (i % HoliHomeAct.adFrequency == 0 && i != 0) {
                        adPositions.add(i);
                        // Inserting at i shifts every later item one place right. This is why
                        // later positions are checked against the already-grown list.
                        items.add(i,"");
                    }
                }
            }
            adapter = new GalleryAdapter(HoliGifListAct.this, items);

            GifGridAdapter.Builder builder = GifGridAdapter.Builder.create("", adapter, HoliGifListAct.this);
            builder.setColumnWidthPX(24);
            // Glide.with(this) ties image requests to this activity's lifecycle, so loads stop
            // when it is destroyed.
            GifGridAdapter mAdapter = builder.build(Glide.with(this));

            // Three columns is the full row width that the span lookup below returns for wide
            // cells.
            GridLayoutManager layoutManager = new GridLayoutManager(HoliGifListAct.this, 3);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Asks the wrapping adapter, not the inner one, for the view type. View type
                    // 900 spans all three columns and fills a whole row; every other type takes
                    // one cell.
                    switch (mAdapter.getItemViewType(position)) {
                        case 900:
                            return 3;
                        default:
                            return 1;
                    }
                }
            });


            // Caches as many off-screen views as there are items (110 in the example above). Rows
            // scrolled back into view can then be reused without rebinding.
            recyclerView.setItemViewCacheSize(mAdapter.getItemCount());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);

            // Dismisses the dialog after a fixed 4000 ms, whether or not the GIFs have finished
            // loading.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 4000);
        }
        catch (Exception e)
        {
            // Only logs the error and shows a short toast. There is no retry, and the activity is
            // not finished.
            e.printStackTrace();
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {

        // Resets HoliHomeAct's shared flags so the next screen starts from false and 0. The same
        // reset runs in onResume.
        HoliHomeAct.customAdClicked =false;
        HoliHomeAct.customAdState = 0;

        // Releases the banner before super.onDestroy, while the layout is still attached.
        com.taldeto.dhuletigif.holigif.utils.AdLayoutHelper.destroyAds(bannerLayout);

        // Dismissing here keeps the dialog from outliving the activity when it closes within the
        // 4-second window.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }


    @Override
    protected void onPause() {

        // Pauses the banner before super.onPause, mirroring onResume, which resumes it after
        // super.onResume.
        com.taldeto.dhuletigif.holigif.utils.AdLayoutHelper.pauseAds(bannerLayout);

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so the flags are cleared again even if another
        // screen set them meanwhile.
        HoliHomeAct.customAdClicked =false;
        HoliHomeAct.customAdState = 0;

        com.taldeto.dhuletigif.holigif.utils.AdLayoutHelper.resumeAds(bannerLayout);
    }
}
