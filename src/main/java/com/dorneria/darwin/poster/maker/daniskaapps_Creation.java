/*
 * Lists every file in the saved-images folder as a grid and tries to show a full-screen ad on
 * opening. A loading dialog covers the screen for at most 5 seconds while the interstitial loads.
 * When the ad loads it is shown; on error a StartApp ad is shown 2 seconds later instead. The file
 * list is rebuilt on every resume, so images added or deleted while the screen was hidden appear
 * on return.
 */
package com.dorneria.darwin.poster.maker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import app.adapter.StickerAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;

public class daniskaapps_Creation extends AppCompatActivity {
	GridView savedImageGrid;
ArrayList<String> savedFiles =new ArrayList<String>();
	InterstitialAd interstitialAd;
	ProgressDialog loadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daniskaapps_activity_creation);



savedImageGrid=(GridView)findViewById(R.id.savedImageGrid);

		loadingDialog = new ProgressDialog(this,R.style.FbAdDialogStyle);
		loadingDialog.setMessage("Loading Ads..");
		loadingDialog.show();
		// Closes the dialog after 5 s even if no ad callback has arrived by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
			}
		}, 5000);

		interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));
		interstitialAd.setAdListener(new InterstitialAdListener()
		{
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {

				Log.i("ok", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();

						StartAppAd.showAd(daniskaapps_Creation.this);

					}
				},2000);


			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Falls back to a StartApp ad if the interstitial is not ready, and leaves the
				// dialog to the 5-second timer.
				if (interstitialAd == null || !interstitialAd.isAdLoaded())
				{
					StartAppAd.showAd(daniskaapps_Creation.this);
				}else{

					loadingDialog.dismiss();
					interstitialAd.show();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		// load the ad
		interstitialAd.loadAd();

	}
	// The loading dialog is closed with the screen, so its window does not outlive it.
	@Override
	public void onDestroy() {
		loadingDialog.dismiss();
		super.onDestroy();
	}

	public void onClickBack(View v) {
		finish();
		
	}
	@Override
	public void onResume() 
	{
super.onResume();
		
		
		try
		{
			// Empties the list in place before refilling it, so files are not listed twice after
			// repeated resumes.
			savedFiles.removeAll(savedFiles);
			// If savedImagesPath is null or the folder cannot be listed, the exception is caught
			// below and the grid shows an empty list.
			File[] fileList = new File(daniskaapps_Main.savedImagesPath).listFiles();
		
			if(fileList.length>0)
		{		
			for (File file : fileList)
			{
			savedFiles.add(file.getAbsolutePath());
			}
		}
		
		}
		catch (Exception e)
		{
		}
		
savedImageGrid.setAdapter(new StickerAdapter(daniskaapps_Creation.this,savedFiles));


			
	}
}
