/*
 * Plain holder for one text layer: margins, size, colour, font name, text, rotation, position,
 * alignment, gravity, shadow, opacity and height, all set at once by the constructor.
 */
package app.model;

/**
 * Model for putting the info about position and style of one text item;
 */
public final class TextDesign {
    public float marginTop, marginBottom, marginLeft, marginRight, textHeight, textSize;
    /**
     * textRotation and text are package-private; outside app.model only the public fields can be
     * read.
     */
    float textRotation;
    public int textColor, textWidth, alignment, gravity, posX, posY, shadowColor, shadowRadius, opacity;
    String text;
    public String fontName;

    /**
     * textHeight is the last argument while textWidth sits near the start, and textHeight is a
     * float where textWidth is an int.
     */
    public TextDesign(float marginTop, float marginBottom, float marginLeft, float marginRight, int textColor, int textWidth,  float textSize, String fontName, String text, float textRotation,int posX,int posY,int alignment,int gravity,int shadowColor,int shadowRadius,int opacity,float textHeight) {

        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.textColor = textColor;
        this.textWidth = textWidth;
        this.textSize = textSize;
        this.fontName = fontName;
        this.text = text;
        this.textRotation = textRotation;
        this.posX=posX;
        this.posY=posY;
        this.alignment=alignment;
        this.gravity=gravity;
        this.shadowColor=shadowColor;
        this.shadowRadius=shadowRadius;
        this.opacity=opacity;
        this.textHeight=textHeight;

    }

}
