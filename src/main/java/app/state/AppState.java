package app.state;

import android.graphics.Bitmap;

/**
 * Holds values shared between screens of the app.
 */
public final class AppState {

    /**
     * Static fields live as long as the process, so values carry between screens until
     * overwritten.
     */
    public static String lastPath;
    public static String fontName;
    public static String textValue;
    public static int selectedIndex;

    public static boolean hasSelection;
    public static String editTextKey = "edtiText";
    public static String selectedIdsKey = "selectedIDS";
    public static String editText;
    public static String sscKey = "ssc";
    public static int zoomLevel;

    public static String savedName;
    /**
     * Set by the sticker picker before it finishes; null if loading failed.
     */
    public static Bitmap stickerBitmap;
    public static Bitmap previewBitmap;
    public static Bitmap mainBitmap;


    public static boolean showGrid = true;
}
