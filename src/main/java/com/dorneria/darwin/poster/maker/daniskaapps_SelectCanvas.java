/*
 * Lets the user start a poster from a gallery image, a camera photo or a plain colour, and then
 * pick the canvas shape. Gallery and camera results are loaded into AppState.pickedImagePath and
 * passed on to daniskaapps_Crop. The colour path goes to daniskaapps_SelectColor, which leaves a
 * preview bitmap in AppState. onResume turns that preview into a row of size choices, and tapping
 * one stores the size and bitmap in AppState and opens daniskaapps_PosterMaker. photoUri must
 * survive from onClickCamera to onActivityResult, so it is saved and restored with the instance
 * state.
 */
package com.dorneria.darwin.poster.maker;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.RecyclerTouchListener;
import app.adapter.ScaleTypeAdapter;
import app.adapter.SpaceItemDecoration;
import app.model.StickerItem;
import app.state.AppState;
import ui.ScreenLayouter;
import ui.SystemHelper;
import ui.UriBitmapLoader;

import java.util.ArrayList;

public class daniskaapps_SelectCanvas extends AppCompatActivity {

    /**
     * onActivityResult uses these request codes to tell a gallery result (1) from a camera result
     * (2).
     */
    int cameraRequestCode = 2;
    int galleryRequestCode = 1;

    ImageView fromCameraView, fromGalleryView, fromColorView;
    LinearLayout mainLayout, scaleLayout;
    private RecyclerView recyclerView;

    /**
     * The MediaStore entry the camera writes into. onClickCamera sets it and onActivityResult
     * reads it back.
     */
    Uri photoUri;

    /**
     * The size choices shown in the horizontal list. onResume rebuilds it, and the touch listener
     * indexes it by position.
     */
    ArrayList<StickerItem> canvasSizes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.daniskaapps_activity_select_template);
        // The capture target outlives this instance, which may be recreated while the camera runs.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The size list and its scale layout stay hidden until onResume finds a preview bitmap.
        recyclerView.setVisibility(View.GONE);

        recyclerView.addItemDecoration(new SpaceItemDecoration(daniskaapps_SelectCanvas.this, R.dimen.item_offset));

        fromGalleryView = (ImageView) findViewById(R.id.fromGallery);
        fromCameraView = (ImageView) findViewById(R.id.fromCamera);
        fromColorView = (ImageView) findViewById(R.id.fromColor);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayoutFrom);

        scaleLayout = (LinearLayout) findViewById(R.id.scaleLayout);
        scaleLayout.setVisibility(View.GONE);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // daniskaapps_SelectColor reads the canvas width and height back in that order.
                AppState.canvasWidth = canvasSizes.get(position).width;
                AppState.canvasHeight = canvasSizes.get(position).height;
                // The editor takes its bitmap from mainBitmap and its size from canvasWidth and
                // canvasHeight. This screen is not finished, so it stays beneath the editor.
                AppState.mainBitmap = canvasSizes.get(position).bitmap;
                startActivity(new Intent(daniskaapps_SelectCanvas.this, daniskaapps_PosterMaker.class));
            }
        }));

        (new ScreenLayouter(this)).setLinearLayoutWithMargins(fromColorView, 138, 134, 10, 0, 0, 0, Gravity.CENTER);
        (new ScreenLayouter(this)).setLinearLayoutWithMargins(fromCameraView, 138, 134, 10, 0, 0, 0, Gravity.CENTER);
        (new ScreenLayouter(this)).setLinearLayoutWithMargins(fromGalleryView, 138, 134, 10, 0, 0, 0, Gravity.CENTER);
        (new ScreenLayouter(this)).setLinearLayoutMarginsNoBottom(mainLayout, 138, 1020, 50, 0, 0, Gravity.CENTER);
    }

    public void onClickGalerry(View view) {
        (new SystemHelper(this)).pickImage(galleryRequestCode);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt only when a preview bitmap has been left behind. For example,
        // daniskaapps_SelectColor sets a 720 x 720 colour bitmap and finishes, so this onResume
        // follows.
        if(AppState.previewBitmap!=null){

            // Emptying the list first stops repeated returns from stacking duplicate sizes.
            canvasSizes.removeAll(canvasSizes);
            recyclerView.setVisibility(View.VISIBLE);
            scaleLayout.setVisibility(View.VISIBLE);


            // Every entry shares the same preview bitmap; only width, height and label differ.
            // Width and height are in 1080 x 1920 units, each within the editor's 1080 x 1590
            // canvas area, so the canvas shows whole in its label's shape.
            canvasSizes.add(new StickerItem(AppState.previewBitmap, 1080, 1080, "1:1"));
            canvasSizes.add(new StickerItem(AppState.previewBitmap, 1024, 576, "16:9"));
            canvasSizes.add(new StickerItem(AppState.previewBitmap, 882, 1568, "9:16"));
            canvasSizes.add(new StickerItem(AppState.previewBitmap, 1080, 810, "4:3"));
            canvasSizes.add(new StickerItem(AppState.previewBitmap, 1080, 1440, "3:4"));

            recyclerView.setAdapter(new ScaleTypeAdapter(daniskaapps_SelectCanvas.this, canvasSizes));
            // Clearing the preview means a later resume, such as coming back from the editor,
            // keeps the current list instead of rebuilding it.
            AppState.previewBitmap = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture leaves everything unchanged and keeps this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                // The gallery's chosen image arrives as a content Uri in the result data. The
                // camera branch below instead reads photoUri, because the photo was written to the
                // Uri passed as EXTRA_OUTPUT.
                AppState.pickedImagePath = (new UriBitmapLoader(this)).load(data.getData());
                // This screen is finished before the crop screen opens, so backing out of the crop
                // does not return here.
                finish();
                startActivity(new Intent(daniskaapps_SelectCanvas.this, daniskaapps_Crop.class));
            }

            if (requestCode == cameraRequestCode) {
                AppState.pickedImagePath = (new UriBitmapLoader(this)).load(photoUri);
                finish();
                startActivity(new Intent(daniskaapps_SelectCanvas.this, daniskaapps_Crop.class));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoUri may still be null if the camera was never opened, in which case onCreate
        // restores null.
        outState.putParcelable("photoUri", photoUri);
    }

    public void onClickColor(View view) {
        startActivity(new Intent(daniskaapps_SelectCanvas.this, daniskaapps_SelectColor.class));
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickCamera(View view) {

        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take pictures, the button does nothing.
        if (photoIntent.resolveActivity(getPackageManager()) != null) {

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // An empty JPEG entry is created in shared image storage first, so the camera app has
            // a Uri to write the full photo to.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // These flags let the receiving camera app read and write photoUri.
            photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivityForResult(photoIntent, cameraRequestCode);
        }
    }
}
