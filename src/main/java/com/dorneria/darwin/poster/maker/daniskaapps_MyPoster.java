/*
 * Lists the user's saved designs as a grid of thumbnails and opens the poster editor on the one
 * tapped, while an interstitial ad is requested over the screen. onCreate does all the work in
 * order. It shows a loading dialog and starts the ad load. It then reads every row of the
 * savedDesign table into posterItems, keeping one entry per distinct id, and binds posterItems to
 * the grid. The tap handler hands the chosen id to daniskaapps_PosterMaker through AppState, and
 * both the adapter and the handler index posterItems by the same grid position.
 */
package com.dorneria.darwin.poster.maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.adapter.MyPosterAdapter;
import app.db.DatabaseHelper;
import app.model.TemplateItem;
import app.state.AppState;
import ui.ScreenLayouter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class daniskaapps_MyPoster extends AppCompatActivity {

    DatabaseHelper posterDatabase;
    GridView posterGrid;
    ArrayList<TemplateItem> posterItems;
    /**
     * Several paths close this dialog: the 5 second timer, both ad callbacks and onDestroy.
     * Dismissing a dialog that is already closed does nothing, so their order does not matter.
     */
    ProgressDialog loadingDialog;
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.daniskaapps_activity_my_poster);
        loadingDialog = new ProgressDialog(daniskaapps_MyPoster.this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // This timer closes the dialog after 5000 ms even if no ad callback arrives, so the dialog
        // stays up for at most that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " +adError.getErrorCode()  + " " +adError.getErrorMessage());
                // Interstitial ad failed to load
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        StartAppAd.showAd(daniskaapps_MyPoster.this);
                    }
                }, 2000);
            }

            // Shows the interstitial only when it reports itself loaded; otherwise it falls back
            // to the StartApp ad, as onError does.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if(interstitialAd!=null && interstitialAd.isAdLoaded()){
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }else {

                    StartAppAd.showAd(daniskaapps_MyPoster.this);

                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading starts only after the listener is attached, so the load result reaches the
        // callbacks above.
        interstitialAd.loadAd();


        posterDatabase = new DatabaseHelper(this);

        ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);

        posterGrid = (GridView) findViewById(R.id.posterGrid);

        (new ScreenLayouter(this)).setRelativeLayoutMargins(backIcon, 60, 60, RelativeLayout.CENTER_VERTICAL, 20, 20);
        (new ScreenLayouter(this)).setLinearLayoutHeight(topBar, 160);

        ArrayList<String> ids = new ArrayList<>();

        posterItems = new ArrayList<>();
        // Every column of savedDesign is read, but only id and mThumb are used below. The table
        // may hold several rows with one id, and the loop folds them into one item.
        Cursor cursor = posterDatabase.getReadableDatabase().rawQuery("select * from savedDesign",null);
        // On an empty table moveToFirst fails and isAfterLast is true, so the loop never runs and
        // the grid stays empty.
        cursor.moveToFirst();

        // One entry per saved design id
        while(!(cursor.isAfterLast())){
            // The first row met for an id wins, and later rows with that id are skipped. Example:
            // rows with ids a, b, a give two items, a then b, and a's thumbnail comes from its
            // first row.
            if (ids.contains(cursor.getString(cursor.getColumnIndex("id")))){
                cursor.moveToNext();
                continue;
            }
            ids.add(cursor.getString(cursor.getColumnIndex("id")));
            // mThumb holds the thumbnail as a blob, which DatabaseHelper.decodeBitmap turns into a
            // bitmap for the grid.
            posterItems.add(
                    new TemplateItem(
                            cursor.getString(cursor.getColumnIndex("id")),
                            DatabaseHelper.decodeBitmap(cursor.getBlob(cursor.getColumnIndex("mThumb")))
                    )
            );
            cursor.moveToNext();
        }
        // The cursor and the database are closed once every thumbnail is decoded, so from here on
        // the grid works only from posterItems in memory.
        cursor.close();
        posterDatabase.close();

        // A grid position is an index into posterItems, which is why the click handler reads that
        // same list.
        posterGrid.setAdapter(new MyPosterAdapter(daniskaapps_MyPoster.this, posterItems));
        posterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id goes through static AppState.savedDesignId rather than the Intent, so it must
                // be assigned before startActivity.
                AppState.savedDesignId = posterItems.get(position).templateId;


                startActivity(new Intent(daniskaapps_MyPoster.this, daniskaapps_PosterMaker.class));
            }
        });
    }


    // The loading dialog is closed with the screen, so its window does not outlive it.
    @Override
    public void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler; it just closes this screen.
     */
    public void onClickBack(View view) {
        finish();
    }
}
