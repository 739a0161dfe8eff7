package com.dorneria.darwin.poster.maker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.state.AppState;

import ui.ScreenLayouter;

import java.io.File;

/**
 * Shows the saved image at the path in AppState.savedImagePath and lets the user share or delete it.
 */
public class daniskaapps_Last extends AppCompatActivity {

	ImageView deleteIcon;
	ImageView shareIcon;
    RelativeLayout topBar;
	ImageView savedImage;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daniskaapps_activity_last);
		
		
		
		
		deleteIcon=(ImageView)findViewById(R.id.deleteIcon);
		shareIcon=(ImageView)findViewById(R.id.shareIcon);
		savedImage=(ImageView)findViewById(R.id.savedImage);
		topBar=(RelativeLayout)findViewById(R.id.topBar);

        new ScreenLayouter(this).setLinearLayoutHeight(topBar,160);


        savedImage.setImageURI(Uri.parse(AppState.savedImagePath));





        new ScreenLayouter(this).setLinearLayoutWithMargins(shareIcon,159,184,10,10,0,0, Gravity.CENTER);

        new ScreenLayouter(this).setLinearLayoutWithMargins(deleteIcon,159,184,10,10,0,0, Gravity.CENTER);



    }
	public void onClickBack(View v) {
		finish();
		
	}
	public void onClickShare(View v) {

		Uri screenshotUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(AppState.savedImagePath));

		// NEW_TASK lets the share chooser start as its own task. The stream is a content URI of
		// the same file, which the receiving app is allowed to read.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		i.setType("image/png");
		startActivity(i);

	}


	/**
	 * Closes whether or not the delete succeeded.
	 */
	public void onClickDeleteImage(View v) {
		File imageToDelete= new File(AppState.savedImagePath);
		imageToDelete.delete();
		finish();
    }
}
