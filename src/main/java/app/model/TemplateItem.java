package app.model;

import android.graphics.Bitmap;

/**
 * Model for one template: its id and thumbnail;
 */
public final class TemplateItem {
    /**
     * Field names mirror the templateId and templateThumb columns of the templates table.
     */
    public String templateId;
    public Bitmap templateThumb;


    public TemplateItem(String templateId, Bitmap templateThumb) {

        this.templateId = templateId;
        this.templateThumb = templateThumb;
    }

}
