/*
 * Plain holder for one saved sticker design: the base and sticker bitmaps, the sticker's scale,
 * position, size and rotation, and its text with style, colour, margins and rotation. Its fields
 * parallel the savedDesign columns created in DatabaseHelper, e.g. mScale for scale and mX for
 * posX.
 */
package app.model;

import android.graphics.Bitmap;

/**
 * Model for putting the info about position and scale factor of one sticker;
 */
public final class StickerDesign {

    /**
     * title and textStyle are package-private, so only code in app.model can read them.
     */
    String title;
    public Bitmap mainBitmap;
    public Bitmap stickerBitmap;
    public float scale;
    public float posX;
    public float posY;
    public int height;
    public int width;
    public float rotation;
    public String stickerString;
    public int textColor;
    public float textSize;
    String textStyle;
    public float textRotation;
    public int marginTop, marginBottom, marginLeft, marginRight, textHeight, textWidth;

    /**
     * Argument order differs from the field list: bitmap fills stickerBitmap, height comes before
     * width, and textColor and textRotation come last, after textWidth.
     */
    public StickerDesign(String title, Bitmap mainBitmap, Bitmap bitmap, float scale, float x, float y, int height, int width, float rotation, String stickerString, String textStyle, float textSize, int marginTop, int marginBottom, int marginLeft, int marginRight, int textHeight, int textWidth, int textColor, float textRotation) {
        this.title = title;
        this.mainBitmap = mainBitmap;
        this.stickerBitmap = bitmap;
        this.scale = scale;
        this.posX = x;
        this.posY = y;
        this.height = height;
        this.width = width;
        this.rotation = rotation;
        this.stickerString = stickerString;
        this.textStyle = textStyle;
        this.textSize = textSize;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.textHeight = textHeight;
        this.textWidth = textWidth;
        this.textColor = textColor;
        this.textRotation = textRotation;

    }

}
