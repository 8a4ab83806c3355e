package com.brabetra.photopipcollagemaker.frame;

import com.brabetra.photopipcollagemaker.model.TemplateItem;

/**
 * The PIP frame on screen: the template whose art and cells are shown.
 */
public class FrameEntity {
    /**
     * Fixed for the entity's life; showing another template takes a new FrameEntity.
     */
    public final TemplateItem template;

    public FrameEntity(TemplateItem template) {
        this.template = template;
    }
}
