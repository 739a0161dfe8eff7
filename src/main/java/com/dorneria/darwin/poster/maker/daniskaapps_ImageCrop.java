/*
 * Shows the image-crop layout and nothing else; no views are looked up and no state is read or
 * written.
 */
package com.dorneria.darwin.poster.maker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class daniskaapps_ImageCrop extends AppCompatActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daniskaapps_activity_image_crop);
		

}

}
