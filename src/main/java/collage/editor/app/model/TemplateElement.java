package collage.editor.app.model;

import android.graphics.RectF;

/**
 * One cell of a template: its bounds as fractions of the collage (0..1), its index in the
 * template, and its content, the path of the photo it shows.
 */
public class TemplateElement {
    /**
     * For example, left, top, right, bottom of 0, 0, 0.5, 1 is the left half of the collage.
     */
    public RectF bound;
    public int index;
    /**
     * null until a photo is placed in the cell.
     */
    public String content;

    public TemplateElement(int index, RectF bound) {
        this.index = index;
        this.bound = bound;
    }
}
