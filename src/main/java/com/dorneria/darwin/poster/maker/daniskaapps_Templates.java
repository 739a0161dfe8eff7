/*
 * Shows the bundled poster templates as a grid of thumbnails and opens the poster editor on the
 * one tapped, while an interstitial ad is requested over the screen. Template names come from the
 * template assets folder and thumbnails from templateTHUMB. The grid shows the thumbnails, but a
 * tap looks up the name at the same position, so both folders must list matching entries in the
 * same order. The adapter is set in onResume, so the grid is rebuilt each time the screen comes
 * back into view.
 */
package com.dorneria.darwin.poster.maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.TemplateAdapter;
import app.db.DatabaseHelper;
import app.state.AppState;
import assets.AssetLoader;
import ui.SystemHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class daniskaapps_Templates extends AppCompatActivity {

    AssetLoader templateStore;
    SystemHelper assetPicker;
    ArrayList<String> templateNames;
    ArrayList<String> templateThumbs;
    DatabaseHelper posterDatabase;
    GridView templateGrid;
    /**
     * This dialog is closed by the 5 second timer, by either ad callback and by onDestroy.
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

        setContentView(R.layout.daniskaapps_activity_templates);

        loadingDialog = new ProgressDialog(daniskaapps_Templates.this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // Caps how long the dialog stays up at 5000 ms if no ad callback closes it first.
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

            // On failure the StartApp ad is shown after 2000 ms, closing the dialog first in case
            // the timer has not.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // Interstitial ad failed to load
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        StartAppAd.showAd(daniskaapps_Templates.this);
                    }
                }, 2000);
            }

            // Falls back to the StartApp ad when the interstitial does not report itself as
            // loaded.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                } else {

                    StartAppAd.showAd(daniskaapps_Templates.this);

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

        templateStore = new AssetLoader(this);
        assetPicker = new SystemHelper(this);
        posterDatabase =  new DatabaseHelper(this);

        templateGrid = (GridView) findViewById(R.id.templateGrid);
        templateStore.loadBitmaps("template/temp_1/stickers");
        templateNames = templateStore.listAssets("template");
        // Example: tapping the grid's third thumbnail gives position 2, which selects
        // templateNames.get(2). That is the right template only if the third entry in each folder
        // belongs to the same template.
        templateThumbs = templateStore.listAssets("templateTHUMB");

        templateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The editor receives the template by name in the Intent, unlike
                // daniskaapps_MyPoster, which passes its saved design id through AppState.
                final Intent secondActivity = new Intent(daniskaapps_Templates.this, daniskaapps_PosterMaker.class);
                // The template name travels as an Intent extra under AppState.templateIdKey.
                secondActivity.putExtra(AppState.templateIdKey, templateNames.get(position));
                startActivity(secondActivity);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a fresh adapter over the same thumbnail list, because the lists
        // themselves are built only once, in onCreate.
        templateGrid.setAdapter(new TemplateAdapter(daniskaapps_Templates.this, templateThumbs));
    }



    public void onClickBack(View view) {
        finish();
    }

    // The loading dialog is closed with the screen, so its window does not outlive it.
    @Override
    public void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
