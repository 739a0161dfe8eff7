/*
 * Shows a grid of the background images listed under the defaultBackground assets folder, with a
 * button that switches to the colour picker instead. Tapping that button closes this screen before
 * opening daniskaapps_SelectColor, so going back from the picker skips this screen.
 */
package com.dorneria.darwin.poster.maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import app.adapter.BackgroundAdapter;
import ui.ScreenLayouter;
import ui.SystemHelper;

public class daniskaapps_SelectBg extends AppCompatActivity {

    ImageView selectColorView;
    GridView bgGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.daniskaapps_activity_select_bg);

        selectColorView = (ImageView) findViewById(R.id.selectColor);
        (new ScreenLayouter(this)).setCenteredLinearLayoutMargins(selectColorView, 146, 520, 20, 0, 0);

        bgGrid = (GridView) findViewById(R.id.customBg);
        bgGrid.setAdapter(new BackgroundAdapter(this, (new SystemHelper(this)).listAssets("defaultBackground")));


        selectColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before startActivity, so this screen is not left beneath the colour
                // picker.
                finish();
                startActivity(new Intent(daniskaapps_SelectBg.this, daniskaapps_SelectColor.class));
            }
        });

    }

    public void onClickBack(View view) {
        finish();
    }
}
