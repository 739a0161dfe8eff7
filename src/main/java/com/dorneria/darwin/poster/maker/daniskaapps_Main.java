/*
 * Home screen that loads a native ad into a container and an interstitial behind a loading dialog,
 * and sends three of its icons to their screens. It creates the app's folder and its savedImages
 * subfolder on external storage, and puts that subfolder's path in the static savedImagesPath,
 * which the creation grid reads. On Android 5.1 and below the folders are made at once. On later
 * versions they are made only after both storage permissions are granted, either already or
 * through the request whose answer onRequestPermissionsResult handles. A denied request finishes
 * the app's activities.
 */
package com.dorneria.darwin.poster.maker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.state.AppState;

import android.support.v4.content.PermissionChecker;

import ui.SystemHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class daniskaapps_Main extends AppCompatActivity {
	/**
	 * Stays null until createFolders runs, so it is unset while storage permission has not been
	 * granted.
	 */
	public static String savedImagesPath;
	ImageView createPosterIcon;
	ImageView myCreationIcon;
	ImageView readyPosterIcon;
	ImageView myPosterIcon;


	NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	ProgressDialog loadingDialog;
	InterstitialAd interstitialAd;

	String[] permissions= new String[]{

			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/**
	 * Tags the permission request so that onRequestPermissionsResult can recognise its answer.
	 */
	static int permissionRequestCode=10;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daniskaapps_activity_main);

		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);


// Instantiate an NativeAd object.
		nativeAd = new NativeAd(this, getResources().getString(R.string.main_fb_native));
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
				Log.e("ok", " Native ad finished downloading all assets.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load
				Log.e("ok", " Native ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed


				View adView = NativeAdView.render(daniskaapps_Main.this, nativeAd);
				// Add the ad view to your activity layout
				Resources r = getResources();
				// Converts 250 dp to pixels and rounds: at density 2.625, 656.25 + 0.5 = 656.75,
				// which truncates to 656 px.
				float px = 250 * (r.getDisplayMetrics().density);
				int height = (int) (px + 0.5f);
				nativeAdContainer.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
				Log.d("ok", "Native ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
				Log.e("ok", "Native ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
				Log.e("ok", "Native ad impression logged!");
			}
		});

// Request an ad
		nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

		loadingDialog = new ProgressDialog(this,R.style.FbAdDialogStyle);
		loadingDialog.setMessage("Loading Ads..");
		loadingDialog.show();
		// Dismisses the dialog after 5 s whether or not an ad callback has come first.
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

				// When the load fails, the dialog stays up 2 s longer, then closes and a StartApp
				// ad is shown in its place.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();

						StartAppAd.showAd(daniskaapps_Main.this);

					}
				},2000);


			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Shows a StartApp ad instead when the interstitial is not ready; the dialog is
				// then left to the 5-second timer.
				if (interstitialAd == null || !interstitialAd.isAdLoaded())
				{
					StartAppAd.showAd(daniskaapps_Main.this);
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








		createPosterIcon=(ImageView)findViewById(R.id.createPosterIcon);
		readyPosterIcon=(ImageView)findViewById(R.id.readyPosterIcon);
		myPosterIcon=(ImageView)findViewById(R.id.myPosterIcon);
		myCreationIcon=(ImageView)findViewById(R.id.myCreationIcon);







		// Each icon opens its screen on top of this one; the create-poster icon gets no listener
		// here.
		myPosterIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(daniskaapps_Main.this,daniskaapps_MyPoster.class));
			}
		});


		myCreationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(daniskaapps_Main.this,daniskaapps_Creation.class));
			}
		});


		readyPosterIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(daniskaapps_Main.this,daniskaapps_Templates.class));
			}
		});
		// Up to API 22 storage permissions are granted at install, so the folders can be made
		// right away.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			createFolders();
		}
		else
		{
			// When a permission is missing, hasStoragePermissions starts the request and returns
			// false, and the folders are then made from onRequestPermissionsResult.
			if (hasStoragePermissions())
			{
				createFolders();
			}

		}

	}

	private void createFolders()
	{
		// The app folder is made before its subfolder, because mkdir creates only the last path
		// segment and fails if the parent is missing.
		String directory=Environment.getExternalStorageDirectory()+"/_"+new SystemHelper(this).getAppName();
		File f = new File(directory);
		if (!f.exists())
		{
			f.mkdir();
		}
		// The path is set whether or not the mkdir calls succeeded.
		savedImagesPath=directory+"/savedImages";
		File f2 =new File(savedImagesPath);
		if (!f2.exists())
		{
			f2.mkdir();
		}
	}

	/**
	 * Collects only the permissions not yet granted and requests just those. Returns true, with no
	 * prompt, only when both were already granted.
	 */
	private boolean hasStoragePermissions( ) {
		List<String> list=new ArrayList<String>();
		for (String s : permissions)
		{

			int perm = PermissionChecker.checkSelfPermission(this, s);
			if (perm != PackageManager.PERMISSION_GRANTED)
			{
				list.add(s);
			}
		}

		if (!list.isEmpty())
		{
			ActivityCompat.requestPermissions(this,list.toArray(new String[list.size()]),permissionRequestCode);
			return false;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults)
	{

		// Only grantResults[0] is checked, which is the first of the permissions that were
		// missing. If it is denied or the request was cancelled, finishAffinity closes this task's
		// activities.
		if (requestCode == permissionRequestCode) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				createFolders();
			}
			else
			{
				finishAffinity();
			}
			return;
		}


	}

	// The loading dialog is closed with the screen, so its window does not outlive it.
	@Override
	public void onDestroy() {
		loadingDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Clears the design to reopen and the background change before a new canvas is picked.
	 */
	public void onClickselectCanvas(View v) {
		AppState.savedDesignId = null;
		AppState.changingBackground = false;
		startActivity(new Intent(daniskaapps_Main.this,daniskaapps_SelectCanvas.class));
		
	}
	

	

}
