/*
 * The cropper loads the picked file asynchronously. A second, synchronous load feeds the
 * thumbnails for five ratio choices, which stay hidden if that load fails. Tapping a ratio sets
 * the cropper's aspect and selectedIndex. Done copies the chosen ratio's canvas size and the
 * cropped bitmap into AppState for the next screen to read.
 */
package com.dorneria.darwin.poster.maker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.adapter.RecyclerTouchListener;
import app.adapter.ScaleTypeAdapter;
import app.adapter.SpaceItemDecoration;
import app.model.StickerItem;
import app.state.AppState;

import ui.SystemHelper;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

/**
 * Crops the image whose path is in AppState.pickedImagePath, then opens the poster editor with the
 * result.
 */
public class daniskaapps_Crop extends AppCompatActivity {
	RecyclerView ratioList;
	LinearLayout scaleLayout;
	/**
	 * Index into ratios; it starts at 0 to match the 1:1 aspect set on the cropper in onCreate.
	 */
	int selectedIndex=0;
	CropImageView cropImageView;
	ArrayList<StickerItem> ratios=new ArrayList<StickerItem>();





	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daniskaapps_activity_crop);

		scaleLayout=(LinearLayout) findViewById(R.id.scaleLayout);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

		ratioList =  findViewById(R.id.recycler_view);
		ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		ratioList.setVisibility(View.GONE);
		ratioList.addOnItemTouchListener(new RecyclerTouchListener(this, ratioList, new RecyclerTouchListener.OnItemClickListener() {
			@Override
			public void onItemClick( int position) {
				// Positions must follow the order in which entries are added to ratios below,
				// because onClickDone reads ratios at the same index.
				if (position==0)
				{
					cropImageView.setAspectRatio(1,1);
				}
				else if (position==1)
				{
					cropImageView.setAspectRatio(16,9);
				}
				else if (position==2)
				{
					cropImageView.setAspectRatio(9,16);
				}
				else if (position==3)
				{
					cropImageView.setAspectRatio(4,3);
				}
				else if (position==4)
				{
					cropImageView.setAspectRatio(3,4);
				}
				selectedIndex=position;
			}
		}));


		ratioList.addItemDecoration(new SpaceItemDecoration(this, R.dimen.item_offset));


		cropImageView.setImageUriAsync(Uri.parse("file://"+AppState.pickedImagePath));
        cropImageView.setAspectRatio(1,1);
		// AppState.previewBitmap is used only to build the thumbnails and is cleared right after.
		// A null result leaves the list and the scale layout hidden and ratios empty.
		AppState.previewBitmap = (new SystemHelper(this)).loadBitmap(Uri.parse("file://"+AppState.pickedImagePath));
		if (AppState.previewBitmap!=null)
		{
			ratios.removeAll(ratios);
			ratioList.setVisibility(View.VISIBLE);
			scaleLayout.setVisibility(View.VISIBLE);


			// Width and height in 1080 x 1920 units, each within the editor's 1080 x 1590 canvas area.
			ratios.add(new StickerItem(AppState.previewBitmap,1080,1080,"1:1"));
			ratios.add(new StickerItem(AppState.previewBitmap,1024,576,"16:9"));
			ratios.add(new StickerItem(AppState.previewBitmap,882,1568,"9:16"));
			ratios.add(new StickerItem(AppState.previewBitmap,1080,810,"4:3"));
			ratios.add(new StickerItem(AppState.previewBitmap,1080,1440,"3:4"));

			ratioList.setAdapter(new ScaleTypeAdapter(this,ratios));

			AppState.previewBitmap =null;
		}

	}
	public void onClickBack(View v) {
		finish();

	}

	/**
	 * Does nothing when the image did not load, as there is nothing to crop.
	 */
	public void onClickDone(View v)
	{
		if (ratios.isEmpty()) return;
		// Example: after tapping 16:9, selectedIndex is 1 and the canvas becomes 1024 x 576.
		AppState.canvasWidth=ratios.get(selectedIndex).width;
		AppState.canvasHeight=ratios.get(selectedIndex).height;
		AppState.mainBitmap =cropImageView.getCroppedImage();
		// Finishing before starting the editor takes the cropper off the back stack, so pressing
		// back in the editor does not return here.
		finish();

		startActivity(new Intent(this,daniskaapps_PosterMaker.class));

	}

}
