/*
 * Shows a horizontal list of sticker categories above a grid of sticker assets, starting with the
 * birthday folder. The grid, the asset loader and the sticker list are static so that the static
 * loadCategory can swap the grid's contents without an instance, and onCreate must run first to
 * set them. Category names and sticker paths both come from asset folder listings. The top bar,
 * back icon and bottom panel are sized through ScreenLayouter after the adapters are set.
 */
package com.dorneria.darwin.poster.maker;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adapter.SpaceItemDecoration;
import app.adapter.StickerAdapter2;
import app.adapter.StickerCategoryAdapter;

import ui.ScreenLayouter;
import ui.SystemHelper;

import java.util.ArrayList;

public class daniskaapps_AddStickers extends AppCompatActivity {
	private ImageView backIcon;
	private RelativeLayout topBar;
	LinearLayout bottomPanel;
	private RecyclerView categoryList;

	static  GridView grid;
	static SystemHelper assetLoader;

	ArrayList<String> categories = new ArrayList<>();
	static ArrayList<String> stickers = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daniskaapps_activity_add_stickers);
		assetLoader=new SystemHelper(this);

		stickers =assetLoader.listAssets("stickers/birthday");
		categories = assetLoader.listAssets("sticker_category/category_unselected");

		topBar=(RelativeLayout) findViewById(R.id.topBar);
		backIcon=(ImageView )findViewById(R.id.backIcon);
		grid=(GridView)findViewById(R.id.stickerGrid);
		bottomPanel = findViewById(R.id.bottomPanel);

		categoryList =  findViewById(R.id.recycler_view_1);
		categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// Spacing between category items
		categoryList.addItemDecoration(new SpaceItemDecoration(this, R.dimen.item_offset_));
		categoryList.setAdapter(new StickerCategoryAdapter(this,categories));

		grid.setAdapter(new StickerAdapter2(this,stickers,"birthday"));

		new ScreenLayouter(this).setLinearLayoutHeight(topBar,150);

		new ScreenLayouter(this).setRelativeLayoutMargins(backIcon,60,60,RelativeLayout.CENTER_VERTICAL,20,20);

		new ScreenLayouter(this).setLinearLayoutHeight(bottomPanel,150);

	}
	/**
	 * Reloads the grid with the assets under stickers/<c>; for example, c = "birthday" lists
	 * stickers/birthday, and c is also handed to the adapter. Requires onCreate to have set the
	 * static grid and assetLoader, otherwise this throws.
	 */
	public static void loadCategory(Context context, String c)
	{
		stickers.removeAll(stickers);
		stickers =assetLoader.listAssets("stickers/"+c);
		grid.setAdapter(new StickerAdapter2(context,stickers,c));
	}

	public void onClickBack(View v) {
		 finish();
	}

}
