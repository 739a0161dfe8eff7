/*
 * Shows the colours of the rainbow array resource as a grid and turns the tapped colour into solid
 * bitmaps in AppState. Every tap sets a 720 x 720 previewBitmap and finishes. When
 * AppState.changingBackground is set, it also renders mainBitmap at the current canvas size.
 * createColorBitmap is the static helper both paths use.
 */
package com.dorneria.darwin.poster.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.ColorAdapter;
import app.state.AppState;

public class daniskaapps_SelectColor extends AppCompatActivity {

    GridView colorGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.daniskaapps_activity_select_color);

        colorGrid = (GridView) findViewById(R.id.canvasGrid);
        final int[] colors = getResources().getIntArray(R.array.rainbow);
        colorGrid.setAdapter(new ColorAdapter(daniskaapps_SelectColor.this, colors));

        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The preview size is fixed whatever canvas is chosen later;
                // daniskaapps_SelectCanvas picks the preview up in its onResume.
                AppState.previewBitmap = createColorBitmap(colors[position], 720, 720);

                finish();

                // When the editor's background is being changed, a full-size bitmap is also
                // rendered at the canvas width and height.
                if (AppState.changingBackground) {
                    AppState.mainBitmap = createColorBitmap(colors[position], AppState.canvasWidth, AppState.canvasHeight);
                    finish();
                }
            }
        });

    }

    /**
     * Width and height must be positive, since Bitmap.createBitmap rejects zero or negative sizes.
     * At ARGB_8888 each pixel takes 4 bytes, so a 720 x 720 bitmap uses 2,073,600 bytes, about 2
     * MB.
     */
    public static Bitmap createColorBitmap(int color, int width, int height) {

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        canvas.drawColor(color);

        return output;
    }


    public void onClickBack(View view) {
        finish();
    }
}
