/*
 * Static fields that screens read and write to pass values to each other; for example
 * StickerAdapter2 stores the picked sticker in stickerBitmap before finishing. The values last as
 * long as the process.
 */
package app.state;

import android.graphics.Bitmap;

/**
 * Holds values shared between screens of the app.
 */
public final class AppState {

    public static String savedDesignId;
    public static String lastText;
    public static String pickedImagePath;
    public static int canvasWidth;

    public static boolean changingBackground;
    public static String editTextKey = "edtiText";
    public static String templateIdKey = "selectedIDS";
    public static String savedImagePath;
    public static String selectedCategoryKey = "ssc";
    public static int canvasHeight;

    public static String pendingText;
    public static Bitmap stickerBitmap;
    public static Bitmap previewBitmap;
    public static Bitmap mainBitmap;


    /**
     * The grid flag starts on until some screen sets it to false.
     */
    public static boolean showGrid = true;
}
