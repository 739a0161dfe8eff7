/*
 * Runs the poster editor: it lays out a canvas sized from design units against a 1080 by 1920
 * reference, fills it from a template or a saved design, and lets the user stack image stickers
 * and text stickers on stickerLayout under an optional effect overlay. Other screens hand over
 * their results through static AppState fields: stickerBitmap, pendingText, lastText,
 * savedDesignId, mainBitmap and the canvas size. onResume takes those values on each return, adds
 * the new sticker or text and redraws the background. selectedSticker and selectedText hold the
 * current selection and are shared by every listener, the text tool fragments and the
 * TextEditListener callbacks. Export and save run as AsyncTasks that capture stickerLayout,
 * writing a PNG file or one savedDesign row per child view.
 */
package com.dorneria.darwin.poster.maker;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adapter.EffectAdapter;
import app.adapter.RecyclerTouchListener;
import app.adapter.SpaceItemDecoration;
import app.db.DatabaseHelper;
import app.dialog.DialogControls;
import app.dialog.FontDialogControls;
import app.font.ChoiceCallback;
import app.font.ColorChooser;
import app.font.FontCallback;
import app.font.FontChooser;
import app.font.TextEditor;
import app.model.StickerDesign;
import app.model.TextDesign;
import app.state.AppState;
import assets.AssetLoader;
import autofit.TextEditListener;
import autofit.TextSticker;
import sticker.StickerView;
import fragment.FontFragment;
import fragment.TextAdjustFragment;
import fragment.TextColorFragment;
import ui.ScreenLayouter;
import ui.SystemHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * The TextEditListener methods near the end of the class receive touch events from text stickers
 * and keep selectedText in step with them.
 */
public class daniskaapps_PosterMaker extends AppCompatActivity implements TextEditListener {

    RelativeLayout topBar;
    ImageView backIcon;
    /**
     * Shows the poster background, which onResume redraws from AppState.mainBitmap or from a saved
     * design.
     */
    ImageView selectedImage;
    ImageView iconText;
    ImageView iconSticker;
    ImageView iconEffect;
    ImageView iconImage;
    ImageView iconBg;
    /**
     * stickerLayout is the parent of every sticker and text view, and both export and save capture
     * it.
     */
    RelativeLayout containerLayout, stickerLayout;
    ImageView doneIcon;
    /**
     * One entry per added view: a sticker's bitmap, or null for a text view.
     */
    private ArrayList<String> tempPaths = new ArrayList<>();
    /**
     * The sticker whose edit controls are on. Listeners switch off the previous one before they
     * assign a new one, so at most one is shown in edit mode through them.
     */
    public StickerView selectedSticker;
    RelativeLayout bottomPanel;
    RelativeLayout progressLayout;

    ImageView grediantIcon, textureIcon, watercolorIcon;

    EffectAdapter effectAdapter;
    RecyclerView effectRecycler;

    /**
     * Lists the asset folders for the effect adapters, starts the gallery pick and decodes the
     * images picked from the gallery or the camera.
     */
    SystemHelper fileHelper;
    DatabaseHelper dbHelper;
    /**
     * Request codes that onActivityResult matches to tell a gallery result from a camera result.
     */
    int galleryRequest = 55;
    int cameraRequest = 44;
    /**
     * Static so it outlives the camera round trip. It holds the MediaStore row the camera writes
     * into, and onActivityResult reads it back.
     */
    public static Uri cameraUri;
    ScreenLayouter layoutHelper;
    LinearLayout effectPanel;
    ImageView closeEffectIcon;
    /**
     * Overlay drawn over the poster when an effect is picked; onResume and onCreate give it the
     * canvas size.
     */
    ImageView effectImage;
    RelativeLayout imageLayout;
    ChoiceCallback saveListener;

    //TEXT
    public TextSticker selectedText;
    ImageView adjustIcon, fontIcon, colorIcon, shadowIcon;
    FrameLayout.LayoutParams textParams;
    int textHeight;
    int textWidth;
    LinearLayout addTextPanel;
    /**
     * Set from the template entries in onCreate and used as the blur radius of the template
     * background.
     */
    float blurRadius = 0;
    int initialX;
    float initialRotation;

    ArrayList<TextSticker> textViews = new ArrayList<>();

    //STICKER
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Sticker views in front-to-back order as onTop keeps it. onDelete removes a view, and onTop
     * moves a view to the end.
     */
    public ArrayList<View> stickers = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because requestWindowFeature throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.daniskaapps_activity_poster_maker);

        dbHelper = new DatabaseHelper(this);
        fileHelper = new SystemHelper(this);


        layoutHelper = new ScreenLayouter(this);

        selectedImage = (ImageView) findViewById(R.id.selectedImage);
        topBar = (RelativeLayout) findViewById(R.id.topBar);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottomPanel);
        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        backIcon = (ImageView) findViewById(R.id.backIcon);
        iconText = (ImageView) findViewById(R.id.iconText);
        iconSticker = (ImageView) findViewById(R.id.iconSticker);
        iconEffect = (ImageView) findViewById(R.id.iconEffect);
        iconImage = (ImageView) findViewById(R.id.iconImage);
        iconBg = (ImageView) findViewById(R.id.iconBg);
        doneIcon = (ImageView) findViewById(R.id.doneIcon);
        progressLayout = (RelativeLayout) findViewById(R.id.progrssLayout);
        // Hidden until an export or save task shows it in onPreExecute.
        progressLayout.setVisibility(View.GONE);
        containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);

        stickerLayout = (RelativeLayout) findViewById(R.id.stickerLayout);
        grediantIcon = (ImageView) findViewById(R.id.grediantIcon);
        textureIcon = (ImageView) findViewById(R.id.textureIcon);
        watercolorIcon = (ImageView) findViewById(R.id.watercolorIcon);
        closeEffectIcon = (ImageView) findViewById(R.id.closeEffectIcon);
        effectImage = (ImageView) findViewById(R.id.effectImage);
        effectPanel = (LinearLayout) findViewById(R.id.effectPanel);
        // Starts hidden. iconEffect toggles it, and resetEditIcons hides it again.
        effectPanel.setVisibility(View.GONE);

        // Sizes and margins are in design units, the same units as every other layoutHelper call
        // here.
        layoutHelper.setLinearLayoutWithMargins(grediantIcon, 100, 140, 0, 0, 0, 100, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(textureIcon, 100, 140, 0, 0, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(watercolorIcon, 100, 140, 0, 0, 100, 0, Gravity.CENTER);
        layoutHelper.setCenteredLinearLayoutMargins(closeEffectIcon, 60, 60, 0, 10, 10);


        // Each of the three category buttons resets the category icons, highlights itself and
        // swaps in a new adapter over the files of its own asset folder. The folder string goes
        // into the adapter too, so the touch listener can build full paths.
        grediantIcon.setOnClickListener(v -> {
            resetEffectIcons();
            grediantIcon.setImageResource(R.drawable.gradient_h);
            effectAdapter = new EffectAdapter(daniskaapps_PosterMaker.this, fileHelper.listAssets("effects/gradiant"), "effects/gradiant");
            effectRecycler.setAdapter(effectAdapter);
        });
        textureIcon.setOnClickListener(v -> {
            resetEffectIcons();
            textureIcon.setImageResource(R.drawable.texture_h);
            effectAdapter = new EffectAdapter(daniskaapps_PosterMaker.this, fileHelper.listAssets("effects/texture"), "effects/texture");
            effectRecycler.setAdapter(effectAdapter);
        });
        watercolorIcon.setOnClickListener(v -> {
            resetEffectIcons();
            watercolorIcon.setImageResource(R.drawable.water_color_h);
            effectAdapter = new EffectAdapter(daniskaapps_PosterMaker.this, fileHelper.listAssets("effects/water_color"), "effects/water_color");
            effectRecycler.setAdapter(effectAdapter);
        });

        // Removes only the overlay image; the panel stays open so another effect can be picked.
        closeEffectIcon.setOnClickListener(v -> {
            effectImage.setImageDrawable(null);
        });

        // The category listeners above read effectRecycler only when they are clicked, and by then
        // this assignment has run.
        effectRecycler = (RecyclerView) findViewById(R.id.effectRecycler);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SpaceItemDecoration eDecoration = new SpaceItemDecoration(this, R.dimen.effect_offset);
        effectRecycler.addItemDecoration(eDecoration);
        // The gradient folder is the default category shown when the panel first opens.
        effectAdapter = new EffectAdapter(this, fileHelper.listAssets("effects/gradiant"), "effects/gradiant");
        effectRecycler.setAdapter(effectAdapter);


        // A tap at position p loads effectFolder + "/" + the p-th file name, for example
        // "effects/texture/" followed by that entry, and shows it as the overlay.
        effectRecycler.addOnItemTouchListener(new RecyclerTouchListener(daniskaapps_PosterMaker.this, effectRecycler, position -> {
            effectImage.setImageBitmap(effectAdapter.loadBitmap(effectAdapter.effectFolder+"/"+effectAdapter.effects.get(position)));
        }));


        // A tap on empty canvas clears the selection. The sticker only leaves edit mode and
        // selectedSticker keeps pointing at it, while selectedText is hidden and set to null.
        stickerLayout.setOnClickListener(v -> {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            if (selectedText != null) {
                selectedText.hideControls();
            }

            selectedText = null;
        });

        // Opens the text entry screen. When this screen returns, onResume adds any
        // AppState.pendingText as a new text sticker.
        iconText.setOnClickListener(v -> {
            resetEditIcons();
            iconText.setImageResource(R.drawable.text_h);
            Intent intent = new Intent(daniskaapps_PosterMaker.this, daniskaapps_AddText.class);
            startActivity(intent);
        });

        // Opens the sticker picker. A bitmap left in AppState.stickerBitmap is turned into a
        // sticker by the next onResume.
        iconSticker.setOnClickListener(v -> {
            resetEditIcons();
            iconSticker.setImageResource(R.drawable.sticker_h);
            Intent intent = new Intent(daniskaapps_PosterMaker.this, daniskaapps_AddStickers.class);
            startActivity(intent);

        });

        iconEffect.setOnClickListener(v -> {
            // Read before resetEditIcons, because that call always hides the panel; a tap on an
            // open panel therefore only closes it.
            boolean panelHidden = effectPanel.getVisibility() == View.GONE;
            resetEditIcons();
            if (panelHidden) {
                iconEffect.setImageResource(R.drawable.effect_h);
                effectPanel.setVisibility(View.VISIBLE);
            } else {
                resetEditIcons();
            }
        });

        // Offers camera or gallery. The picked image comes back through onActivityResult into
        // AppState.stickerBitmap, and the onResume that follows it adds the image as a sticker.
        iconImage.setOnClickListener(v -> {
            resetEditIcons();
            iconImage.setImageResource(R.drawable.image_h);

            FontDialogControls fontDialogControls = new FontDialogControls();
            FontChooser chooser = new FontChooser() {
                @Override
                public void onCameraSelected() {
                    Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is started only when some app can handle the capture intent;
                    // otherwise the tap does nothing.
                    if (imageIntent.resolveActivity(getPackageManager()) != null) {
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        // An empty JPEG row is inserted first and its URI passed as EXTRA_OUTPUT,
                        // so the camera writes the full image there instead of returning it in the
                        // result intent.
                        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        // Grants the camera app access to read and write the row created above.
                        imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(imageIntent, cameraRequest);
                    }
                }

                @Override
                public void onGallerySelected() {
                    // The gallery result arrives with its image URI in data.getData().
                    fileHelper.pickImage(galleryRequest);
                }
            };

            // image source dialog: camera or gallery
            Dialog dialog = new Dialog(daniskaapps_PosterMaker.this);
            fontDialogControls.callback = chooser;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.daniskaapps_select_image_diaolg);
            RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.mainLayout);
            fontDialogControls.galleryButton = (ImageView) dialog.findViewById(R.id.fromGallery);
            fontDialogControls.cameraButton = (ImageView) dialog.findViewById(R.id.fromCamera);
            // Button and dialog sizes in design units; the dialog box is 458 by 664.
            new ScreenLayouter(daniskaapps_PosterMaker.this).setLinearLayoutWithMargins(fontDialogControls.cameraButton, 185, 134, 40, 0, 30, 0, Gravity.CENTER);
            new ScreenLayouter(daniskaapps_PosterMaker.this).setLinearLayoutWithMargins(fontDialogControls.galleryButton, 185, 134, 40, 0, 0, 30, Gravity.CENTER);
            new ScreenLayouter(daniskaapps_PosterMaker.this).setRelativeLayoutSize(layout, 458, 664);
            fontDialogControls.cameraButton.setOnClickListener(new FontDialogControls.CameraListener(fontDialogControls, dialog));
            fontDialogControls.galleryButton.setOnClickListener(new FontDialogControls.GalleryListener(fontDialogControls, dialog));
            // The window is set to wrap its content. The attributes are applied after the first
            // show, once the dialog window holds its layout, and the transparent background lets
            // the layout's own shape show.
            WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
            dialogParams.copyFrom(dialog.getWindow().getAttributes());
            dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(dialogParams);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

        });

        iconBg.setOnClickListener(v -> {
            resetEditIcons();
            iconBg.setImageResource(R.drawable.bg_h);
            // Tells the colour picker that it is changing this editor's background.
            AppState.changingBackground = true;
            // Opens the background picker, which the flag set above tells to change this editor's
            // background.
            Intent intent = new Intent(daniskaapps_PosterMaker.this, daniskaapps_SelectBg.class);
            startActivity(intent);
        });




        //EDITOR LAYOUT
        layoutHelper.setLinearLayoutWithMargins(iconText, 159, 184, 10, 0, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(iconBg, 159, 184, 10, 0, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(iconEffect, 159, 184, 10, 0, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(iconImage, 159, 184, 10, 0, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(iconSticker, 159, 184, 10, 0, 0, 0, Gravity.CENTER);
        // Back icon: 60 by 60 design units, centred vertically with 20-unit side margins.
        layoutHelper.setRelativeLayoutMargins(backIcon, 60, 60, RelativeLayout.CENTER_VERTICAL, 20, 20);

        // The done button is sized by hand: width 100/1080 of the screen width and height 100/1920
        // of the screen height. On a 720 by 1280 screen, integer division gives 720*100/1080 = 66
        // and 1280*100/1920 = 66 pixels.
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(layoutHelper.context.getResources().getDisplayMetrics().widthPixels
                * 100 / 1080, layoutHelper.context.getResources().getDisplayMetrics().heightPixels * 100 / 1920);
        // Side margins of 20/1080 of the screen width, 13 pixels on a 720-wide screen; the top and
        // bottom margins are 0.
        doneParams.setMargins(layoutHelper.context.getResources().getDisplayMetrics().widthPixels * 20 / 1080,
                layoutHelper.context.getResources().getDisplayMetrics().heightPixels * 0 / 1920,
                layoutHelper.context.getResources().getDisplayMetrics().widthPixels * 20 / 1080,
                layoutHelper.context.getResources().getDisplayMetrics().heightPixels * 0 / 1920);
        doneParams.addRule(RelativeLayout.CENTER_VERTICAL);
        doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        doneIcon.setLayoutParams(doneParams);

        // Top bar 160, container 1590 and bottom panel 170 add up to 1920, the full reference
        // height.
        layoutHelper.setLinearLayoutHeight(topBar, 160);
        layoutHelper.setLinearLayoutHeight(containerLayout, 1590);
        layoutHelper.setRelativeLayoutSize(imageLayout, 1590, 1080);
        layoutHelper.setLinearLayoutHeight(bottomPanel, 170);

        //TEXT
        adjustIcon = (ImageView) findViewById(R.id.adjustIcon);
        fontIcon = (ImageView) findViewById(R.id.fontIcon);
        colorIcon = (ImageView) findViewById(R.id.iconColor);
        shadowIcon = (ImageView) findViewById(R.id.iconShadow);

        addTextPanel = (LinearLayout) findViewById(R.id.addTextPanel);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Initial content of the text tool area; the move callbacks are empty here and work only
        // in the fragment shown by adjustIcon. It replaces any text tool fragment the framework
        // restored, as those come back without a callback.
        transaction.replace(R.id.replaceThis, new TextAdjustFragment(new TextEditor() {

            @Override
            public void onAddText() {
                // Adds AppState.lastText as a new text sticker.
                addTextView(AppState.lastText);
            }

            @Override
            public void onEditText() {
                Intent intent1 = new Intent(daniskaapps_PosterMaker.this, daniskaapps_AddText.class);
                intent1.putExtra(AppState.editTextKey, AppState.lastText);
                startActivity(intent1);

                // The text being edited is taken off the canvas; the edit screen is opened with
                // the last text.
                if (selectedText != null) {
                    stickerLayout.removeView(selectedText);
                    selectedText = null;
                }
            }

            @Override
            public void onMoveLeft() {
            }

            @Override
            public void onMoveRight() {
            }

            @Override
            public void onMoveUp() {
            }

            @Override
            public void onMoveDown() {
            }
        }));
        transaction.commit();

        // Text tool icons, 64 by 200 design units each.
        layoutHelper.setLinearLayoutWithMargins(adjustIcon, 64, 200, 10, 10, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(fontIcon, 64, 200, 10, 10, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(colorIcon, 64, 200, 10, 10, 0, 0, Gravity.CENTER);
        layoutHelper.setLinearLayoutWithMargins(shadowIcon, 64, 200, 10, 10, 0, 0, Gravity.CENTER);

        // Shows the adjust tool with working move callbacks. Each callback rebuilds the selected
        // text's layout params with the same size and shifts one margin by 10 pixels; left and up
        // go through adjustTextMargins, right and down are written inline.
        adjustIcon.setOnClickListener(v -> {
            resetTopIcons();
            adjustIcon.setImageResource(R.drawable.adjust_h);
            showFragment(new TextAdjustFragment(new TextEditor() {
                @Override
                public void onMoveLeft() {
                    adjustTextMargins(0,10);
                }

                @Override
                public void onMoveRight() {
                    if (selectedText != null) {

                        // Right adds 10 to the left margin, so a text at leftMargin 40 moves to
                        // 50; the right margin is left as it was.
                        FrameLayout.LayoutParams params = selectedText.getTextParams();
                        int height = params.height;
                        int width = params.width;
                        int leftMargin = params.leftMargin + 10;
                        int rightMargin = params.rightMargin;
                        int topMargin = params.topMargin;
                        int bottomMargin = params.bottomMargin;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                        selectedText.setLayoutParamsExistView(layoutParams);
                    }
                }

                @Override
                public void onMoveUp() {
                    adjustTextMargins(10,0);
                }

                @Override
                public void onMoveDown() {
                    if (selectedText != null) {

                        // Down adds 10 to the top margin, for example from 30 to 40, and moves the
                        // text 10 pixels lower.
                        FrameLayout.LayoutParams params = selectedText.getTextParams();
                        int height = params.height;
                        int width = params.width;
                        int leftMargin = params.leftMargin ;
                        int rightMargin = params.rightMargin;
                        int topMargin = params.topMargin + 10;
                        int bottomMargin = params.bottomMargin;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                        selectedText.setLayoutParamsExistView(layoutParams);
                    }
                }

                @Override
                public void onAddText() {
                    addTextView(AppState.lastText);
                }

                @Override
                public void onEditText() {
                    Intent intent1 = new Intent(daniskaapps_PosterMaker.this, daniskaapps_AddText.class);
                    intent1.putExtra(AppState.editTextKey, AppState.lastText);
                    startActivity(intent1);

                    if (selectedText != null) {
                        stickerLayout.removeView(selectedText);
                        selectedText = null;
                    }
                }
            }));
        });

        // The chosen typeface goes to the inner TextView of the selected text; with no text
        // selected the choice is dropped.
        fontIcon.setOnClickListener(v -> {
            resetTopIcons();
            fontIcon.setImageResource(R.drawable.font_h);
            showFragment(new FontFragment(new FontCallback() {
                @Override
                public void applyTypeface(Typeface typeface) {
                    if (selectedText != null) {
                        selectedText.textView.setTypeface(typeface);
                    }
                }
            }));
        });

        // Sets the selected text's colour; nothing happens when no text is selected.
        colorIcon.setOnClickListener(v -> {
            resetTopIcons();
            colorIcon.setImageResource(R.drawable.color_h);
            showFragment(new TextColorFragment(new ColorChooser() {
                @Override
                public void onColorChosen(int colorID) {
                    if (selectedText != null) {
                        selectedText.setTextColor(colorID);
                    }
                }
            }));
        });

        // Uses the same colour picker for a shadow of radius 30 with zero offset, which draws a
        // glow of that colour around the glyphs.
        shadowIcon.setOnClickListener(v -> {
            resetTopIcons();
            shadowIcon.setImageResource(R.drawable.shadow_h);
            showFragment(new TextColorFragment(new ColorChooser() {
                @Override
                public void onColorChosen(int colorID) {
                    if (selectedText != null) {
                        selectedText.textView.setShadowLayer(30, 0, 0, colorID);
                    }
                }
            }));
        });

        // Extras are present when the editor is opened for a template, whose id is read below.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String templateId = bundle.getString(AppState.templateIdKey);

                // Looks for a thumbnail cached for this template; there is no row the first time
                // the template is opened.
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = db.query(
                        "templates",
                        new String[]{"templateId", "templateThumb"},
                        "templateId=?",
                        new String[]{templateId},
                        null,
                        null,
                        null
                );

            // On an empty cursor moveToFirst fails and isAfterLast is true, so defaultImage
            // becomes null and the delayed task below creates the thumbnail.
            cursor.moveToFirst();
            Bitmap defaultImage;
            if (!cursor.isAfterLast()) {

                byte[] image = cursor.getBlob(cursor.getColumnIndex("templateThumb"));
                defaultImage = DatabaseHelper.decodeBitmap(image);
                cursor.moveToNext();
            } else {
                defaultImage = null;
            }
            cursor.close();

            // Each entry of the template's text file comes back as a TextDesign whose fields are
            // read here under other roles. For an image entry marginLeft is the scale, marginTop
            // and marginBottom the x and y position, textWidth and textColor the size in design
            // units and marginRight the rotation.
            AssetLoader assetLoader = new AssetLoader(daniskaapps_PosterMaker.this);
            ArrayList<TextDesign> designList = assetLoader.loadStickers("template/" + templateId + "/" + templateId + ".txt");

            for (int i = 0; i < designList.size(); i++) {
                // An entry counts as an image sticker only when both its x and y are non-zero. The
                // i-th bitmap of the stickers folder belongs to entry i, so the folder listing
                // order must match the entry order of the text file.
                if (designList.get(i).marginTop != 0 && designList.get(i).marginBottom != 0) {
                    ArrayList<Bitmap> bitmapList = assetLoader.loadBitmaps("template/" + templateId + "/stickers");
                    Bitmap stickerBitmap = bitmapList.get(i);

                    float scale = designList.get(i).marginLeft;
                    float mPosX = designList.get(i).marginTop;
                    float mPosY = designList.get(i).marginBottom;
                    int mWidth = designList.get(i).textWidth;
                    int mHeight = designList.get(i).textColor;
                    float mRotation = designList.get(i).marginRight;

                    StickerView mMover = new StickerView(daniskaapps_PosterMaker.this);
                    Bitmap newBitmap = Bitmap.createBitmap(stickerBitmap);
                    bitmaps.add(newBitmap);
                    mMover.setSticker(newBitmap, mPosX, mPosY, scale, mRotation);
                    // Delete removes the view from both the list and the layout. onTop changes
                    // only the order of the stickers list; the view keeps its place among
                    // stickerLayout's children.
                    mMover.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            stickers.remove(mMover);
                            stickerLayout.removeView(mMover);
                        }

                        @Override
                        public void onEdit(StickerView stickerView) {

                            if (selectedSticker != null) {
                                selectedSticker.setInEdit(false);
                            }
                            selectedSticker.setInEdit(false);
                            selectedSticker = stickerView;
                            selectedSticker.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView stickerView) {

                            // With stickers [A, B, C], onTop(A) finds index 0, which is not 2,
                            // removes A and appends it, giving [B, C, A]. onTop(C) finds the last
                            // index and leaves the list unchanged.
                            int currentIndex = stickers.indexOf(stickerView);
                            if (currentIndex != stickers.size() - 1) {
                                stickers.add(stickers.remove(currentIndex));
                            }
                        }
                    });

                    // The view box is the entry's design size scaled to the screen:
                    // width*screenWidth/1080 by height*screenHeight/1920. A width of 1080 fills a
                    // 720-pixel screen, as 720*1080/1080 = 720.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * mWidth / 1080, getResources().getDisplayMetrics().heightPixels * mHeight / 1920);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    stickerLayout.addView(mMover, params);
                    // imageLayout takes the same design size as the sticker box, height first as
                    // in the other calls.
                    layoutHelper.setRelativeLayoutMargins(imageLayout, mHeight, mWidth, RelativeLayout.CENTER_HORIZONTAL, 0, 0);
                    // The scale about the view centre is applied before the translation; in the
                    // other order the offset would be scaled too, and a sticker at x 100 with
                    // scale 0.5 would land at 50.
                    mMover.matrix.postScale(scale, scale, mMover.center.x, mMover.center.y);
                    mMover.matrix.postTranslate(mPosX, mPosY);

                    System.out.println("Somvar_08_10-----FROM SETTER----- X : Y " + mPosX + " : " + mPosY);

                    mMover.posX = mPosX;
                    mMover.posY = mPosY;
                    mMover.scale = scale;
                    mMover.startY = mPosY;
                    mMover.startX = mPosX;
                    // The id is a random value from 0 to 99.
                    mMover.setId(new Random().nextInt(100));
                    stickers.add(mMover);

                    // The newest sticker becomes selectedSticker but stays out of edit mode, so
                    // the template opens with no sticker highlighted.
                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }

                    selectedSticker = mMover;
                    mMover.setInEdit(false);

                }

                // A text entry is any whose fontName is not the literal string "null"; one entry
                // can give both a sticker and a text. For text, fontName is the string, posX the
                // colour, posY the height, alignment the width and gravity, shadowColor,
                // shadowRadius and opacity the top, bottom, left and right margins.
                if (!designList.get(i).fontName.equals("null")) {

                    String name = designList.get(i).fontName;
                    int color = designList.get(i).posX;
                    int height = designList.get(i).posY;
                    int width = designList.get(i).alignment;
                    int topMargin = designList.get(i).gravity;
                    int bottomMargin = designList.get(i).shadowColor;
                    int leftMargin = designList.get(i).shadowRadius;
                    int rightMargin = designList.get(i).opacity;

                    addRestoredTextView(name, color, height, width, topMargin, bottomMargin, leftMargin, rightMargin);

                }


                System.out.println("POOL : " + designList.get(i).marginTop);

                // Each entry overwrites the canvas size and blur radius, so the values of the last
                // entry win. Text in entry i is added before these lines, so its outer box uses
                // the size left by entry i-1, or what AppState held before for the first entry.
                AppState.canvasHeight = designList.get(i).textColor;
                AppState.canvasWidth = designList.get(i).textWidth;
                blurRadius = designList.get(i).textSize;
            }

            // The template background is "template/<id>/<id>.png"; loadAssetBitmap returns null
            // when it cannot be read.
            Bitmap original = loadAssetBitmap("template/" + templateId + "/" + templateId + ".png");

            // With no background, blurred stays null and null is stored in AppState.mainBitmap.
            Bitmap blurred = original;
            if (blurred != null) {
                blurred = Bitmap.createBitmap(original);
                RenderScript rs = RenderScript.create(daniskaapps_PosterMaker.this);

                final Allocation input = Allocation.createFromBitmap(rs, original);
                final Allocation output = Allocation.createFromBitmap(rs, blurred);

                //Intrisic Gausian blur filter
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                    theIntrinsic.setRadius(blurRadius);
                    theIntrinsic.setInput(input);
                    theIntrinsic.forEach(output);
                    // The output allocation is copied back into blurred, which then holds the
                    // blurred pixels.
                    output.copyTo(blurred);
                }
            }
            // onResume stretches this bitmap to the canvas size and shows it as the background.
            AppState.mainBitmap = blurred;

            // The one-second delay gives stickerLayout time to be measured and drawn; captureView
            // needs a non-zero size. Only a template with no cached thumbnail gets a row inserted,
            // so later openings find it and skip this.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (defaultImage == null) {

                        // Turns off the sticker's edit controls so they do not show in the
                        // thumbnail.
                        if (selectedSticker != null) {
                            selectedSticker.setInEdit(false);
                        }

                        Bitmap bitmap = captureView(stickerLayout);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("templateId", templateId);
                        values.put("templateThumb", DatabaseHelper.encodeBitmap(bitmap));
                        db.insert("templates", null, values);

                    }
                }
            }, 1000);

        }

        // Height before width, as in every other call in this class.
        layoutHelper.setRelativeLayoutMargins(selectedImage, AppState.canvasHeight, AppState.canvasWidth, RelativeLayout.CENTER_HORIZONTAL, 0, 0);
        // The overlay takes the same size as the background, so the effect covers the poster
        // exactly.
        layoutHelper.setRelativeLayoutMargins(effectImage, AppState.canvasHeight, AppState.canvasWidth, RelativeLayout.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Moves the selected text by subtracting dy from its top margin and dx from its left margin.
     * onMoveUp passes (10, 0), so a top margin of 30 becomes 20, and onMoveLeft passes (0, 10).
     * There is no lower bound, and margins may go negative and push the text past the edge.
     */
    public final void adjustTextMargins(int dy, int dx){
        if (selectedText != null){
            FrameLayout.LayoutParams params = selectedText.getTextParams();
            int height = params.height;
            int leftMargin = params.leftMargin - dx;
            int rightMargin = params.rightMargin;
            int topMargin = params.topMargin - dy;
            int bottomMargin = params.bottomMargin;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params.width, height);
            layoutParams.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
            selectedText.setLayoutParamsExistView(layoutParams);
        }
    }

    /**
     * Adds a text sticker with a stored colour, size and margins. It clears the current selections
     * first and appends a null entry to bitmaps, as every added view has one.
     */
    private void addRestoredTextView(String name, int color, int height, int width, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {

        addTextPanel.setVisibility(View.VISIBLE);
        // The text view is built with its string, then padded by 24 dp.
        TextSticker stickerTextView = new TextSticker(this, name);
        stickerTextView.setTextPadding(getDefaultTextPadding());
        // The inner text keeps the stored width, height and margins in pixels, as SaveDesignTask
        // recorded them from the text's params.
        FrameLayout.LayoutParams stickerTextViewParams = new FrameLayout.LayoutParams(width, height);
        stickerTextViewParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        stickerTextView.setTextColor(color);
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        if (selectedText != null) {
            selectedText.hideControls();
        }
        // The outer box uses the canvas size from AppState (canvasWidth wide, canvasHeight tall),
        // while the inner text keeps its own width, height and margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * AppState.canvasWidth / 1080, getResources().getDisplayMetrics().heightPixels * AppState.canvasHeight / 1920);
        stickerTextView.setLayoutParamsExistView(stickerTextViewParams);
        // selectedText is not set to the new view, so after a restore no text is selected.
        stickerLayout.addView(stickerTextView, params);
        bitmaps.add(null);

    }

    /**
     * Swaps the tool fragment in the text panel. The transaction is not added to the back stack,
     * so Back leaves the screen rather than returning to the previous tool.
     */
    public final void showFragment(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.replaceThis, fragment);
        transaction.commit();
    }


    /**
     * Restores every text tool icon to its plain image; each caller then highlights its own.
     */
    public final void resetTopIcons() {
        adjustIcon.setImageResource(R.drawable.adjust);
        fontIcon.setImageResource(R.drawable.font);
        colorIcon.setImageResource(R.drawable.color);
        shadowIcon.setImageResource(R.drawable.shadow);
    }

    /**
     * Adds a text sticker whose outer box is the canvas size scaled to the screen, as in
     * addRestoredTextView. It reads selectedText to fill textParams, textHeight and textWidth, and
     * leaves the new view unselected.
     */
    public final void addTextView(String text) {
        addTextPanel.setVisibility(View.VISIBLE);
        TextSticker stickerTextView = new TextSticker(this, text);
        stickerTextView.setTextPadding(getDefaultTextPadding());
        textParams = selectedText.getTextParams();
        textHeight = selectedText.getHeight();
        textWidth = selectedText.getWidth();

        stickerLayout.addView(stickerTextView, new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * AppState.canvasWidth / 1080, getResources().getDisplayMetrics().heightPixels * AppState.canvasHeight / 1920));
        bitmaps.add(null);
    }

    private int getDefaultTextPadding() {
        // 24 dp in pixels, for example 48 at density 2.0 and 63 at density 2.625 after rounding.
        return Math.round(getApplicationContext().getResources().getDisplayMetrics().density * 24.0F);
    }

    /**
     * Returns null when the asset is missing or cannot be decoded; the IOException is swallowed.
     */
    private Bitmap loadAssetBitmap(String name) {
        AssetManager assets = getAssets();
        InputStream stream = null;
        Bitmap picture = null;
        try {
            stream = assets.open(name);
            picture = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException ex) {
        }
        return picture;
    }

    /**
     * Android calls this before onResume on return. Setting AppState.stickerBitmap here means the
     * following onResume adds the image as a sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves AppState.stickerBitmap untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequest) {
                AppState.stickerBitmap = fileHelper.loadBitmap(data.getData());
            }

            if (requestCode == cameraRequest) {
                // The camera wrote to cameraUri through EXTRA_OUTPUT, so the image is read from
                // there and not from data.
                AppState.stickerBitmap = fileHelper.loadBitmap(cameraUri);
            }

        }
    }


    /**
     * Hides the effect panel and restores every bottom icon to its plain image; iconEffect's
     * toggle relies on the panel being hidden here.
     */
    public final void resetEditIcons() {
        effectPanel.setVisibility(View.GONE);
        iconEffect.setImageResource(R.drawable.effect);
        iconSticker.setImageResource(R.drawable.stciker);
        iconText.setImageResource(R.drawable.text);
        iconImage.setImageResource(R.drawable.image);
        iconBg.setImageResource(R.drawable.bg);

    }

    /**
     * Restores the three effect category icons before one is highlighted.
     */
    public final void resetEffectIcons() {
        grediantIcon.setImageResource(R.drawable.gradient);
        textureIcon.setImageResource(R.drawable.texture);
        watercolorIcon.setImageResource(R.drawable.water_color);
    }

    /**
     * Handles up to three hand-overs in order: a sticker bitmap, then either a saved design or a
     * fresh redraw of the background, then pending text. The canvas size may have been changed on
     * another screen, so the overlay is resized first.
     */
    @Override
    public void onResume() {
        layoutHelper.setRelativeLayoutMargins(effectImage, AppState.canvasHeight, AppState.canvasWidth, RelativeLayout.CENTER_HORIZONTAL, 0, 0);
        super.onResume();
        if (AppState.stickerBitmap != null) {
            StickerView mMover = new StickerView(daniskaapps_PosterMaker.this);

            // The view is shown through setImageBitmap here, and its placement comes from the
            // matrix steps below.
            Bitmap newBitmap = Bitmap.createBitmap(AppState.stickerBitmap);
            bitmaps.add(newBitmap);
            System.out.println("HEADECH : old height : width" + newBitmap.getHeight() + " : " + newBitmap.getWidth());
            mMover.setImageBitmap(newBitmap);
            mMover.setOperationListener(new StickerView.OperationListener() {


                @Override
                public void onDelete() {
                    stickers.remove(mMover);
                    stickerLayout.removeView(mMover);

                }

                @Override
                public void onEdit(StickerView stickerView) {


                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }
                    selectedSticker.setInEdit(false);
                    selectedSticker = stickerView;
                    selectedSticker.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    int i = stickers.indexOf(stickerView);

                    if (i != stickers.size() - 1) {
                        stickers.add(stickers.remove(i));

                    }

                }
            });


            // The sticker view spans the whole canvas, scaled to the screen like the text boxes.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * AppState.canvasWidth / 1080, getResources().getDisplayMetrics().heightPixels * AppState.canvasHeight / 1920);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            stickerLayout.addView(mMover, params);

            // Each term is divided separately: with a canvas 1080 wide and a bitmap 400 wide, 270
            // - 100 gives an initial x of 170.
            initialX = AppState.canvasWidth / 4 - AppState.stickerBitmap.getWidth() / 4;
            // A new view's rotation is 0, so this value, used as the y position, starts the
            // sticker at y 0.
            initialRotation = mMover.getRotation();

            float mPosX = initialX;
            float mPosY = initialRotation;
            float scale = 0.5f;

            // Scales to half size about the view centre, then translates by the distance from the
            // view's start point to (x, y).
            mMover.matrix.postScale(scale, scale, mMover.center.x, mMover.center.y);
            mMover.matrix.postTranslate(mPosX - mMover.startX, mPosY - mMover.startY);

            System.out.println("Somvar_08_10-----FROM SETTER----- X : Y " + mPosX + " : " + mPosY);

            mMover.posX = mPosX;
            mMover.posY = mPosY;
            mMover.scale = scale;
            System.out.println("--JC-- Old X " + initialX + " Old Y " + initialRotation);


            mMover.setId(new Random().nextInt(100));
            stickers.add(mMover);
            // The added sticker becomes the only selection, in edit mode, and any text selection
            // is cleared.
            selectSticker(mMover);

            // Cleared so the next resume does not add the same image again.
            AppState.stickerBitmap = null;
        }

        // AppState.savedDesignId holds the id of a saved design to reopen. Every matching row is read
        // into designList, and the id is cleared once restored so a later resume adds nothing twice.
        if (AppState.savedDesignId != null) {
            final ArrayList<StickerDesign> designList = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reads every row saved under this id; SaveDesignTask writes one row for each child of
            // stickerLayout.
            Cursor cursor = db.query("savedDesign", new String[]{"id", "mainBmp", "stickerBmp", "mScale", "mX", "mY", "mHeight", "mWidth", "mRotation",
                    "stickerString", "textSize", "textStyle", "textColor", "textHieght", "textWidth", "marginTop",
                    "marginBottom", "marginLeft", "marginRight", "textRotation"}, "id=?", new String[]{AppState.savedDesignId}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String ID = cursor.getString(cursor.getColumnIndex("id"));
                byte[] main = cursor.getBlob(cursor.getColumnIndex("mainBmp"));
                Bitmap mainBitmap = DatabaseHelper.decodeBitmap(main);
                byte[] sticker = cursor.getBlob(cursor.getColumnIndex("stickerBmp"));
                Bitmap stickerBitmap = DatabaseHelper.decodeBitmap(sticker);
                float sScale = cursor.getFloat(cursor.getColumnIndex("mScale"));
                float sPosX = cursor.getFloat(cursor.getColumnIndex("mX"));
                float sPosY = cursor.getFloat(cursor.getColumnIndex("mY"));
                int sHeight = cursor.getInt(cursor.getColumnIndex("mHeight"));
                int sWidth = cursor.getInt(cursor.getColumnIndex("mWidth"));
                float sRot = cursor.getFloat(cursor.getColumnIndex("mRotation"));
                String sString = cursor.getString(cursor.getColumnIndex("stickerString"));
                float sSize = cursor.getFloat(cursor.getColumnIndex("textSize"));
                String sStyle = cursor.getString(cursor.getColumnIndex("textStyle"));
                int sColor = cursor.getInt(cursor.getColumnIndex("textColor"));
                int sHeightText = cursor.getInt(cursor.getColumnIndex("textHieght"));
                int sWidthText = cursor.getInt(cursor.getColumnIndex("textWidth"));
                int sMTop = cursor.getInt(cursor.getColumnIndex("marginTop"));
                int sMBottom = cursor.getInt(cursor.getColumnIndex("marginBottom"));
                int sMLeft = cursor.getInt(cursor.getColumnIndex("marginLeft"));
                int sMRight = cursor.getInt(cursor.getColumnIndex("marginRight"));
                float sRotation = cursor.getFloat(cursor.getColumnIndex("textRotation"));

                StickerDesign design = new StickerDesign(
                        ID,
                        mainBitmap,
                        stickerBitmap, sScale, sPosX, sPosY, sHeight, sWidth, sRot, sString, sStyle, sSize, sColor, sHeightText, sWidthText, sMTop, sMBottom, sMLeft, sMRight, sRotation
                );
                designList.add(design);
                cursor.moveToNext();
            }
            cursor.close();

            // Every row of a save holds the same background, so the first row's is used for the
            // canvas.
            selectedImage.setImageBitmap(designList.get(0).mainBitmap);
            AppState.mainBitmap = designList.get(0).mainBitmap;
            selectedImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The row's height and width are the canvas size at save time, in design units.
            layoutHelper.setRelativeLayoutMargins(selectedImage, designList.get(0).height, designList.get(0).width, RelativeLayout.CENTER_HORIZONTAL, 0, 0);

            for (int i = 0; i < designList.size(); i++) {

                // A row gives a sticker only when its stickerBmp blob decoded to a bitmap; rows
                // saved for text children hold an empty blob.
                if (designList.get(i).stickerBitmap != null){
                    Bitmap stickerBitmap = designList.get(i).stickerBitmap;
                    float scale = designList.get(i).scale;
                    float mPosX = designList.get(i).posX;
                    float mPosY = designList.get(i).posY;
                    int mWidth = designList.get(i).width;
                    int mHeight = designList.get(i).height;
                    float mRotation = designList.get(i).rotation;

                    System.out.println("--JC-- save X " + mPosX + " save Y " + mPosY + " save scale " + scale);


                    StickerView mMover = new StickerView(daniskaapps_PosterMaker.this);
                    Bitmap newBitmap = Bitmap.createBitmap(stickerBitmap);
                    bitmaps.add(newBitmap);
                    System.out.println("HEADECH : new height : width" + newBitmap.getHeight() + " : " + newBitmap.getWidth());
                    // Placed like a template sticker: stored position and scale, then the matrix
                    // is scaled about the centre before it is translated.
                    mMover.setSticker(newBitmap, mPosX, mPosY, scale, mRotation);
                    mMover.matrix.postScale(scale, scale, mMover.center.x, mMover.center.y);
                    mMover.matrix.postTranslate(mPosX, mPosY);
                    mMover.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            stickers.remove(mMover);
                            stickerLayout.removeView(mMover);
                        }

                        @Override
                        public void onEdit(StickerView stickerView) {

                            if (selectedSticker != null) {
                                selectedSticker.setInEdit(false);
                            }
                            selectedSticker.setInEdit(false);
                            selectedSticker = stickerView;
                            selectedSticker.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView stickerView) {
                            int i = stickers.indexOf(stickerView);
                            if (i != stickers.size() - 1) {
                                stickers.add(stickers.remove(i));
                            }
                        }
                    });

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * mWidth / 1080, getResources().getDisplayMetrics().heightPixels * mHeight / 1920);
                    layoutHelper.setRelativeLayoutMargins(imageLayout, mHeight, mWidth, RelativeLayout.CENTER_HORIZONTAL, 0, 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    stickerLayout.addView(mMover, params);

                    mMover.setId(new Random().nextInt(100));
                    stickers.add(mMover);
                    // Each restored sticker is selected in turn, so the last one ends in edit
                    // mode.
                    selectSticker(mMover);
                }

                // All rows of one save store the same canvas size. Setting it before the text step
                // gives the restored text boxes the saved canvas size.
                AppState.canvasWidth = designList.get(i).width;
                AppState.canvasHeight = designList.get(i).height;

                System.out.println("--JC-- new String " + designList.get(i).stickerString + " new Size" + designList.get(i).textSize);
                // stickerString is null for rows saved from sticker children, because
                // SaveDesignTask resets the text for each child.
                if (designList.get(i).stickerString != null) {

                    String name = designList.get(i).stickerString;
                    int color = designList.get(i).marginTop;
                    int height = designList.get(i).marginBottom;
                    int width = designList.get(i).marginLeft;
                    int topMargin = designList.get(i).marginRight;
                    int bottomMargin = designList.get(i).textHeight;
                    int leftMargin = designList.get(i).textWidth;
                    int rightMargin = designList.get(i).textColor;

                    addRestoredTextView(name, color, height, width, topMargin, bottomMargin, leftMargin, rightMargin);
                }

            }
            AppState.savedDesignId = null;

        } else {

            // Without a saved design the background is redrawn on every resume, stretched to the
            // canvas size. A 540 by 960 bitmap on a 1080 by 1920 canvas gets scale 2.0 on both
            // axes, and a different aspect ratio is distorted.
            Bitmap dest = Bitmap.createBitmap(AppState.canvasWidth, AppState.canvasHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(dest);
            Matrix matrix = new Matrix();
            float scaleWidth = (float) AppState.canvasWidth / AppState.mainBitmap.getWidth();
            float scaleHeight = (float) AppState.canvasHeight / AppState.mainBitmap.getHeight();

            matrix.setScale(scaleWidth, scaleHeight);
            canvas.drawBitmap(AppState.mainBitmap, matrix, new Paint());

            selectedImage.setImageBitmap(dest);
            selectedImage.setScaleType(ImageView.ScaleType.FIT_XY);

        }
        // The text panel is hidden on each resume; addTextView below shows it again when text is
        // waiting.
        addTextPanel.setVisibility(View.GONE);
        // Pending text is added once and then cleared so later resumes do not repeat it.
        if (AppState.pendingText != null) {
            addTextView(AppState.pendingText);
            AppState.pendingText = null;
        }
    }

    /**
     * Makes the given sticker the only selection: the previous sticker leaves edit mode and any
     * selected text hides its controls and is deselected.
     */
    private void selectSticker(StickerView mMover) {

        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }

        selectedSticker = mMover;
        mMover.setInEdit(true);

        if (selectedText != null) {
            selectedText.hideControls();
        }
        selectedText = null;

    }

    /**
     * Leaves the editor without saving.
     */
    public void onClickBack(View view) {
        finish();
    }

    /**
     * Hides the text controls first so they are not drawn into the exported image or the saved
     * thumbnails, then offers export or save.
     */
    public void onClickDone(View view) {
        if (selectedText != null) {
            selectedText.hideControls();
        }
        selectedText = null;


        DialogControls dialogControls = new DialogControls();
        saveListener = new ChoiceCallback() {
            @Override
            public final void onExport() {

                // Each choice starts a new task, as an AsyncTask instance can run only once.
                new ExportImageTask().execute();
            }

            @Override
            public final void onSaveDesign() {

                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }

                new SaveDesignTask().execute();

            }
        };

        // save dialog: export the image or save the design
        Dialog dialog = new Dialog(this);
        dialogControls.callback = saveListener;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.daniskaapps_save_as_diaolg);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.mainLayout);
        dialogControls.finalizeButton = (ImageView) dialog.findViewById(R.id.saveAsFinalize);
        dialogControls.myPosterButton = (ImageView) dialog.findViewById(R.id.saveAsMyPoster);
        // Dialog buttons are 106 by 290 design units at the bottom, and the box is 692 by 933.
        new ScreenLayouter(this).setLinearLayoutWithMargins(dialogControls.myPosterButton, 106, 290, 0, 80, 90, 0, Gravity.BOTTOM);
        new ScreenLayouter(this).setLinearLayoutWithMargins(dialogControls.finalizeButton, 106, 290, 0, 80, 0, 90, Gravity.BOTTOM);
        new ScreenLayouter(this).setRelativeLayoutSize(layout, 692, 933);
        dialogControls.finalizeButton.setOnClickListener(new DialogControls.ExportListener(dialogControls, dialog));
        dialogControls.myPosterButton.setOnClickListener(new DialogControls.SaveDesignListener(dialogControls, dialog));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same window handling as the image source dialog: wrap content, applied after the first
        // show, on a transparent background.
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();


    }


    /**
     * Renders a view into a new ARGB_8888 bitmap the size the view has now. The view must already
     * be laid out, since Bitmap.createBitmap throws for a zero width or height.
     */
    public static Bitmap captureView(View view) {

        Bitmap captureBmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captureBmp);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {

            bgDrawable.draw(canvas);

        } else {

            canvas.drawColor(Color.TRANSPARENT);

        }

        view.draw(canvas);

        return captureBmp;

    }

    /**
     * Writes stickerLayout to the savedDesign table under one id, inserting a row for every child.
     * Each row holds the background and only its own child's sticker or text.
     */
    public final class SaveDesignTask extends AsyncTask<Void, Void, Void> {
        /**
         * These fields carry over between children. Only stickerBitmap and text are reset for each
         * child, so a text row keeps the scale and position of the last sticker before it, and a
         * sticker row keeps the last text's size and margins.
         */
        Bitmap mainBitmap = null;
        Bitmap stickerBitmap = null;
        float scale = 0;
        float posX = 0;
        float posY = 0;
        float rotation = 0;
        float textSize = 0;
        int textColor = Color.BLACK;
        String text = null;
        String textStyle = null;
        int textWidth = 0;
        int textHeight = 0;
        int marginTop = 0;
        int marginBottom = 0;
        int marginLeft = 0;
        int marginRight = 0;
        float textRotation = 0;
        /**
         * Turns false if any row insert fails, and onPostExecute then shows the failure message.
         */
        boolean saved = true;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public final Void doInBackground(Void[] objects) {

            int count = stickerLayout.getChildCount();
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // The id is based on the row count, not the design count. With no rows the first save
            // is "data_1"; if it wrote 3 rows, the next save is "data_4".
            long entryCount = DatabaseUtils.queryNumEntries(db, "savedDesign");
            // The readable handle is closed after counting; getWritableDatabase opens it again for
            // the inserts.
            db.close();

            long id = entryCount + 1;
            String ID = "data_"+id;

            for (int i = 0; i < count; i++) {
                final View view = stickerLayout.getChildAt(i);
                stickerBitmap = null;
                text = null;

                // The first child is captured as the background and copied into every row of this
                // save.
                if (i == 0) {
                    mainBitmap = captureView(view);
                }

                if (view instanceof StickerView) {

                    StickerView sticker = (StickerView) view;
                    // The sticker's own bitmap, so views removed before it shift nothing.
                    stickerBitmap = sticker.getBitmap();
                    scale = sticker.getScale();
                    posX = sticker.getPosX();
                    posY = sticker.getPosY();
                    rotation = sticker.getRotation();


                }


                if (view instanceof TextSticker) {

                    TextSticker s = (TextSticker) view;


                    FrameLayout.LayoutParams params = s.getTextParams();
                    text = s.getTextString();
                    textSize = s.getTextSize();
                    textColor = s.getTextColor();
                    textHeight = params.height;
                    textWidth = params.width;
                    marginTop = params.topMargin;
                    marginBottom = params.bottomMargin;
                    marginLeft = params.leftMargin;
                    marginRight = params.rightMargin;
                    textRotation = s.getTextRotation();

                    // No style is recorded; an empty string is stored.
                    textStyle = "";
                }

                // The whole layout is captured again for each child and stored as that row's
                // thumbnail.
                Bitmap thumb = captureView(stickerLayout);

                // An empty blob is stored for a row that holds no sticker.
                byte[] image = new ByteArrayOutputStream().toByteArray();
                if (stickerBitmap != null) {
                    image = DatabaseHelper.encodeBitmap(stickerBitmap);
                }

                SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("id", ID);
                values.put("mainBmp", DatabaseHelper.encodeBitmap(mainBitmap));
                values.put("stickerBmp", image);
                values.put("mThumb", DatabaseHelper.encodeBitmap(thumb));
                values.put("mScale", scale);
                values.put("mX", posX);
                values.put("mY", posY);
                // Every row stores the current canvas size, and onResume restores the canvas from
                // it.
                values.put("mHeight", AppState.canvasHeight);
                values.put("mWidth", AppState.canvasWidth);
                values.put("mRotation", rotation);
                values.put("stickerString", text);
                values.put("textSize", textSize);
                values.put("textStyle", textStyle);
                values.put("textColor", textColor);
                values.put("textHieght", textHeight);
                values.put("textWidth", textWidth);
                values.put("marginTop", marginTop);
                values.put("marginBottom", marginBottom);
                values.put("marginLeft", marginLeft);
                values.put("marginRight", marginRight);
                values.put("textRotation", textRotation);

                // SQLiteDatabase.insert returns -1 on failure, which marks the whole save as
                // failed while the other rows stay written.
                if (db1.insert("savedDesign", null, values) == -1) saved = false;

            }

            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(daniskaapps_PosterMaker.this, saved ? "your design saved successfully.!" : "The design could not be saved.", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public final void onStickerSelected(TextSticker stickerView) {
        selectedText = stickerView;
    }

    @Override
    public void onTouchDown(View view) {
        TextSticker s = (TextSticker) view.getParent().getParent();
        if (s != selectedText) {
            selectedText = s;

            if (selectedText.borderView.getVisibility() == View.GONE) {
                selectedText.textView.setBackgroundResource(R.drawable.border_textview);
                selectedText.borderView.setVisibility(View.VISIBLE);
                selectedText.closeButton.setVisibility(View.VISIBLE);
            }
            int count = stickerLayout.getChildCount();
            for (int k = 0; k < count; ++k) {
                if (stickerLayout.getChildAt(k) instanceof TextSticker) {
                    final TextSticker textView = (TextSticker) stickerLayout.getChildAt(k);
                    if (textView != selectedText) {
                        textView.hideControls();
                    }
                }
            }
        }
    }


    @Override
    public final void onSingleTap() {
        addTextPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDoubleTap() {
        // A double tap opens the text editor with the last text and takes the selected text
        // off the canvas.
        Intent intent = new Intent(daniskaapps_PosterMaker.this, daniskaapps_AddText.class);
        intent.putExtra(AppState.editTextKey, AppState.lastText);
        startActivity(intent);

        if (selectedText != null) {
            stickerLayout.removeView(selectedText);
            selectedText = null;
        }

    }

    @Override
    public final void onTouchUp() {

        if (selectedText != null) {
            stickerLayout.removeView(selectedText);
            selectedText = null;
            addTextPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the current canvas as a PNG file. On success it leaves the editor for the final
     * screen; on failure it shows a message and keeps the editor open.
     */
    public final class ExportImageTask extends AsyncTask<Void, Void, Void> {


        @Override
        public final void onPreExecute() {

            super.onPreExecute();
            // Runs on the UI thread, so the edit border is off before the capture.
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public final Void doInBackground(Void[] objects) {

            exportImage();
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressLayout.setVisibility(View.GONE);
            if (AppState.savedImagePath == null) {
                Toast.makeText(daniskaapps_PosterMaker.this, "The image could not be saved.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The editor is finished before the final screen starts, so Back from there does not
            // return to it.
            finish();
            startActivity(new Intent(daniskaapps_PosterMaker.this, daniskaapps_Last.class));
        }

        private void exportImage() {
            // The whole of stickerLayout is captured, overlay and all its children.
            final Bitmap exportBitmap = captureView(stickerLayout);
            File exportDir = new File(daniskaapps_Main.savedImagesPath);
            exportDir.mkdirs();
            // The file name is the app name plus the current time in milliseconds, so each export
            // gets a new name and the delete branch below runs only when that exact name already
            // exists.
            File exportFile = new File(exportDir, getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".png");

            if (exportFile.exists())
                exportFile.delete();
            AppState.savedImagePath = null;
            try {
                if (!exportFile.exists())
                    exportFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(exportFile);
                // PNG is lossless, so the quality value 100 has no effect; compress returns false
                // when the write fails.
                boolean written = exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                // AppState.savedImagePath gets the path only after a successful write; when it stays
                // null, onPostExecute keeps the editor open.
                if (written) AppState.savedImagePath = exportFile.getAbsolutePath();
            } catch (Exception e) {
            }
            // A media scan broadcast for the file's URI, so the gallery indexes the new image.
            final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(exportFile);
            mediaScanIntent.setData(contentUri);
            daniskaapps_PosterMaker.this.sendBroadcast(mediaScanIntent);


        }

    }


}
