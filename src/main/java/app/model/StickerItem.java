package app.model;

import android.graphics.Bitmap;

/**
 * Model for a bitmap with its target size and a name;
 */
public final class StickerItem {
    public Bitmap bitmap;
    /**
     * Target size for display; the bitmap itself is not resized here.
     */
    public int width, height;
    public String name;

    /**
     * Stores the given references as they are, without copying.
     */
    public StickerItem(Bitmap bitmap, int width, int height, String name) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.name = name;
    }
}
