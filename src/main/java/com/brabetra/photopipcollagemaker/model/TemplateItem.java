package com.brabetra.photopipcollagemaker.model;

import collage.editor.app.model.TemplateElement;

import java.util.ArrayList;

/**
 * A collage template: its preview ("assets://" + asset path), whether it is the selected one,
 * and its cells.
 */
public class TemplateItem {
    public String previewPath;
    public boolean selected;
    /**
     * Starts empty; a template with no elements has no cells.
     */
    public ArrayList<TemplateElement> elements = new ArrayList<>();

    public TemplateItem(String previewPath) {
        this.previewPath = previewPath;
    }
}
